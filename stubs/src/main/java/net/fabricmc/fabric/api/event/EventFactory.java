// Stand-in for net.fabricmc.fabric.api.event.EventFactory (Fabric API): not the real class; makes array-backed events and remembers them so a launcher can reset them.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private static final List<Event<?>> ALL = Collections.synchronizedList(new ArrayList<>());

    private EventFactory() { }

    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        Event<T> event = new ArrayBacked<>(type, invokerFactory);
        ALL.add(event);
        return event;
    }

    /** Stand-in: clears the callbacks of every event made so far (for a fresh run in the same JVM). */
    public static void clearAllHandlers() {
        synchronized (ALL) {
            for (Event<?> event : ALL) event.clearHandlers();
        }
    }

    private static final class ArrayBacked<T> extends Event<T> {
        private final Class<? super T> type;
        private final Function<T[], T> factory;
        private final List<T> handlers = new ArrayList<>();

        ArrayBacked(Class<? super T> type, Function<T[], T> factory) {
            this.type = type;
            this.factory = factory;
            update();
        }

        @SuppressWarnings("unchecked")
        private void update() {
            T[] array = (T[]) Array.newInstance(type, handlers.size());
            invoker = factory.apply(handlers.toArray(array));
        }

        @Override
        public synchronized void register(T listener) {
            if (listener == null) throw new NullPointerException("Tried to register a null listener");
            handlers.add(listener);
            update();
        }

        @Override public synchronized List<T> handlers() { return List.copyOf(handlers); }

        @Override
        public synchronized void clearHandlers() {
            handlers.clear();
            update();
        }
    }
}
