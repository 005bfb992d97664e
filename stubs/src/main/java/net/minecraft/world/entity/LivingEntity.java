// Stand-in for net.minecraft.world.entity.LivingEntity (Minecraft 1.21.1): not the real class; health, sleeping and flying flags in fields.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();
    private BlockPos sleepingPos;
    protected boolean fallFlying;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float getMaxHealth() { return 20.0F; }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0.0F, Math.min(getMaxHealth(), h)); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    /** Sets health to 0 and runs die(); the entity stays in its level (a dead player waits for respawn). */
    @Override public void kill() {
        if (isDeadOrDying()) return;
        setHealth(0.0F);
        die();
    }

    /** Death: dismount, then drop what dies with the entity. */
    protected void die() {
        stopRiding();
        stopSleeping();
        dropEquipment();
    }

    protected void dropEquipment() {}

    public boolean isSleeping() { return sleepingPos != null; }
    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; }
    public void stopSleeping() { sleepingPos = null; }

    public boolean isFallFlying() { return fallFlying; }

    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {}
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
}
