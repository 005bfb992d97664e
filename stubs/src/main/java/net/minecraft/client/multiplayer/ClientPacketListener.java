// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener (Minecraft 1.21.1): not the real class; marks the client as connected.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final Minecraft minecraft;

    /** Stand-in constructor (real: the connection, server data and more). */
    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    public ClientLevel getLevel() { return minecraft.level; }
}
