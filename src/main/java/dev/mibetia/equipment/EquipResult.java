package dev.mibetia.equipment;

import net.minecraft.network.chat.Component;

/** Outcome of an equip or unequip: whether anything changed, and the message key shown to the player. */
public record EquipResult(boolean changed, String key) {
	public static EquipResult changed(final String key) {
		return new EquipResult(true, key);
	}

	public static EquipResult unchanged(final String key) {
		return new EquipResult(false, key);
	}

	public Component message() {
		return Component.translatable(key);
	}
}
