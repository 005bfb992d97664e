// Stand-in for net.neoforged.fml.event.lifecycle.FMLClientSetupEvent (NeoForge 21.1): not the real class; client setup event whose enqueued work the launcher runs afterwards.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private record Work(Runnable task, CompletableFuture<Void> done) { }

    private final List<Work> work = new ArrayList<>();

    /** Stand-in constructor, used by the launcher. */
    public FMLClientSetupEvent() { }

    /** Keeps the work; it runs on the main thread after the event, when the launcher calls runEnqueuedWork(). */
    public synchronized CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(new Work(task, done));
        return done;
    }

    /** Stand-in: runs the enqueued work in order; a failure completes its future exceptionally and is rethrown. */
    public void runEnqueuedWork() {
        List<Work> pending;
        synchronized (this) {
            pending = List.copyOf(work);
            work.clear();
        }
        for (Work w : pending) {
            try {
                w.task().run();
                w.done().complete(null);
            } catch (RuntimeException | Error e) {
                w.done().completeExceptionally(e);
                throw e;
            }
        }
    }
}
