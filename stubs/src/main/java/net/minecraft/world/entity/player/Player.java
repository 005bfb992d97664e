// Stand-in for net.minecraft.world.entity.player.Player (Minecraft 1.21.1): not the real class; name, inventory, game mode and permission in fields.
package net.minecraft.world.entity.player;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Stand-in hook: what a player is shown in chat (actionBar false) or above the hotbar (true). */
    @FunctionalInterface
    public interface MessageListener {
        void message(Player player, Component message, boolean actionBar);
    }

    /** Stand-in: receives every displayClientMessage / sendSystemMessage of every player; null prints nothing. */
    public static MessageListener messageListener;

    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private GameType gameMode = GameType.SURVIVAL;
    private int permissionLevel;
    private final Set<PlayerModelPart> shownParts = EnumSet.allOf(PlayerModelPart.class);

    /** Stand-in constructor (the real one takes a GameProfile). */
    public Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    @Override public String getScoreboardName() { return name; }
    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }

    public void displayClientMessage(Component message, boolean actionBar) {
        if (messageListener != null) messageListener.message(this, message, actionBar);
    }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    // Hands

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            if (Inventory.isHotbarSlot(inventory.selected)) inventory.items.set(inventory.selected, stack);
        } else inventory.offhand.set(0, stack);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

    /** Puts the stack into the level as an ItemEntity just below the eyes; null for an empty stack. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty() || level() == null) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        if (includeThrowerName) entity.setThrower(this);
        level().addFreshEntity(entity);
        return entity;
    }

    /** Without keepInventory the whole inventory is dropped where the player died. */
    @Override protected void dropEquipment() {
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    // Menus, mode, permission, skin parts

    public void closeContainer() { containerMenu = inventoryMenu; }

    /** Stand-in getter of the game mode. */
    public GameType getGameMode() { return gameMode; }

    /** Sets the game mode; false if it was already that one. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        return true;
    }

    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    public int getPermissionLevel() { return permissionLevel; }
    /** Stand-in: 0 for a normal player, 4 for an operator of the integrated server. */
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public boolean isModelPartShown(PlayerModelPart part) { return shownParts.contains(part); }

    /** Stand-in: toggles a skin layer (all are shown by default). */
    public void setModelPartShown(PlayerModelPart part, boolean shown) {
        if (shown) shownParts.add(part); else shownParts.remove(part);
    }

    public void startFallFlying() { fallFlying = true; }
    public void stopFallFlying() { fallFlying = false; }
}
