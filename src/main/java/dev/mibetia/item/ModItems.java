/*
 * Creates four items, registers them in the item registry under the sv_portals namespace, and
 * lists them in two creative tabs. Registration happens in the static field initializers, so it
 * runs when the class is first loaded. Calling initialize() loads the class and then hooks the tab
 * events, so it must run during mod initialization. isWatch and isTome let other code test a stack
 * against the registered instances.
 */
package dev.mibetia.item;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Registers the mod's items and adds them to the creative tabs. */
public final class ModItems {
    /**
     * Capped at one per stack, like the watch and the tome; the navigation circuit keeps the
     * default stack size.
     */
    public static final Item DIMENSIONAL_CORE = Registry.register(
            BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("sv_portals", "dimensional_core"),
            new Item(new Item.Properties().stacksTo(1))
    );

    public static final Item NAVIGATION_CIRCUIT = Registry.register(
            BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("sv_portals", "navigation_circuit"),
            new Item(new Item.Properties())
    );

    public static final Item DIMENSIONAL_WATCH = Registry.register(
            BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("sv_portals", "dimensional_watch"),
            new DimensionalWatchItem(new Item.Properties().stacksTo(1))
    );

    public static final Item RUNE_TOME = Registry.register(
            BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("sv_portals", "rune_tome"),
            new TomeItem(new Item.Properties().stacksTo(1))
    );

    private ModItems() {}

    public static void initialize() {
        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.INGREDIENTS).register(entries -> {
            entries.accept(DIMENSIONAL_CORE);
            entries.accept(NAVIGATION_CIRCUIT);
        });
        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(entries -> {
            entries.accept(DIMENSIONAL_WATCH);
            entries.accept(RUNE_TOME);
        });
    }

    /**
     * Matches only a stack of this exact registered item that holds exactly one; any other count
     * fails.
     */
    public static boolean isWatch(ItemStack stack) {
        return stack.is(DIMENSIONAL_WATCH) && stack.getCount() == 1;
    }

    public static boolean isTome(ItemStack stack) {
        return stack.is(RUNE_TOME) && stack.getCount() == 1;
    }
}
