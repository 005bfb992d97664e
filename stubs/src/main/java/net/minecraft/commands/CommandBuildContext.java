// Stand-in for net.minecraft.commands.CommandBuildContext (Minecraft 1.21.1): not the real class; passed to command registration (no members used).
package net.minecraft.commands;

public interface CommandBuildContext {
    /** Stand-in: an empty context for the launcher. */
    CommandBuildContext EMPTY = new CommandBuildContext() {};
}
