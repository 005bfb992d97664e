// Stand-in for net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents (Fabric API): not the real class; the end-of-client-tick event the launcher fires.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    private ClientTickEvents() { }

    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class,
            ls -> client -> { for (EndTick l : ls) l.onEndTick(client); });

    @FunctionalInterface public interface EndTick { void onEndTick(Minecraft client); }
}
