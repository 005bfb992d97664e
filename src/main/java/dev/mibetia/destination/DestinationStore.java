package dev.mibetia.destination;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Per-player destinations, one JSON file per player (<uuid>.json) in the given directory. Players
 * are loaded lazily and every change is written through before the cache changes; a file that
 * cannot be read is reported and never overwritten.
 */
public final class DestinationStore {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private final Path directory;
	private final PreviewStore previews;
	private final Map<UUID, Map<String, Destination>> cache = new HashMap<>();

	public DestinationStore(final Path directory) {
		this.directory = directory;
		this.previews = new PreviewStore(directory.resolve("previews"));
	}

	public PreviewStore previews() {
		return previews;
	}

	public List<Destination> list(final UUID owner) throws IOException {
		return List.copyOf(load(owner).values());
	}

	/**
	 * Never null: a missing name throws IllegalArgumentException.
	 */
	public Destination get(final UUID owner, final String name) throws IOException {
		final Destination destination = load(owner).get(name);
		if (destination == null) throw missing(name);
		return destination;
	}

	/**
	 * Adds or replaces the entry of the same name (not a favorite).
	 */
	public void save(final UUID owner, final Destination destination) throws IOException {
		put(owner, destination, false);
	}

	/**
	 * Adds a new entry; an existing name is refused.
	 */
	public void create(final UUID owner, final Destination destination) throws IOException {
		put(owner, destination, true);
	}

	public void remove(final UUID owner, final String name) throws IOException {
		final Map<String, Destination> next = new LinkedHashMap<>(load(owner));
		if (next.remove(name) == null) throw missing(name);
		// The preview goes first: losing one only means a new capture later.
		previews.delete(owner, name);
		commit(owner, next);
	}

	public void rename(final UUID owner, final String oldName, final String newName) throws IOException {
		DestinationNames.requireValid(newName);
		final Map<String, Destination> current = load(owner);
		final Destination destination = current.get(oldName);
		if (destination == null) throw missing(oldName);
		if (oldName.equals(newName)) return;
		if (current.containsKey(newName)) throw taken(newName);
		final Map<String, Destination> next = new LinkedHashMap<>();
		// Keeps the entry at its place in the order.
		current.forEach((name, value) -> next.put(name.equals(oldName) ? newName : name,
				name.equals(oldName) ? value.withName(newName) : value));
		previews.move(owner, oldName, newName);
		commit(owner, next);
	}

	public void setFavorite(final UUID owner, final String name, final boolean favorite) throws IOException {
		final Map<String, Destination> next = new LinkedHashMap<>(load(owner));
		final Destination destination = next.get(name);
		if (destination == null) throw missing(name);
		if (destination.favorite() == favorite) return;
		next.put(name, destination.withFavorite(favorite));
		commit(owner, next);
	}

	/**
	 * Forgets a player's cached entries (on disconnect); the file stays.
	 */
	public void unload(final UUID owner) {
		cache.remove(owner);
	}

	public void clearCache() {
		cache.clear();
	}

	private void put(final UUID owner, final Destination destination, final boolean refuseExisting) throws IOException {
		DestinationNames.requireValid(destination.name());
		final Map<String, Destination> next = new LinkedHashMap<>(load(owner));
		if (refuseExisting && next.containsKey(destination.name())) throw taken(destination.name());
		next.put(destination.name(), destination.withFavorite(false));
		// A stored preview shows the old place, if any; the caller requests a new capture.
		previews.delete(owner, destination.name());
		commit(owner, next);
	}

	private Map<String, Destination> load(final UUID owner) throws IOException {
		final Map<String, Destination> cached = cache.get(owner);
		if (cached != null) return cached;
		final Map<String, Destination> loaded = new LinkedHashMap<>();
		try {
			final Destination[] entries = GSON.fromJson(
					Files.readString(file(owner), StandardCharsets.UTF_8), Destination[].class);
			if (entries == null) throw new IOException("empty destination file");
			for (final Destination entry : entries) loaded.put(entry.name(), entry);
		} catch (NoSuchFileException absent) {
			loaded.clear();
		} catch (IOException | JsonParseException exception) {
			throw new IOException("No se pudieron leer los destinos guardados; el archivo se conserva.", exception);
		}
		cache.put(owner, loaded);
		return loaded;
	}

	private void commit(final UUID owner, final Map<String, Destination> next) throws IOException {
		try {
			final String json = GSON.toJson(next.values().toArray(Destination[]::new));
			writeAtomically(file(owner), json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException exception) {
			throw new IOException("No se pudieron guardar los destinos.", exception);
		}
		cache.put(owner, next);
	}

	private Path file(final UUID owner) {
		return directory.resolve(owner + ".json");
	}

	private static IllegalArgumentException missing(final String name) {
		return new IllegalArgumentException("No existe el destino «" + name + "».");
	}

	private static IllegalArgumentException taken(final String name) {
		return new IllegalArgumentException("Ya existe un destino llamado «" + name + "».");
	}

	/**
	 * Writes to a temporary file in the same directory, then moves it over the target, so a crash
	 * never leaves a half-written file.
	 */
	public static void writeAtomically(final Path target, final byte[] data) throws IOException {
		Files.createDirectories(target.getParent());
		final Path temp = Files.createTempFile(target.getParent(), target.getFileName().toString(), ".tmp");
		try {
			Files.write(temp, data);
			try {
				Files.move(temp, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
			} catch (AtomicMoveNotSupportedException unsupported) {
				Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} finally {
			Files.deleteIfExists(temp);
		}
	}
}
