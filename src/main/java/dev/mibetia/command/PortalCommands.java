/*
 * Registers the op-only /svportal command tree that saves, lists, removes and opens per-player
 * portal destinations. Every subcommand except the bare usage line runs through execute. execute
 * resolves the server's PortalService and the calling player. It turns IllegalArgumentException
 * into a failure message carrying its text, and IOException into a log entry plus a fixed storage
 * message. Destinations are keyed by the player's UUID, so each player sees only their own list,
 * and tab completion for open reads that same list.
 */
package dev.mibetia.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.mibetia.MibeTia;
import dev.mibetia.destination.Destination;
import dev.mibetia.server.PortalService;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PortalCommands {
    private PortalCommands() { }

    /**
     * Action exists so the lambdas can throw IOException, which the standard functional interfaces
     * do not allow.
     */
    @FunctionalInterface
    private interface Action { void run(PortalService service, ServerPlayer player) throws IOException; }

    /**
     * Returns 1 when the action completes and 0 after a handled failure; getPlayerOrException is
     * not caught, so a non-player source sends a CommandSyntaxException to the dispatcher without
     * running the action.
     */
    private static int execute(CommandSourceStack source, Action action) throws CommandSyntaxException {
        try {
            action.run(MibeTia.service(source.getServer()), source.getPlayerOrException());
            return 1;
        } catch (IllegalArgumentException ex) {
            source.sendFailure(Component.literal(ex.getMessage()));
        } catch (IOException ex) {
            MibeTia.LOGGER.error("Destination storage failed", ex);
            source.sendFailure(Component.literal(
                "No se pudieron guardar/leer destinos. Revisa el registro; se conserva el archivo existente."));
        }
        return 0;
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission level 2 requirement sits on the root literal, so it guards every branch;
        // the bare command only prints the usage line.
        dispatcher.register(Commands.literal("svportal")
            .requires(s -> s.hasPermission(2))
            .executes(c -> {
                c.getSource().sendSuccess(() -> Component.literal(
                    "SV Portals: save <nombre> | list | open <nombre> [5-300 segundos] | close | remove <nombre>"), false);
                return 1;
            })
            .then(Commands.literal("save")
                .then(Commands.argument("name", StringArgumentType.string()).executes(c -> execute(c.getSource(), (s, p) -> {
                    String name = StringArgumentType.getString(c, "name");
                    // Captures the player's current dimension, position and yaw as the
                    // destination; saving runs first, so a storage IOException also skips the
                    // preview update and the confirmation.
                    Destination destination = new Destination(
                        name, PortalService.dimension(p), p.getX(), p.getY(), p.getZ(), p.getYRot());
                    s.destinations().save(p.getUUID(), destination);
                    s.previews().saved(p, destination);
                    p.displayClientMessage(Component.literal("Destino guardado: " + name + " · " + PortalService.dimension(p)), false);
                })))
            )
            .then(Commands.literal("list").executes(c -> execute(c.getSource(), (s, p) -> {
                Collection<Destination> entries = s.destinations().list(p.getUUID());
                if (entries.isEmpty()) p.displayClientMessage(Component.literal("Sin destinos. Usa /svportal save <nombre>."), false);
                // Locale.ROOT keeps the dot as decimal separator whatever the server locale, so x
                // 12.345 prints as 12.3 and yaw 89.6 as 90°.
                for (Destination d : entries) p.displayClientMessage(Component.literal(
                    String.format(Locale.ROOT, "%s · %s · %.1f, %.1f, %.1f · %.0f°", d.name(), d.dimension(), d.x(), d.y(), d.z(), d.yaw())), false);
            })))
            .then(Commands.literal("open")
                .then(Commands.argument("name", StringArgumentType.string())
                    .suggests((c, b) -> {
                        try {
                            String prefix = b.getRemainingLowerCase();
                            // The name argument accepts quoted strings, so a leading quote is
                            // dropped before the case-insensitive prefix match; typing a quote and
                            // ca matches Casa Norte, which escapeIfRequired suggests back quoted
                            // because of its space.
                            if (prefix.startsWith("\"")) prefix = prefix.substring(1);
                            for (Destination destination : MibeTia.service(c.getSource().getServer())
                                    .destinations().list(c.getSource().getPlayerOrException().getUUID())) {
                                if (destination.name().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                                    b.suggest(StringArgumentType.escapeIfRequired(destination.name()));
                                }
                            }
                            return b.buildFuture();
                        } catch (IOException | CommandSyntaxException ex) {
                            // Both exceptions can only arise before any suggestion is added, so
                            // completion just offers nothing.
                            return b.buildFuture();
                        }
                    })
                    .executes(c -> open(c.getSource(), StringArgumentType.getString(c, "name"), 30))
                    .then(Commands.argument("seconds", IntegerArgumentType.integer(5, 300))
                        .executes(c -> open(c.getSource(), StringArgumentType.getString(c, "name"),
                            IntegerArgumentType.getInteger(c, "seconds")))))
            )
            .then(Commands.literal("close").executes(c -> execute(c.getSource(), (s, p) -> {
                s.close(p.getUUID());
                p.displayClientMessage(Component.literal("Cerrando ambos portales…"), false);
            })))
            .then(Commands.literal("remove")
                .then(Commands.argument("name", StringArgumentType.string()).executes(c -> execute(c.getSource(), (s, p) ->
                    { s.destinations().remove(p.getUUID(), StringArgumentType.getString(c, "name")); p.displayClientMessage(Component.literal("Destino eliminado."), false); })))));
    }

    /**
     * Shared by both open branches: without the seconds argument it receives 30, and with it
     * Brigadier has already rejected values outside 5 to 300. The confirmation is sent only after
     * open returns.
     */
    private static int open(CommandSourceStack source, String name, int seconds) throws CommandSyntaxException {
        return execute(source, (s, p) -> {
            s.open(p, s.destinations().get(p.getUUID(), name), seconds);
            p.displayClientMessage(Component.literal("Portales conectados a " + name + " por " + seconds + " segundos."), false);
        });
    }
}
