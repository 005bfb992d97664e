// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents (Fabric API): not the real class; world-render start/last events fired by the stand-in renderLevel.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class WorldRenderEvents {
    private WorldRenderEvents() { }

    public static final Event<Start> START = EventFactory.createArrayBacked(Start.class,
            ls -> context -> { for (Start l : ls) l.onStart(context); });
    public static final Event<Last> LAST = EventFactory.createArrayBacked(Last.class,
            ls -> context -> { for (Last l : ls) l.onLast(context); });

    @FunctionalInterface public interface Start { void onStart(WorldRenderContext context); }
    @FunctionalInterface public interface Last { void onLast(WorldRenderContext context); }
}
