// Stand-in for net.neoforged.bus.api.IEventBus (NeoForge 21.1): not the real class; listeners by event type and posting.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener; its event type is the lambda's declared parameter type. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Calls every listener whose event type accepts the event, in registration order; returns the event. */
    <T extends Event> T post(T event);
}
