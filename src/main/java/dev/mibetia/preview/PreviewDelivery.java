package dev.mibetia.preview;

import dev.mibetia.network.PreviewPackets;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Tracks, for one recipient, how far each endpoint's image has been sent in parts. */
public final class PreviewDelivery {
	@FunctionalInterface
	public interface Sink {
		void accept(int part, byte[] chunk);
	}

	/** The image being sent and the next part to send. */
	private static final class Progress {
		final byte[] image;
		int next;

		Progress(final byte[] image) {
			this.image = image;
		}
	}

	private final Map<UUID, Progress> progress = new HashMap<>();

	/** The endpoint's image changed: the next send starts again at part 0. */
	public void invalidate(final UUID endpoint) {
		progress.remove(endpoint);
	}

	/** Forgets every endpoint not kept, so one that comes back is sent again from the start. */
	public void retain(final Set<UUID> keep) {
		progress.keySet().retainAll(keep);
	}

	/**
	 * Sends up to maxParts of the next unsent parts in ascending order, each a fresh copy. A null
	 * image sends nothing; a different image array restarts at part 0.
	 */
	public void send(final UUID endpoint, final byte[] image, final int maxParts, final Sink sink) {
		if (image == null) return;
		Progress state = progress.get(endpoint);
		if (state == null || state.image != image) {
			state = new Progress(image);
			progress.put(endpoint, state);
		}
		final int end = Math.min(PreviewPackets.CHUNKS, state.next + Math.max(0, maxParts));
		while (state.next < end) {
			final int part = state.next++;
			sink.accept(part, Arrays.copyOfRange(image, part * PreviewPackets.CHUNK_BYTES,
					(part + 1) * PreviewPackets.CHUNK_BYTES));
		}
	}
}
