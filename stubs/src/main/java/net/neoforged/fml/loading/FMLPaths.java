// Stand-in for net.neoforged.fml.loading.FMLPaths (NeoForge 21.1): not the real class; game and config folders set by the launcher.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir;

    /** The folder; fails loudly if the launcher has not set the game folder. */
    public Path get() {
        Path root = gameDir;
        if (root == null) throw new IllegalStateException("FMLPaths: the game folder was not set (FMLPaths.setGameDir)");
        return this == GAMEDIR ? root : root.resolve("config");
    }

    /** Stand-in: sets the game folder; CONFIGDIR is its config/ subfolder. */
    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath().normalize(); }
}
