/*
 * Covers PreviewDelivery, which sends an image to each endpoint in batches of parts and keeps
 * per-endpoint progress between calls. send asks for batches of 6 and passes a callback that
 * checks each chunk is the matching slice of the image and records its part number. Five full
 * batches followed by an empty one mean CHUNKS is 30 here.
 */
package dev.mibetia.preview;

import static dev.mibetia.network.PreviewPackets.CHUNKS;
import static dev.mibetia.network.PreviewPackets.CHUNK_BYTES;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PreviewDeliveryTest {
	private final UUID a = UUID.randomUUID();
	private final UUID b = UUID.randomUUID();
	private final byte[] image = PreviewAssemblyTest.image();
	private final PreviewDelivery delivery = new PreviewDelivery();
	private final List<Integer> sent = new ArrayList<>();

	private List<Integer> send(final UUID endpoint, final byte[] data) {
		// sent is reused across calls, so it is cleared first and copied out to return only this
		// call's parts.
		sent.clear();
		delivery.send(endpoint, data, 6, (part, chunk) -> {
			assertArrayEquals(Arrays.copyOfRange(image, part * CHUNK_BYTES, (part + 1) * CHUNK_BYTES), chunk);
			sent.add(part);
		});
		return List.copyOf(sent);
	}

	@Test
	void sendsAscendingBatchesThenStops() {
		final List<Integer> all = new ArrayList<>();
		for (int round = 0; round < 5; round++) {
			final List<Integer> batch = send(a, image);
			assertEquals(6, batch.size());
			all.addAll(batch);
		}
		for (int part = 0; part < CHUNKS; part++) assertEquals(part, all.get(part));
		assertTrue(send(a, image).isEmpty());
	}

	@Test
	void nullImageSendsNothingAndDoesNotAdvance() {
		assertTrue(send(a, null).isEmpty());
		assertEquals(List.of(0, 1, 2, 3, 4, 5), send(a, image));
	}

	@Test
	void invalidateAndRetainRestart() {
		for (int round = 0; round < 5; round++) {
			send(a, image);
			send(b, image);
		}
		delivery.invalidate(a);
		// After invalidate, a starts over at part 0 while b, which had already sent all parts,
		// stays finished.
		assertEquals(0, send(a, image).get(0));
		assertTrue(send(b, image).isEmpty());
		// Retaining only a forgets b, so b restarts while a keeps its progress.
		delivery.retain(Set.of(a));
		// a keeps its progress through retain: its next batch begins at part 6, right after the
		// batch sent following the invalidate.
		assertEquals(6, send(a, image).get(0));
		assertEquals(0, send(b, image).get(0));
		// A different image array restarts at part 0 without an invalidate.
		assertEquals(0, send(a, image.clone()).get(0));
	}
}
