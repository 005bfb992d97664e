// Stand-in helper for net.neoforged.bus.api.IEventBus (NeoForge 21.1): not a real class; a plain bus that finds each lambda listener's event type by trying it.
package net.neoforged.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class StandInEventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> consumer) { }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, (Consumer<Event>) listener));
    }

    @Override
    public <T extends Event> T post(T event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = List.copyOf(listeners); }
        for (Listener listener : snapshot) {
            if (listener.type() != null) {
                if (listener.type().isInstance(event)) listener.consumer().accept(event);
                continue;
            }
            try {
                dispatch(listener.consumer(), event);
            } catch (ClassCastException e) {
                // A lambda's event type is erased; its bridge casts the event first. That cast fails in a hidden frame,
                // so the top visible frame is dispatch() itself: "not this listener's type". Any other cast
                // failure comes from the listener's own code and is rethrown.
                StackTraceElement[] trace = e.getStackTrace();
                boolean wrongType = trace.length == 0
                        || trace[0].getClassName().equals(StandInEventBus.class.getName()) && trace[0].getMethodName().equals("dispatch");
                if (!wrongType) throw e;
            }
        }
        return event;
    }

    private static void dispatch(Consumer<Event> consumer, Event event) {
        consumer.accept(event);
    }

    /** Stand-in: the number of listeners added. */
    public synchronized int listenerCount() { return listeners.size(); }

    /** Stand-in: removes every listener. */
    public synchronized void clear() { listeners.clear(); }
}
