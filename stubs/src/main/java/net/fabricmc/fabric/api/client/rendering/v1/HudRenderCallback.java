// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback (Fabric API): not the real class; the per-frame HUD event the launcher fires.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class,
            ls -> (graphics, tickCounter) -> { for (HudRenderCallback l : ls) l.onHudRender(graphics, tickCounter); });

    void onHudRender(GuiGraphics drawContext, DeltaTracker tickCounter);
}
