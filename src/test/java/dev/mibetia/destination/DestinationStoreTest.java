/*
 * Tests DestinationStore, which keeps each owner's destinations in a file named by owner UUID with
 * ".json" under the given folder, next to preview images. Persistence is checked by opening a
 * second store on the same folder. place builds an overworld destination whose only varying parts
 * are the name and x.
 */
package dev.mibetia.destination;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.mibetia.network.PreviewPackets;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DestinationStoreTest {

	private static final UUID OWNER = UUID.fromString("00000000-0000-0000-0000-000000000001");

	@TempDir
	Path dir;

	private static Destination place(final String name, final double x) {
		return new Destination(name, "minecraft:overworld", x, 64.25, -0.1, 12.3F);
	}

	@Test
	void missingNameIsRefused() throws IOException {
		final DestinationStore store = new DestinationStore(dir);
		// Every lookup by an unknown name throws IllegalArgumentException instead of returning
		// empty.
		assertThrows(IllegalArgumentException.class, () -> store.get(OWNER, "nada"));
		assertThrows(IllegalArgumentException.class, () -> store.remove(OWNER, "nada"));
		assertThrows(IllegalArgumentException.class, () -> store.rename(OWNER, "nada", "otro"));
		assertThrows(IllegalArgumentException.class, () -> store.setFavorite(OWNER, "nada", true));
		assertTrue(store.list(OWNER).isEmpty());
	}

	@Test
	void createRefusesExistingNameAndSaveReplacesIt() throws IOException {
		final DestinationStore store = new DestinationStore(dir);
		store.create(OWNER, place("casa", 1));
		store.create(OWNER, place("mina", 2));
		store.setFavorite(OWNER, "casa", true);
		// create and rename both refuse a name that already exists, while save overwrites it in
		// place, keeping the count at 2.
		assertThrows(IllegalArgumentException.class, () -> store.create(OWNER, place("casa", 3)));
		assertThrows(IllegalArgumentException.class, () -> store.rename(OWNER, "mina", "casa"));
		store.save(OWNER, place("casa", 4));
		assertEquals(place("casa", 4), store.get(OWNER, "casa"));
		assertEquals(2, store.list(OWNER).size());
	}

	@Test
	void changesPersistForANewStore() throws IOException {
		final DestinationStore store = new DestinationStore(dir);
		store.save(OWNER, place("casa", 0.1));
		store.save(OWNER, place("Mañana en Ávila", -7.3));
		store.rename(OWNER, "casa", "hogar");
		store.setFavorite(OWNER, "hogar", true);
		// The expected order is the order of saving, with the renamed entry keeping its place, and
		// the favourite flag survives the reload.
		final List<Destination> expected = List.of(
				new Destination("hogar", "minecraft:overworld", 0.1, 64.25, -0.1, 12.3F, true),
				place("Mañana en Ávila", -7.3));
		assertEquals(expected, new DestinationStore(dir).list(OWNER));
	}

	@Test
	void corruptFileFailsAndStaysUntouched() throws IOException {
		final Path file = dir.resolve(OWNER + ".json");
		final byte[] corrupt = "[{\"name\": \"casa\",".getBytes();
		Files.write(file, corrupt);
		final DestinationStore store = new DestinationStore(dir);
		final IOException failure = assertThrows(IOException.class, () -> store.list(OWNER));
		// The error message must not contain the folder path.
		assertFalse(failure.getMessage().contains(dir.toString()));
		// Saving over an unreadable file also fails, and the corrupt bytes stay exactly as
		// written.
		assertThrows(IOException.class, () -> store.save(OWNER, place("mina", 1)));
		assertArrayEquals(corrupt, Files.readAllBytes(file));
	}

	@Test
	void removeDeletesAndRenameMovesPreview() throws IOException {
		final DestinationStore store = new DestinationStore(dir);
		store.save(OWNER, place("casa", 1));
		// A preview must be PreviewPackets.BYTES long; here every byte is filled with 3.
		final byte[] image = image((byte) 3);
		store.previews().write(OWNER, "casa", image);
		store.rename(OWNER, "casa", "hogar");
		// Renaming moves the preview to the new name, and removing deletes it.
		assertNull(store.previews().read(OWNER, "casa"));
		assertArrayEquals(image, store.previews().read(OWNER, "hogar"));
		store.remove(OWNER, "hogar");
		assertNull(store.previews().read(OWNER, "hogar"));
	}

	private static byte[] image(final byte value) {
		final byte[] data = new byte[PreviewPackets.BYTES];
		Arrays.fill(data, value);
		return data;
	}
}
