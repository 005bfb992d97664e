// Stand-in for net.neoforged.neoforge.client.event.InputEvent (NeoForge 21.1): not the real class; posted on the client for player input.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    /** Posted for each hand when an attack, use or pick-block key is pressed, before the client acts on it; a cancel ends the click. */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final InteractionHand hand;
        private boolean canceled;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        public boolean isUseItem() { return button == 1; }
        public InteractionHand getHand() { return hand; }
        /** The stand-in draws no swing, so whether the hand swings is not kept. */
        public void setSwingHand(boolean value) { }
        public void setCanceled(boolean value) { canceled = value; }
        public boolean isCanceled() { return canceled; }
    }
}
