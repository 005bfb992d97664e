package dev.mibetia.client.watch;

import com.mojang.blaze3d.platform.InputConstants;

import dev.mibetia.network.OpenWatchRequest;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;

public final class WatchKeyBindings {
   /**
    * Registered when the class loads, which is what the empty initialize() triggers.
    */
   private static final KeyMapping OPEN = KeyBindingHelper.registerKeyBinding(
      new KeyMapping("key.sv_portals.open_watch", InputConstants.Type.KEYSYM, InputConstants.KEY_G, "key.categories.sv_portals")
   );

   private WatchKeyBindings() {
   }

   public static void initialize() {
   }

   public static void tick(Minecraft client) {
      // Every queued click is drained. A request goes out only in a world, with no screen open,
      // and when the server accepts the packet.
      while(OPEN.consumeClick()) {
         if (client.player != null && client.getConnection() != null && client.screen == null && ClientPlayNetworking.canSend(OpenWatchRequest.ID)) {
            ClientPlayNetworking.send(new OpenWatchRequest());
         }
      }

   }

   /**
    * The client sends no use-item request for an empty hand, so sneak plus right-click on air with an empty main hand
    * asks for the menu here, while the watch or the tome is worn. The click then ends without a swing.
    */
   public static void useEmptyHand(InputEvent.InteractionKeyMappingTriggered event) {
      Minecraft client = Minecraft.getInstance();
      if (event.isUseItem() && event.getHand() == InteractionHand.MAIN_HAND && client.player != null && client.player.isShiftKeyDown()
            && client.player.getMainHandItem().isEmpty() && client.hitResult != null && client.hitResult.getType() == HitResult.Type.MISS
            && (ClientWatchWearState.isEquipped(client.player.getUUID()) || TomeAnimation.equipped(client.player.getUUID()))
            && ClientPlayNetworking.canSend(OpenWatchRequest.ID)) {
         ClientPlayNetworking.send(new OpenWatchRequest());
         event.setSwingHand(false);
         event.setCanceled(true);
      }
   }
}
