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

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Watches in the {@code wrist} accessories slots. Joins migrate standalone watches in. */
public final class AccessoriesWatchEquipment implements WatchEquipment {
    /**
     * migrationWarned keeps players already told that migration was blocked, so that warning goes
     * out once per player for this instance. Entries are never removed.
     */
    private final MinecraftServer server;
    private final StandaloneWatchEquipment fallback;
    private final Set<UUID> migrationWarned = new HashSet<>();

    public AccessoriesWatchEquipment(MinecraftServer server, StandaloneWatchEquipment fallback) {
        this.server = server;
        this.fallback = fallback;
    }

    private AccessoriesContainer wrist(class_3222 player) {
        AccessoriesCapability capability = AccessoriesCapability.get(player);
        return capability == null ? null : capability.getContainers().get("wrist");
    }

    private SlotReference watchSlot(class_3222 player) {
        AccessoriesContainer wrist = wrist(player);
        if (wrist == null) return null;
        // Returns the first wrist slot holding a watch. It is null when there is no capability, no
        // wrist container or no watch.
        for (int i = 0; i < wrist.getSize(); i++) {
            if (ModItems.isWatch(wrist.getAccessories().method_5438(i))) return wrist.createReference(i);
        }
        return null;
    }

    private SlotReference emptySlot(class_3222 player, class_1799 watch) {
        AccessoriesContainer wrist = wrist(player);
        if (wrist == null) return null;
        // A slot qualifies only if it is empty and the Accessories API accepts this exact stack
        // there.
        for (int i = 0; i < wrist.getSize(); i++) {
            SlotReference ref = wrist.createReference(i);
            if (wrist.getAccessories().method_5438(i).method_7960()
                    && AccessoriesAPI.canInsertIntoSlot(watch, ref)) return ref;
        }
        return null;
    }

    @Override public EquipmentBackend backend() { return EquipmentBackend.ACCESSORIES; }

    @Override
    public boolean hasEquipped(class_3222 player) { return watchSlot(player) != null; }

    @Override
    public class_1799 equippedCopy(class_3222 player) {
        SlotReference ref = watchSlot(player);
        class_1799 stack = ref == null ? null : ref.getStack();
        // Callers always get a copy or the empty stack, never the live slot stack.
        return stack == null ? class_1799.field_8037 : stack.method_7972();
    }

    @Override
    public EquipResult equipFromHand(class_3222 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        if (!ModItems.isWatch(held)) return EquipResult.unchanged("message.sv_portals.invalid_watch");
        // Also refuses while MibeTia.tome reports a tome equipped for this player.
        if (hasEquipped(player) || MibeTia.tome(server).hasEquipped(player)) {
            return EquipResult.unchanged("message.sv_portals.slot_occupied");
        }
        SlotReference ref = emptySlot(player, held);
        // Only one item is placed. The hand stack shrinks only after the slot accepted it, so a
        // rejected setStack leaves the hand unchanged.
        if (ref == null || !ref.setStack(held.method_46651(1))) {
            return EquipResult.unchanged("message.sv_portals.slot_occupied");
        }
        held.method_7934(1);
        return EquipResult.changed("message.sv_portals.equipped");
    }

    @Override
    public EquipResult unequip(class_3222 player) {
        SlotReference ref = watchSlot(player);
        if (ref == null) return EquipResult.unchanged("message.sv_portals.no_watch");
        // The copy is taken before the slot is cleared. If clearing is refused, nothing is given
        // out.
        class_1799 watch = ref.getStack().method_7972();
        if (!ref.setStack(class_1799.field_8037)) return EquipResult.unchanged("message.sv_portals.no_watch");
        // When the inventory insert fails, the watch goes to method_7328 instead.
        if (!player.method_31548().method_7394(watch)) player.method_7328(watch, false);
        return EquipResult.changed("message.sv_portals.unequipped");
    }

    /** No death handling for this backend. */
    @Override public void onDeath(class_3222 player, boolean keepInventory) { }

    @Override
    public void onJoin(class_3222 player) {
        // Migration runs only while the wrist holds no watch. The stored watch is discarded only
        // after the wrist slot accepted the copy, so a failed placement keeps it in storage.
        if (hasEquipped(player)) return;
        class_1799 stored = fallback.equippedCopy(player);
        if (stored.method_7960()) return;
        SlotReference target = emptySlot(player, stored);
        if (target != null && target.setStack(stored.method_7972())) {
            fallback.discardStored(player);
            player.method_7353(class_2561.method_43471("message.sv_portals.migrated"), false);
        } else if (migrationWarned.add(player.method_5667())) {
            player.method_7353(class_2561.method_43471("message.sv_portals.migration_blocked"), false);
        }
    }
}
