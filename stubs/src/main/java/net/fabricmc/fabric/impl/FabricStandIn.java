// Stand-in helper for the Fabric API (Fabric API): not a real class; one reset of every stand-in Fabric registration, for a fresh run in the same JVM.
package net.fabricmc.fabric.impl;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.client.ClientRegistries;
import net.fabricmc.fabric.impl.networking.StandInPayloadRegistry;

public final class FabricStandIn {
    private FabricStandIn() { }

    /**
     * Clears event callbacks, payload types, receivers, outboxes, item-group entries and client registrations.
     * Key mappings are kept: the mod registers them once, from a static initializer.
     */
    public static void reset() {
        EventFactory.clearAllHandlers();
        StandInPayloadRegistry.PLAY_S2C.clear();
        StandInPayloadRegistry.PLAY_C2S.clear();
        ServerPlayNetworking.reset();
        ClientPlayNetworking.reset();
        ItemGroupEvents.reset();
        ClientRegistries.reset();
    }
}
