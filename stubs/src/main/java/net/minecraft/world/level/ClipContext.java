// Stand-in for net.minecraft.world.level.ClipContext (Minecraft 1.21.1): not the real class; what a ray test looks for.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    /** Stand-in getters. */
    public Block block() { return block; }
    public Fluid fluid() { return fluid; }
    public Entity entity() { return entity; }

    /** Which block shapes stop the ray; this stand-in gives every block one shape (its collision box). */
    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    /** Which fluids stop the ray (fluid blocks count as full cubes; all are sources here). */
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        /** Stand-in: whether a fluid block of that kind stops the ray. */
        public boolean canPick(net.minecraft.world.level.material.FluidState state) {
            if (state.isEmpty()) return false;
            return this == SOURCE_ONLY || this == ANY || (this == WATER && state.is(net.minecraft.world.level.material.Fluids.WATER));
        }
    }
}
