// Stand-in for io.wispforest.accessories.api.slot.SlotReference (Accessories): not the real class; one accessory slot of an entity, read and written through its capability.
package io.wispforest.accessories.api.slot;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface SlotReference {
    LivingEntity entity();

    String slotName();

    int slot();

    static SlotReference of(LivingEntity entity, String slotName, int slot) {
        record Ref(LivingEntity entity, String slotName, int slot) implements SlotReference { }
        return new Ref(entity, slotName, slot);
    }

    private AccessoriesContainer container() {
        AccessoriesCapability capability = AccessoriesCapability.get(entity());
        AccessoriesContainer container = capability == null ? null : capability.getContainers().get(slotName());
        return container == null || slot() < 0 || slot() >= container.getSize() ? null : container;
    }

    /** The slot's stack, or null when the slot does not exist. */
    default ItemStack getStack() {
        AccessoriesContainer container = container();
        return container == null ? null : container.getAccessories().getItem(slot());
    }

    /** Puts the stack in the slot; false when the slot does not exist. */
    default boolean setStack(ItemStack stack) {
        AccessoriesContainer container = container();
        if (container == null) return false;
        container.getAccessories().setItem(slot(), stack);
        return true;
    }
}
