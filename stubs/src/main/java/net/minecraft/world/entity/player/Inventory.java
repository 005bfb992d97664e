// Stand-in for net.minecraft.world.entity.player.Inventory (Minecraft 1.21.1): not the real class; 36 main slots, 4 armour, 1 offhand, a selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Slot numbers as the real container: 0-35 main (0-8 hotbar), 36-39 armour, 40 offhand. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final List<ItemStack> items = filled(INVENTORY_SIZE);
    public final List<ItemStack> armor = filled(4);
    public final List<ItemStack> offhand = filled(1);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    private static List<ItemStack> filled(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.EMPTY);
        return Arrays.asList(a);
    }

    public static int getSelectionSize() { return 9; }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /**
     * Merges the stack into matching stacks (selected slot, offhand, then main slots in order), then into
     * empty slots (the selected slot first). The given stack shrinks by what went in; true if anything did.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        mergeInto(selected < items.size() ? selected : -1, stack, false);
        mergeInto(SLOT_OFFHAND, stack, false);
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) mergeInto(i, stack, false);
        // Trying the selected hotbar slot first for an empty slot differs from the game, where the
        // leftover goes to the lowest-numbered empty main slot.
        if (!stack.isEmpty() && isHotbarSlot(selected)) mergeInto(selected, stack, true);
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) mergeInto(i, stack, true);
        // This stub has no creative-mode case: when nothing fits, the stack keeps its count and
        // false comes back, where the game empties the stack and returns true for a creative
        // player.
        return stack.getCount() < before;
    }

    private void mergeInto(int slot, ItemStack stack, boolean emptySlots) {
        if (slot < 0 || stack.isEmpty()) return;
        ItemStack there = getItem(slot);
        if (emptySlots && there.isEmpty()) {
            int n = Math.min(stack.getCount(), stack.getMaxStackSize());
            setItem(slot, stack.copyWithCount(n));
            stack.shrink(n);
        } else if (!emptySlots && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
            int n = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
            if (n > 0) {
                there.grow(n);
                stack.shrink(n);
            }
        }
    }

    private List<ItemStack> listFor(int slot) {
        if (slot < INVENTORY_SIZE) return items;
        if (slot < SLOT_OFFHAND) return armor;
        return offhand;
    }

    private int indexFor(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        if (slot < SLOT_OFFHAND) return slot - INVENTORY_SIZE;
        return slot - SLOT_OFFHAND;
    }

    @Override public int getContainerSize() { return INVENTORY_SIZE + 4 + 1; }

    @Override public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        return listFor(slot).get(indexFor(slot));
    }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= getContainerSize()) return;
        listFor(slot).set(indexFor(slot), stack == null ? ItemStack.EMPTY : stack);
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }

    /** Drops every stack into the world at the player (as on death without keepInventory) and empties the slots. */
    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (!stack.isEmpty()) {
                player.drop(stack, true, false);
                setItem(i, ItemStack.EMPTY);
            }
        }
    }

    /** Copies every slot and the selection from other. */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i).copy());
        selected = other.selected;
    }

    @Override public String toString() { return "Inventory{selected=" + selected + ", items=" + items + ", armor=" + armor + ", offhand=" + offhand + "}"; }
}
