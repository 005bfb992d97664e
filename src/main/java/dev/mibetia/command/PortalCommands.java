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

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Every subcommand sits under one requires check with level 2, so the whole /svportal tree shares
 * a single permission gate.
 */
public final class PortalCommands {
    private PortalCommands() { }

    @FunctionalInterface
    private interface Action { void run(PortalService service, class_3222 player) throws IOException; }

    /**
     * Runs an action for the calling player against that server's PortalService. Returns 1 on
     * success and 0 on a handled failure. An IllegalArgumentException's message is shown to the
     * caller as it is, so services report user mistakes that way. A CommandSyntaxException from
     * resolving the source is not caught and goes to Brigadier.
     */
    private static int execute(class_2168 source, Action action) throws CommandSyntaxException {
        try {
            action.run(MibeTia.service(source.method_9211()), source.method_9207());
            return 1;
        } catch (IllegalArgumentException ex) {
            source.method_9213(class_2561.method_43470(ex.getMessage()));
        } catch (IOException ex) {
            // Storage errors are logged with the stack trace; the player only gets the fixed
            // message.
            MibeTia.LOGGER.error("Destination storage failed", ex);
            source.method_9213(class_2561.method_43470(
                "No se pudieron guardar/leer destinos. Revisa el registro; se conserva el archivo existente."));
        }
        return 0;
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("svportal")
            .requires(s -> s.method_9259(2))
            .executes(c -> {
                c.getSource().method_9226(() -> class_2561.method_43470(
                    "SV Portals: save <nombre> | list | open <nombre> [5-300 segundos] | close | remove <nombre>"), false);
                return 1;
            })
            .then(class_2170.method_9247("save")
                .then(class_2170.method_9244("name", StringArgumentType.string()).executes(c -> execute(c.getSource(), (s, p) -> {
                    // StringArgumentType.string() accepts one bare word or a quoted string, so
                    // names with spaces must be quoted.
                    String name = StringArgumentType.getString(c, "name");
                    Destination destination = new Destination(
                        name, PortalService.dimension(p), p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454());
                    // Saving comes before the preview and the reply, so a throwing save leaves
                    // both untouched.
                    s.destinations().save(p.method_5667(), destination);
                    s.previews().saved(p, destination);
                    p.method_7353(class_2561.method_43470("Destino guardado: " + name + " · " + PortalService.dimension(p)), false);
                })))
            )
            .then(class_2170.method_9247("list").executes(c -> execute(c.getSource(), (s, p) -> {
                Collection<Destination> entries = s.destinations().list(p.method_5667());
                // An empty list gets one hint line instead of no output at all.
                if (entries.isEmpty()) p.method_7353(class_2561.method_43470("Sin destinos. Usa /svportal save <nombre>."), false);
                // Locale.ROOT keeps a dot as the decimal separator whatever the server locale. For
                // example, x 12.345 prints as 12.3 and yaw 89.6 prints as 90°.
                for (Destination d : entries) p.method_7353(class_2561.method_43470(
                    String.format(Locale.ROOT, "%s · %s · %.1f, %.1f, %.1f · %.0f°", d.name(), d.dimension(), d.x(), d.y(), d.z(), d.yaw())), false);
            })))
            .then(class_2170.method_9247("open")
                .then(class_2170.method_9244("name", StringArgumentType.string())
                    .suggests((c, b) -> {
                        try {
                            // Matching ignores case and checks the prefix only. A leading quote is
                            // dropped so that typing "my still matches names starting with my.
                            String prefix = b.getRemainingLowerCase();
                            if (prefix.startsWith("\"")) prefix = prefix.substring(1);
                            for (Destination destination : MibeTia.service(c.getSource().method_9211())
                                    .destinations().list(c.getSource().method_9207().method_5667())) {
                                if (destination.name().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                                    // Names that the string argument could not read bare are sent
                                    // back quoted.
                                    b.suggest(StringArgumentType.escapeIfRequired(destination.name()));
                                }
                            }
                            return b.buildFuture();
                        } catch (IOException | CommandSyntaxException ex) {
                            return b.buildFuture();
                        }
                    })
                    .executes(c -> open(c.getSource(), StringArgumentType.getString(c, "name"), 30))
                    .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(5, 300))
                        .executes(c -> open(c.getSource(), StringArgumentType.getString(c, "name"),
                            IntegerArgumentType.getInteger(c, "seconds")))))
            )
            .then(class_2170.method_9247("close").executes(c -> execute(c.getSource(), (s, p) -> {
                s.close(p.method_5667());
                p.method_7353(class_2561.method_43470("Cerrando ambos portales…"), false);
            })))
            .then(class_2170.method_9247("remove")
                .then(class_2170.method_9244("name", StringArgumentType.string()).executes(c -> execute(c.getSource(), (s, p) ->
                    { s.destinations().remove(p.method_5667(), StringArgumentType.getString(c, "name")); p.method_7353(class_2561.method_43470("Destino eliminado."), false); })))));
    }

    private static int open(class_2168 source, String name, int seconds) throws CommandSyntaxException {
        return execute(source, (s, p) -> {
            // The lookup runs inside execute, so its exceptions are reported the same way as those
            // from open.
            s.open(p, s.destinations().get(p.method_5667(), name), seconds);
            p.method_7353(class_2561.method_43470("Portales conectados a " + name + " por " + seconds + " segundos."), false);
        });
    }
}
