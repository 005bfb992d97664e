// Stand-in for net.minecraft.network.RegistryFriendlyByteBuf (Minecraft 1.21.1): not the real class; the play-phase buffer (no registry access here).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
}
