// Stand-in for net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents (Fabric API): not the real class; the client-stopping event the launcher fires.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;

public final class ClientLifecycleEvents {
    private ClientLifecycleEvents() { }

    public static final Event<ClientStopping> CLIENT_STOPPING = EventFactory.createArrayBacked(ClientStopping.class,
            ls -> client -> { for (ClientStopping l : ls) l.onClientStopping(client); });

    @FunctionalInterface public interface ClientStopping { void onClientStopping(Minecraft client); }
}
