/*
 * Checks DestinationNames rules: accented letters and inner spaces pass, and 32 characters pass
 * while 33 fail. Empty, leading-space, tab and "§" names fail isValid, and requireValid throws
 * IllegalArgumentException for each of them.
 */
package dev.mibetia.destination;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EmptySource;
import org.junit.jupiter.params.provider.ValueSource;

class DestinationNamesTest {

	@ParameterizedTest
	@ValueSource(strings = { "a", "Casa de campo", "Mañana en Ávila", "abcdefghijklmnopqrstuvwxyz012345" })
	void accepts(final String name) {
		assertTrue(DestinationNames.isValid(name));
	}

	@ParameterizedTest
	@EmptySource
	@ValueSource(strings = { " casa", "abcdefghijklmnopqrstuvwxyz0123456", "a\tb", "§cRojo" })
	void rejectsName(final String name) {
		assertFalse(DestinationNames.isValid(name));
		assertThrows(IllegalArgumentException.class, () -> DestinationNames.requireValid(name));
	}
}
