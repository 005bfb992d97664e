// Stand-in for net.minecraft.world.InteractionHand (Minecraft 1.21.1): not the real class; main or off hand.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
