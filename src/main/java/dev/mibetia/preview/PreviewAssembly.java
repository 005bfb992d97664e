package dev.mibetia.preview;

import dev.mibetia.network.PreviewPackets;

/** Joins the 30 uploaded parts of one capture; the buffer is allocated on the first part. */
public final class PreviewAssembly {
	private byte[] image;
	private final boolean[] received = new boolean[PreviewPackets.CHUNKS];
	private int count;

	/**
	 * Copies the part in place (a repeated part overwrites) and returns the full image once all
	 * distinct parts have arrived, else null. Upload has already checked the part and its size.
	 */
	public byte[] accept(final int part, final byte[] pixels) {
		if (image == null) image = new byte[PreviewPackets.BYTES];
		System.arraycopy(pixels, 0, image, part * PreviewPackets.CHUNK_BYTES, PreviewPackets.CHUNK_BYTES);
		if (!received[part]) {
			received[part] = true;
			count++;
		}
		return count < PreviewPackets.CHUNKS ? null : image;
	}
}
