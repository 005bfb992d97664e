/*
 * Keeps a client-side set of player UUIDs whose watch is reported as equipped; accept adds or
 * removes one player, isEquipped reads it, and clear empties it.
 */
package dev.mibetia.client.watch;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ClientWatchWearState {
    private static final Set<UUID> EQUIPPED = new HashSet<>();

    private ClientWatchWearState() {}

    public static void accept(UUID player, boolean equipped) {
        if (equipped) EQUIPPED.add(player); else EQUIPPED.remove(player);
    }

    public static boolean isEquipped(UUID player) { return EQUIPPED.contains(player); }

    public static void clear() { EQUIPPED.clear(); }
}
