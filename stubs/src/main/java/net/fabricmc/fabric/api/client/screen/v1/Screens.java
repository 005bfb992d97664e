// Stand-in for net.fabricmc.fabric.api.client.screen.v1.Screens (Fabric API): not the real class; access to a screen's widget list.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public final class Screens {
    private Screens() { }

    /** A live list of the screen's widgets; adding one adds it to the screen (rendered and clickable). */
    public static List<AbstractWidget> getButtons(Screen screen) { return screen.buttonsView(); }
}
