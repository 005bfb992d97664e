// Stand-in for net.neoforged.neoforge.common.NeoForge (NeoForge 21.1): not the real class; holds the game event bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.StandInEventBus;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game bus (the launcher posts frame and GUI events here). */
    public static final IEventBus EVENT_BUS = new StandInEventBus();

    private NeoForge() { }
}
