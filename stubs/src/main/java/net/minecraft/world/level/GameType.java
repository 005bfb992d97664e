// Stand-in for net.minecraft.world.level.GameType (Minecraft 1.21.1): not the real class; the game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) { this.id = id; this.name = name; }

    public int getId() { return id; }
    public String getName() { return name; }

    /** The mode with that name, or null. */
    public static GameType byName(String name) {
        for (GameType t : values()) if (t.name.equals(name)) return t;
        return null;
    }
}
