package dev.mibetia.equipment;

/** Where worn items live; the id goes to the client in the menu payload. */
public enum EquipmentBackend {
	STANDALONE("standalone"),
	ACCESSORIES("accessories");

	private final String id;

	EquipmentBackend(final String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}
}
