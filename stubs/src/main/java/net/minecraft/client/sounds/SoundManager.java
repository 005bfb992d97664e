// Stand-in for net.minecraft.client.sounds.SoundManager (Minecraft 1.21.1): not the real class; plays nothing, records each sound's id for the launcher.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Stand-in hook: told each played sound (e.g. the launcher prints it); null for none. */
    public Consumer<SoundInstance> listener;
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        if (listener != null) listener.accept(sound);
    }

    public void stop() {}

    /** Stand-in: every sound played so far, in order. */
    public List<SoundInstance> played() { return Collections.unmodifiableList(played); }
    /** Stand-in: the ids played so far, in order ("namespace:path"). */
    public List<String> playedIds() { return played.stream().map(s -> s.getLocation().toString()).toList(); }
    /** Stand-in: forgets what was played. */
    public void clearPlayed() { played.clear(); }
}
