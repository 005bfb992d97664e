// Stand-in for net.minecraft.world.entity.item.ItemEntity (Minecraft 1.21.1): not the real class; an item stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private UUID thrower;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        this.item = item;
        setPos(x, y, z);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setThrower(Entity e) { thrower = e == null ? null : e.getUUID(); }
    /** Stand-in: the UUID of the entity that threw it, or null. */
    public UUID getThrowerId() { return thrower; }

    @Override public String toString() { return "ItemEntity[" + item + " at " + position() + "]"; }
}
