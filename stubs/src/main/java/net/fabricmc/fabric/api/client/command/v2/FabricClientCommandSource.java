// Stand-in for net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource (Fabric API): not the real class; the source of a client command (the launcher implements it).
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public interface FabricClientCommandSource {
    void sendFeedback(Component message);

    void sendError(Component message);

    default Minecraft getClient() { return Minecraft.getInstance(); }
}
