// Stand-in for net.minecraft.client.Camera (Minecraft 1.21.1): not the real class; a position and rotation placed at the entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean initialized;
    private boolean detached;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private Entity entity;

    /** First-person setup: the camera sits at the entity's eye position with its rotation. */
    public void setup(BlockGetter area, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.initialized = true;
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getX(), entity.getEyeY(), entity.getZ());
    }

    protected void setRotation(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    protected void setPosition(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public boolean isDetached() { return detached; }
    public boolean isInitialized() { return initialized; }
    public Entity getEntity() { return entity; }
}
