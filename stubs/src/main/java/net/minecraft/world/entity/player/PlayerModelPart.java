// Stand-in for net.minecraft.world.entity.player.PlayerModelPart (Minecraft 1.21.1): not the real class; toggleable skin layers.
package net.minecraft.world.entity.player;

public enum PlayerModelPart {
    CAPE("cape"), JACKET("jacket"), LEFT_SLEEVE("left_sleeve"), RIGHT_SLEEVE("right_sleeve"),
    LEFT_PANTS_LEG("left_pants_leg"), RIGHT_PANTS_LEG("right_pants_leg"), HAT("hat");

    private final String id;

    PlayerModelPart(String id) { this.id = id; }

    public String getId() { return id; }
}
