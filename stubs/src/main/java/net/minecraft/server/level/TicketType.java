// Stand-in for net.minecraft.server.level.TicketType (Minecraft 1.21.1): not the real class; a named kind of chunk ticket with an optional lifespan.
package net.minecraft.server.level;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class TicketType<T> {
    /** Added by DimensionTransition.PLACE_PORTAL_TICKET; expires after 300 ticks. */
    public static final TicketType<BlockPos> PORTAL = create("portal", Vec3i::compareTo, 300);

    private final String name;
    private final Comparator<T> comparator;
    private final long timeout;

    protected TicketType(String name, Comparator<T> comparator, long timeout) {
        this.name = name;
        this.comparator = comparator;
        this.timeout = timeout;
    }

    /** A ticket type whose tickets stay until removed. */
    public static <T> TicketType<T> create(String name, Comparator<T> comparator) { return new TicketType<>(name, comparator, 0L); }

    /** A ticket type whose tickets expire after lifespan ticks. */
    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name, comparator, lifespan); }

    public Comparator<T> getComparator() { return comparator; }
    public long timeout() { return timeout; }
    /** Stand-in: the name given to create. */
    public String name() { return name; }
    @Override public String toString() { return name; }
}
