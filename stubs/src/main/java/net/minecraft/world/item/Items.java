// Stand-in for net.minecraft.world.item.Items (Minecraft 1.21.1): not the real class; a few vanilla items for the launcher.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item COBBLESTONE = register("cobblestone", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item COMPASS = register("compass", 64);

    private static Item register(String id, int stack) {
        // All entries are plain Items; Minecraft makes air, stone, dirt and cobblestone block
        // items.
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties().stacksTo(stack)));
    }
}
