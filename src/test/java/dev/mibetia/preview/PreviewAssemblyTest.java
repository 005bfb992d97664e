/*
 * Exercises PreviewAssembly, which gathers CHUNKS parts of CHUNK_BYTES each and returns the whole
 * image only once every distinct part has arrived. chunk fills a part with its number plus one and
 * image lays those parts end to end, so a misplaced or stale part shows up in the array
 * comparison.
 */
package dev.mibetia.preview;

import static dev.mibetia.network.PreviewPackets.CHUNKS;
import static dev.mibetia.network.PreviewPackets.CHUNK_BYTES;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PreviewAssemblyTest {
	static byte[] chunk(final int part) {
		final byte[] data = new byte[CHUNK_BYTES];
		Arrays.fill(data, (byte) (part + 1));
		return data;
	}

	static byte[] image() {
		final byte[] all = new byte[CHUNKS * CHUNK_BYTES];
		for (int part = 0; part < CHUNKS; part++) Arrays.fill(all, part * CHUNK_BYTES, (part + 1) * CHUNK_BYTES, (byte) (part + 1));
		return all;
	}

	@Test
	void completesOnlyAfterAllDistinctPartsInAnyOrderWithTheLastCopyOfEach() {
		final PreviewAssembly assembly = new PreviewAssembly();
		// Wrong data first: a later copy of the part overwrites it.
		assertNull(assembly.accept(3, chunk(9)));
		// Parts in reverse, the last one sent 40 times over: duplicates must not complete it.
		for (int part = CHUNKS - 1; part > 0; part--) assertNull(assembly.accept(part, chunk(part)));
		// Forty copies of part 1 exceed CHUNKS, so counting accepted calls instead of distinct
		// parts would complete too early; accept must keep returning null while part 0 is missing.
		for (int i = 0; i < 40; i++) assertNull(assembly.accept(1, chunk(1)));
		final byte[] complete = assembly.accept(0, chunk(0));
		assertNotNull(complete);
		assertArrayEquals(image(), complete);
	}
}
