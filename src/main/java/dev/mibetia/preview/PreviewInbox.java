package dev.mibetia.preview;

import dev.mibetia.network.PreviewPackets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Client side: joins the image parts the server sends per endpoint. Parts may come for endpoints
 * not yet visible; those complete too. At most 32 images are held at once.
 */
public final class PreviewInbox {
	/** An entry with no part for this long is dropped. */
	static final long EXPIRE_MS = 15_000L;
	/** retain keeps an entry for an endpoint out of view while a part came this recently. */
	static final long RETAIN_GRACE_MS = 2_000L;
	static final int MAX_ENTRIES = 32;

	private static final class Entry {
		final byte[] image = new byte[PreviewPackets.BYTES];
		final boolean[] received = new boolean[PreviewPackets.CHUNKS];
		int count;
		long lastPart;
		boolean visible;
	}

	private final Map<UUID, Entry> entries = new HashMap<>();

	/** Returns the full image once every part has arrived (and forgets it), else null. */
	public byte[] accept(final UUID endpoint, final int part, final byte[] pixels, final boolean visible, final long nowMs) {
		if (part < 0 || part >= PreviewPackets.CHUNKS || pixels == null || pixels.length != PreviewPackets.CHUNK_BYTES) {
			return null;
		}
		Entry entry = entries.get(endpoint);
		if (entry == null) {
			if (entries.size() >= MAX_ENTRIES) evictOne();
			entry = new Entry();
			entries.put(endpoint, entry);
		}
		// Overwriting heals a resend that restarted from part 0.
		System.arraycopy(pixels, 0, entry.image, part * PreviewPackets.CHUNK_BYTES, PreviewPackets.CHUNK_BYTES);
		if (!entry.received[part]) {
			entry.received[part] = true;
			entry.count++;
		}
		entry.lastPart = nowMs;
		entry.visible = visible;
		if (entry.count < PreviewPackets.CHUNKS) return null;
		entries.remove(endpoint);
		return entry.image;
	}

	/** Drops entries with no part for EXPIRE_MS. */
	public void expire(final long nowMs) {
		entries.values().removeIf(entry -> nowMs - entry.lastPart >= EXPIRE_MS);
	}

	/** Drops entries for endpoints out of view, unless a part came within RETAIN_GRACE_MS. */
	public void retain(final Set<UUID> visible, final long nowMs) {
		entries.entrySet().removeIf(e -> !visible.contains(e.getKey()) && nowMs - e.getValue().lastPart > RETAIN_GRACE_MS);
		entries.forEach((endpoint, entry) -> entry.visible = visible.contains(endpoint));
	}

	public void clear() {
		entries.clear();
	}

	/** Makes room: the stalest entry out of view goes first, else the stalest of all. */
	private void evictOne() {
		UUID victim = null;
		Entry worst = null;
		for (final Map.Entry<UUID, Entry> e : entries.entrySet()) {
			final Entry candidate = e.getValue();
			if (worst == null || (worst.visible && !candidate.visible)
					|| (worst.visible == candidate.visible && candidate.lastPart < worst.lastPart)) {
				victim = e.getKey();
				worst = candidate;
			}
		}
		if (victim != null) entries.remove(victim);
	}
}
