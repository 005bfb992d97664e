/*
 * Adds two small unequip buttons to the survival and creative inventory screens when the
 * accessories mod is absent. The watch button sends a request to take off the watch and is active
 * only while ClientWatchWearState marks the local player as wearing it. The tome button sends a
 * request to take off the tome and is re-enabled every frame. Each button disables itself after
 * sending, until its next render recomputes active.
 */
package dev.mibetia.client.watch;

import dev.mibetia.item.ModItems;
import dev.mibetia.network.UnequipTomeRequest;
import dev.mibetia.network.UnequipWatchRequest;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class InventoryWatchControl {
    private InventoryWatchControl() {}

    public static void initialize() {
        // With accessories loaded, no screen hook is registered and the buttons never appear.
        if (ModList.get().isLoaded("accessories")) {
            return;
        }
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen) {
                // Both sit 108 pixels right of the centre, stacked 22 pixels apart at 78 and 56
                // above the vertical centre.
                Screens.getButtons(screen).add(new WristButton(width / 2 + 108, height / 2 - 78));
                Screens.getButtons(screen).add(new BeltButton(width / 2 + 108, height / 2 - 56));
            }
        });
    }

    private static final class WristButton extends Button {
        private final ItemStack icon = new ItemStack(ModItems.DIMENSIONAL_WATCH);
        private WristButton(int x, int y) {
            super(x, y, 20, 20, Component.translatable("screen.sv_portals.unequip_inventory"),
                    button -> {
                        ClientPlayNetworking.send(new UnequipWatchRequest());
                        // The disable lasts only until the next render, which recomputes active
                        // from wear state.
                        button.active = false;
                    }, DEFAULT_NARRATION);
            setTooltip(Tooltip.create(getMessage()));
        }

        @Override
        protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float delta) {
            LocalPlayer player = Minecraft.getInstance().player;
            // With no player, or no recorded wear for them, the button is inactive and draws no
            // icon or outline.
            active = player != null && ClientWatchWearState.isEquipped(player.getUUID());
            // Two fills draw a dark one-pixel border around a grey face.
            context.fill(getX(), getY(), getRight(), getBottom(), 0xFF373737);
            context.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, 0xFF8B8B8B);
            if (active) context.renderItem(icon, getX() + 2, getY() + 2);
            if (active && (isHovered() || isFocused())) {
                context.renderOutline(getX(), getY(), width, height, 0xFFFFAE46);
            }
        }
    }

    private static final class BeltButton extends Button {
        private final ItemStack icon = new ItemStack(ModItems.RUNE_TOME);
        private BeltButton(int x, int y) {
            super(x, y, 20, 20, Component.translatable("screen.sv_portals.unequip_tome_inventory"),
                    button -> {
                        ClientPlayNetworking.send(new UnequipTomeRequest());
                        button.active = false;
                    }, DEFAULT_NARRATION);
            setTooltip(Tooltip.create(getMessage()));
        }

        @Override
        protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float delta) {
            // Forced on every frame, so this button accepts clicks whatever is equipped.
            active = true;
            context.fill(getX(), getY(), getRight(), getBottom(), 0xFF373737);
            context.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, 0xFF8B8B8B);
            context.renderItem(icon, getX() + 2, getY() + 2);
            if (isHovered() || isFocused()) context.renderOutline(getX(), getY(), width, height, 0xFFFFD23C);
        }
    }
}
