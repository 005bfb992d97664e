// Stand-in for net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents (Fabric API): not the real class; the end-of-server-tick event the launcher fires.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    private ServerTickEvents() { }

    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class,
            ls -> server -> { for (EndTick l : ls) l.onEndTick(server); });

    @FunctionalInterface public interface EndTick { void onEndTick(MinecraftServer server); }
}
