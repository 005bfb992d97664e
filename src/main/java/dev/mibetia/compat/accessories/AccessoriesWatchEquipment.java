/*
 * Holds the watch in the Accessories wrist container, covering equipping from hand, unequipping
 * and moving a watch over from the standalone backend when the player joins. Both slot lookups
 * walk the wrist from index 0. watchSlot stops at the first slot with a watch, and emptySlot at
 * the first empty slot that Accessories allows the stack into. Migration writes the fallback's
 * watch into that slot, discards the fallback copy only on success, and warns once per player when
 * no slot takes it.
 */
package dev.mibetia.compat.accessories;

import dev.mibetia.MibeTia;
import dev.mibetia.equipment.EquipResult;
import dev.mibetia.equipment.EquipmentBackend;
import dev.mibetia.equipment.WatchEquipment;
import dev.mibetia.equipment.standalone.StandaloneWatchEquipment;
import dev.mibetia.item.ModItems;

import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.slot.SlotReference;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.MinecraftServer;

/** Watches in the {@code wrist} accessories slots. Joins migrate standalone watches in. */
public final class AccessoriesWatchEquipment implements WatchEquipment {
    /**
     * Needed only to reach the server's tome equipment through MibeTia for the conflict check in
     * equipFromHand.
     */
    private final MinecraftServer server;
    private final StandaloneWatchEquipment fallback;
    /**
     * Players already warned about a blocked migration; nothing removes entries, so repeat joins
     * stay silent after the first warning.
     */
    private final Set<UUID> migrationWarned = new HashSet<>();

    public AccessoriesWatchEquipment(MinecraftServer server, StandaloneWatchEquipment fallback) {
        this.server = server;
        this.fallback = fallback;
    }

    private AccessoriesContainer wrist(ServerPlayer player) {
        AccessoriesCapability capability = AccessoriesCapability.get(player);
        // Returns null without an Accessories capability or wrist container, and both scans then
        // return null too.
        return capability == null ? null : capability.getContainers().get("wrist");
    }

    private SlotReference watchSlot(ServerPlayer player) {
        AccessoriesContainer wrist = wrist(player);
        if (wrist == null) return null;
        for (int i = 0; i < wrist.getSize(); i++) {
            if (ModItems.isWatch(wrist.getAccessories().getItem(i))) return wrist.createReference(i);
        }
        return null;
    }

    private SlotReference emptySlot(ServerPlayer player, ItemStack watch) {
        AccessoriesContainer wrist = wrist(player);
        if (wrist == null) return null;
        for (int i = 0; i < wrist.getSize(); i++) {
            SlotReference ref = wrist.createReference(i);
            if (wrist.getAccessories().getItem(i).isEmpty()
                    && AccessoriesAPI.canInsertIntoSlot(watch, ref)) return ref;
        }
        return null;
    }

    @Override public EquipmentBackend backend() { return EquipmentBackend.ACCESSORIES; }

    @Override
    public boolean hasEquipped(ServerPlayer player) { return watchSlot(player) != null; }

    @Override
    public ItemStack equippedCopy(ServerPlayer player) {
        SlotReference ref = watchSlot(player);
        ItemStack stack = ref == null ? null : ref.getStack();
        // Copy so the caller never holds the live slot stack; ItemStack.EMPTY stands for no watch.
        return stack == null ? ItemStack.EMPTY : stack.copy();
    }

    @Override
    public EquipResult equipFromHand(ServerPlayer player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (!ModItems.isWatch(held)) return EquipResult.unchanged("message.sv_portals.invalid_watch");
        // Also refuses while MibeTia.tome reports a tome equipped for this player.
        if (hasEquipped(player) || MibeTia.tome(server).hasEquipped(player)) {
            return EquipResult.unchanged("message.sv_portals.slot_occupied");
        }
        SlotReference ref = emptySlot(player, held);
        // The slot receives a one-item copy and the hand shrinks only once setStack reports
        // success. A stack of two watches therefore leaves one in hand, and a refused write
        // changes nothing.
        if (ref == null || !ref.setStack(held.copyWithCount(1))) {
            return EquipResult.unchanged("message.sv_portals.slot_occupied");
        }
        held.shrink(1);
        return EquipResult.changed("message.sv_portals.equipped");
    }

    @Override
    public EquipResult unequip(ServerPlayer player) {
        SlotReference ref = watchSlot(player);
        if (ref == null) return EquipResult.unchanged("message.sv_portals.no_watch");
        ItemStack watch = ref.getStack().copy();
        // A refused clear is reported as no watch, and the copy made just before keeps the item
        // available for the inventory or the drop.
        if (!ref.setStack(ItemStack.EMPTY)) return EquipResult.unchanged("message.sv_portals.no_watch");
        // When the inventory insert fails, the watch goes to drop instead.
        if (!player.getInventory().add(watch)) player.drop(watch, false);
        return EquipResult.changed("message.sv_portals.unequipped");
    }

    /** No death handling for this backend. */
    @Override public void onDeath(ServerPlayer player, boolean keepInventory) { }

    @Override
    public void onJoin(ServerPlayer player) {
        // An already equipped wrist skips migration, leaving any standalone watch where it is.
        if (hasEquipped(player)) return;
        ItemStack stored = fallback.equippedCopy(player);
        if (stored.isEmpty()) return;
        SlotReference target = emptySlot(player, stored);
        // Discarding only after a successful write means a failed write leaves the watch with the
        // fallback, and the next join tries again.
        if (target != null && target.setStack(stored.copy())) {
            fallback.discardStored(player);
            player.displayClientMessage(Component.translatable("message.sv_portals.migrated"), false);
        } else if (migrationWarned.add(player.getUUID())) {
            player.displayClientMessage(Component.translatable("message.sv_portals.migration_blocked"), false);
        }
    }
}
