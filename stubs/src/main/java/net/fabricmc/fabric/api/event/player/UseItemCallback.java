// Stand-in for net.fabricmc.fabric.api.event.player.UseItemCallback (Fabric API): not the real class; right-click-with-item callbacks, first non-PASS result wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface UseItemCallback {
    Event<UseItemCallback> EVENT = EventFactory.createArrayBacked(UseItemCallback.class, ls -> (player, world, hand) -> {
        for (UseItemCallback l : ls) {
            InteractionResultHolder<ItemStack> result = l.interact(player, world, hand);
            if (result.getResult() != InteractionResult.PASS) return result;
        }
        // With no non-PASS result this stub passes the held stack, unlike Fabric API, which passes
        // ItemStack.EMPTY.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    });

    InteractionResultHolder<ItemStack> interact(Player player, Level world, InteractionHand hand);
}
