// Stand-in for net.minecraft.server.level.ServerChunkCache (Minecraft 1.21.1): not the real class; records region tickets so they can be inspected.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    /** Stand-in: one ticket as added (radius as given to addRegionTicket, createdAt in level game time). */
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value, long createdAt) {
        public boolean matches(TicketType<?> t, ChunkPos p, int r, Object v) {
            return type == t && pos.equals(p) && radius == r && Objects.equals(value, v);
        }
    }

    private final ServerLevel level;
    private final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public ServerLevel getLevel() { return level; }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.add(new Ticket(type, pos, radius, value, level.getGameTime()));
    }

    /** Removes one ticket with the same type, position, radius and value (none if there is no such ticket). */
    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        for (int i = 0; i < tickets.size(); i++) {
            if (tickets.get(i).matches(type, pos, radius, value)) {
                tickets.remove(i);
                return;
            }
        }
    }

    /** Stand-in: the current tickets, oldest first. */
    public List<Ticket> tickets() { return List.copyOf(tickets); }

    /** Stand-in: drops tickets whose type lifespan has run out (called from ServerLevel.tick). */
    public void tick() {
        long now = level.getGameTime();
        tickets.removeIf(t -> t.type().timeout() > 0 && now - t.createdAt() >= t.type().timeout());
    }
}
