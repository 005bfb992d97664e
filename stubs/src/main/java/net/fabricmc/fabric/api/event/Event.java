// Stand-in for net.fabricmc.fabric.api.event.Event (Fabric API): not the real class; a list of registered callbacks and an invoker that calls them in order.
package net.fabricmc.fabric.api.event;

import java.util.List;

public abstract class Event<T> {
    protected volatile T invoker;

    /** Calls every registered callback, in registration order. */
    public final T invoker() { return invoker; }

    public abstract void register(T listener);

    /** Stand-in: the registered callbacks, in order (read-only view). */
    public abstract List<T> handlers();

    /** Stand-in: forgets every registered callback. */
    public abstract void clearHandlers();
}
