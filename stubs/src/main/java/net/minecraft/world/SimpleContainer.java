// Stand-in for net.minecraft.world.SimpleContainer (Minecraft 1.21.1): not the real class; a fixed list of slots.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }

    public SimpleContainer(ItemStack... stacks) { items = new ArrayList<>(List.of(stacks)); }

    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack == null ? ItemStack.EMPTY : stack); setChanged(); }

    /**
     * A read-only view in this stub, unlike the game's SimpleContainer, which hands back its own
     * mutable list.
     */
    public List<ItemStack> getItems() { return Collections.unmodifiableList(items); }

    @Override public String toString() { return items.toString(); }
}
