// Stand-in for net.minecraft.world.entity.EntityType (Minecraft 1.21.1): not the real class; an entity kind with its id and size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F, 1.62F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25F, 0.25F, 0.2125F);
    /** A horse-sized mount for the launcher's "ride". */
    public static final EntityType<Entity> HORSE = new EntityType<>("horse", 1.3964844F, 1.6F, 1.52F);

    private final ResourceLocation id;
    private final float width;
    private final float height;
    private final float eyeHeight;

    /** Stand-in constructor. */
    public EntityType(String id, float width, float height, float eyeHeight) {
        this.id = ResourceLocation.parse(id);
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** Stand-in: the id, e.g. minecraft:player. */
    public ResourceLocation id() { return id; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    /** Stand-in: the standing eye height. */
    public float eyeHeight() { return eyeHeight; }
    public String getDescriptionId() { return "entity." + id.getNamespace() + "." + id.getPath(); }
    @Override public String toString() { return id.toString(); }
}
