package dev.mibetia.preview;

import static dev.mibetia.network.PreviewPackets.CHUNKS;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PreviewInboxTest {
	private final PreviewInbox inbox = new PreviewInbox();
	private final UUID endpoint = UUID.randomUUID();

	/** Sends parts from..to-1 in the given order; returns the last result. */
	private byte[] feed(final int from, final int to, final boolean visible, final long now) {
		byte[] result = null;
		for (int part = from; part < to; part++) result = inbox.accept(endpoint, part, PreviewAssemblyTest.chunk(part), visible, now);
		return result;
	}

	/** Sends parts 1.. of an endpoint's image in view; returns the last result. */
	private byte[] rest(final UUID id, final long now) {
		byte[] result = null;
		for (int part = 1; part < CHUNKS; part++) result = inbox.accept(id, part, PreviewAssemblyTest.chunk(part), true, now);
		return result;
	}

	@Test
	void fullInboxEvictsTheStalestOutOfViewFirstThenTheStalest() {
		final UUID[] ids = new UUID[PreviewInbox.MAX_ENTRIES + 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = UUID.randomUUID();
			// Part 0 at time i, in view except ids[31]; ids[32] then evicts ids[31], ids[33] evicts ids[0].
			inbox.accept(ids[i], 0, PreviewAssemblyTest.chunk(0), i != 31, i);
		}
		assertNotNull(rest(ids[1], 40));
		assertNull(rest(ids[31], 40));
		assertNull(rest(ids[0], 40));
	}

	@Test
	void completesOutOfOrderWhileNotVisibleThenStartsClean() {
		for (int part = CHUNKS - 1; part > 0; part--) {
			assertNull(inbox.accept(endpoint, part, PreviewAssemblyTest.chunk(part), false, 0));
		}
		final byte[] done = inbox.accept(endpoint, 0, PreviewAssemblyTest.chunk(0), false, 0);
		assertArrayEquals(PreviewAssemblyTest.image(), done);
		// The entry was removed: one part of the next image does not complete it.
		assertNull(feed(CHUNKS - 1, CHUNKS, true, 0));
	}

	@Test
	void expireDropsEntriesIdleFor15Seconds() {
		feed(0, CHUNKS - 1, true, 0);
		inbox.expire(14_000);
		assertNotNull(feed(CHUNKS - 1, CHUNKS, true, 14_000));
		feed(0, CHUNKS - 1, true, 20_000);
		inbox.expire(36_000);
		assertNull(feed(CHUNKS - 1, CHUNKS, true, 36_000));
	}

	@Test
	void retainDropsIdleEntriesOutOfView() {
		feed(0, CHUNKS - 1, false, 0);
		inbox.retain(Set.of(endpoint), 10_000);
		assertNotNull(feed(CHUNKS - 1, CHUNKS, true, 10_000));
		feed(0, CHUNKS - 1, true, 20_000);
		inbox.retain(Set.of(), 30_000);
		assertNull(feed(CHUNKS - 1, CHUNKS, true, 30_000));
	}
}
