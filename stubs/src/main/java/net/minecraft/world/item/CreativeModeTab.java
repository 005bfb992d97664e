// Stand-in for net.minecraft.world.item.CreativeModeTab (Minecraft 1.21.1): not the real class; a creative tab (only its Output is used).
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    /** Receives the entries of a tab. All methods default; implementations override what they store. */
    public interface Output {
        default void accept(ItemStack stack, TabVisibility visibility) {}

        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }
}
