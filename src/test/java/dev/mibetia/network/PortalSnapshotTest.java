/*
 * Checks that PortalSnapshot.CODEC writes and reads a snapshot of up to 32 views unchanged, with
 * no bytes left in the buffer, and that 33 views fail. Each view is built from its index, so every
 * field differs between views and a swapped order would break equality.
 */
package dev.mibetia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.mibetia.portal.Point3;
import dev.mibetia.portal.PortalEndpoint;
import dev.mibetia.portal.PortalStyle;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PortalSnapshotTest {
	private static final String DIM = "minecraft:the_nether";

	private static PortalSnapshot.View view(int i) {
		// Index parity alternates the first two styles, and the large z of 1e6 + i sits beside
		// small fractions, so coordinates of very different size must all survive encoding.
		PortalStyle style = PortalStyle.values()[i % 2];
		PortalEndpoint e = new PortalEndpoint(new UUID(i, 1), new UUID(i, 2), DIM,
				new Point3(i + 0.25, -3.5 * i, 1e6 + i), 12.5F * i, -40F + i, 1.6 + i / 10.0);
		return new PortalSnapshot.View(new UUID(i, 3), style, e, 100L + i, 7_000_000_000L + i);
	}

	private static PortalSnapshot snapshot(int count) {
		List<PortalSnapshot.View> views = new ArrayList<>();
		for (int i = 0; i < count; i++) views.add(view(i));
		return new PortalSnapshot(DIM, 123_456_789_012L, List.copyOf(views));
	}

	private static PortalSnapshot roundTrip(PortalSnapshot value) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
		PortalSnapshot.CODEC.encode(buf, value);
		PortalSnapshot decoded = PortalSnapshot.CODEC.decode(buf);
		// A decode that stopped short of the encoded bytes could still give an equal value, so the
		// leftover count is checked on its own.
		assertEquals(0, buf.readableBytes(), "bytes left over");
		return decoded;
	}

	@Test
	void roundTripKeepsEveryFieldAndOrderUpToThirtyTwoPortals() {
		PortalSnapshot full = snapshot(32);
		assertEquals(full, roundTrip(full));
	}

	@Test
	void decodeRejectsMoreThanThirtyTwoPortals() {
		// roundTrip covers both encode and decode, so assertThrows accepts the exception from
		// either step.
		assertThrows(IllegalArgumentException.class, () -> roundTrip(snapshot(33)));
	}
}
