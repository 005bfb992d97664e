// Stand-in for net.minecraft.client.player.AbstractClientPlayer (Minecraft 1.21.1): not the real class; a player on the client with a skin.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** Stand-in: the skin every player gets unless set. */
    public static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(
            ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"), null, null, null,
            PlayerSkin.Model.WIDE, true);

    public final ClientLevel clientLevel;
    private PlayerSkin skin = DEFAULT_SKIN;

    /** Stand-in constructor (real: the level and a GameProfile). */
    public AbstractClientPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.clientLevel = level;
    }

    public PlayerSkin getSkin() { return skin; }
    /** Stand-in setter (e.g. a slim skin). */
    public void setSkin(PlayerSkin skin) { this.skin = skin; }
}
