/*
 * A final, package-private class with no members and only a private constructor.
 */
package dev.mibetia.client;

final class PortalModMenu {
	private PortalModMenu() {
	}
}
