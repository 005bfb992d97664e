// Stand-in for net.minecraft.server.Bootstrap (Minecraft 1.21.1): not the real class; fills the built-in registries once.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static volatile boolean done;

    private Bootstrap() {}

    /** Loads Blocks, Items and SoundEvents so their ids are in BuiltInRegistries. Safe to call again. */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Object touch = Blocks.AIR;
        touch = Items.AIR;
        touch = SoundEvents.BEACON_ACTIVATE;
    }
}
