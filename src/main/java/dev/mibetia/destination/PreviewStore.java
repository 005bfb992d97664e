package dev.mibetia.destination;

import dev.mibetia.network.PreviewPackets;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HexFormat;
import java.util.UUID;

/**
 * Stored destination previews: one raw RGB file of PreviewPackets.BYTES per owner and name, at
 * <directory>/<uuid>/<hex of the UTF-8 name>.rgb. Hex keeps any name a safe file name, also on
 * file systems that ignore case.
 */
public final class PreviewStore {

	private final Path directory;

	PreviewStore(final Path directory) {
		this.directory = directory;
	}

	/**
	 * The stored image, exactly PreviewPackets.BYTES long, or null when there is none.
	 */
	public byte[] read(final UUID owner, final String name) throws IOException {
		final Path file = file(owner, name);
		try {
			if (Files.size(file) != PreviewPackets.BYTES) throw new IOException("preview of the wrong size");
			return Files.readAllBytes(file);
		} catch (NoSuchFileException absent) {
			return null;
		} catch (IOException exception) {
			throw new IOException("No se pudo leer la vista previa guardada.", exception);
		}
	}

	public void write(final UUID owner, final String name, final byte[] data) throws IOException {
		if (data.length != PreviewPackets.BYTES) throw new IllegalArgumentException("Tamaño de vista previa no válido.");
		try {
			DestinationStore.writeAtomically(file(owner, name), data);
		} catch (IOException exception) {
			throw new IOException("No se pudo guardar la vista previa.", exception);
		}
	}

	/**
	 * True when a complete preview is stored.
	 */
	public boolean highQuality(final UUID owner, final String name) throws IOException {
		try {
			return Files.size(file(owner, name)) == PreviewPackets.BYTES;
		} catch (NoSuchFileException absent) {
			return false;
		} catch (IOException exception) {
			throw new IOException("No se pudo leer la vista previa guardada.", exception);
		}
	}

	void delete(final UUID owner, final String name) throws IOException {
		try {
			Files.deleteIfExists(file(owner, name));
		} catch (IOException exception) {
			throw new IOException("No se pudo borrar la vista previa.", exception);
		}
	}

	/**
	 * Moves the preview to the new name; with none to move, the new name is left without one.
	 */
	void move(final UUID owner, final String from, final String to) throws IOException {
		try {
			final Path source = file(owner, from);
			if (Files.exists(source)) {
				Files.move(source, file(owner, to), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.deleteIfExists(file(owner, to));
			}
		} catch (IOException exception) {
			throw new IOException("No se pudo mover la vista previa.", exception);
		}
	}

	private Path file(final UUID owner, final String name) {
		return directory.resolve(owner.toString())
				.resolve(HexFormat.of().formatHex(name.getBytes(StandardCharsets.UTF_8)) + ".rgb");
	}
}
