// Stand-in for net.minecraft.world.level.ItemLike (Minecraft 1.21.1): not the real class; anything that names an item.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
