// Stand-in for net.minecraft.client.Minecraft (Minecraft 1.21.1): not the real class; holds the client's state in plain fields and a task queue.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft implements Executor {
    /**
     * Fixed false, unlike the game, where it is true on macOS.
     */
    public static final boolean ON_OSX = false;
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    /** What the player looks at (the launcher picks it when the player uses the main hand). */
    public HitResult hitResult;
    public Options options = new Options();
    public GameRenderer gameRenderer;
    public Font font = new Font();

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Window window = new Window(854, 480);
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, ON_OSX);
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final ModelManager modelManager = new ModelManager();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private ClientPacketListener connection;
    private boolean paused;

    public Minecraft() {
        instance = this;
        this.gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() { return instance; }

    /** Closes the old screen (removed()), then initialises the new one at the window's GUI size. */
    public void setScreen(Screen next) {
        // A null screen stays null; the game opens the title screen instead when no level is
        // loaded.
        Screen old = this.screen;
        if (old != null && old != next) old.removed();
        this.screen = next;
        if (next != null) {
            next.added();
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * Always queued until runAllTasks; the game runs it at once on its own thread outside a
     * running task.
     */
    @Override public void execute(Runnable task) { synchronized (tasks) { tasks.add(task); } }

    /** Stand-in: runs the queued tasks, including ones they queue, in order. */
    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) { task = tasks.poll(); }
            if (task == null) return;
            task.run();
        }
    }

    public boolean isPaused() { return paused; }
    /** Stand-in setter. */
    public void setPaused(boolean paused) { this.paused = paused; }
    public DeltaTracker.Timer getTimer() { return timer; }
    public ModelManager getModelManager() { return modelManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public Window getWindow() { return window; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    /**
     * Always null here; the game returns the overlay it currently shows.
     */
    public Overlay getOverlay() { return null; }
    public ClientPacketListener getConnection() { return connection; }
    /** Stand-in setter: non-null while connected. */
    public void setConnection(ClientPacketListener connection) { this.connection = connection; }
    public SoundManager getSoundManager() { return soundManager; }
    public EntityModelSet getEntityModels() { return entityModels; }
}
