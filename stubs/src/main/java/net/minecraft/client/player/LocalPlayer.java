// Stand-in for net.minecraft.client.player.LocalPlayer (Minecraft 1.21.1): not the real class; the client's own player.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    /** Stand-in constructor (real: the client, level, connection, stats and recipe book). */
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
