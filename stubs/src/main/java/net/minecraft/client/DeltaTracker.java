// Stand-in for net.minecraft.client.DeltaTracker (Minecraft 1.21.1): not the real class; gives the frame's partial tick.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new Timer();
    DeltaTracker ONE = new Timer(1.0F);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** The client's timer; the partial tick is set by the launcher. */
    class Timer implements DeltaTracker {
        private float partialTick;

        public Timer() {}
        public Timer(float partialTick) { this.partialTick = partialTick; }

        @Override public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
        /** Stand-in setter. */
        public void setPartialTick(float partialTick) { this.partialTick = partialTick; }
    }
}
