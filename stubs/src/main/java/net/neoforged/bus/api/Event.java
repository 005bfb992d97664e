// Stand-in for net.neoforged.bus.api.Event (NeoForge 21.1): not the real class; base type of bus events.
package net.neoforged.bus.api;

public abstract class Event {
    protected Event() { }
}
