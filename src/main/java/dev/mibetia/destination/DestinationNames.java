package dev.mibetia.destination;

/**
 * The destination-name rule shared by the menu, the network payloads and the store.
 */
public final class DestinationNames {

	// Same limit as the menu's edit box and every readUtf(32); counted in UTF-16 units like them.
	private static final int MAX_LENGTH = 32;

	private DestinationNames() {}

	/**
	 * 1 to 32 characters, not blank, no leading or trailing whitespace, no control characters,
	 * lone surrogates or section signs. Inner spaces and accents are fine; case is kept.
	 */
	public static boolean isValid(final String name) {
		if (name == null || name.isEmpty() || name.length() > MAX_LENGTH || !name.equals(name.strip())) return false;
		return name.codePoints().noneMatch(c -> Character.isISOControl(c)
				|| Character.getType(c) == Character.SURROGATE || c == '§');
	}

	/**
	 * Returns the name unchanged, or throws IllegalArgumentException with a message for the player.
	 */
	public static String requireValid(final String name) {
		if (!isValid(name)) {
			throw new IllegalArgumentException(
					"Nombre no válido: usa de 1 a 32 caracteres, sin espacios al principio ni al final.");
		}
		return name;
	}
}
