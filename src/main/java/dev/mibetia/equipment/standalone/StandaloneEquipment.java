package dev.mibetia.equipment.standalone;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.mibetia.MibeTia;
import dev.mibetia.destination.DestinationStore;
import dev.mibetia.equipment.EquipResult;
import dev.mibetia.equipment.EquipmentBackend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/**
 * One worn stack per player UUID, kept in {@code <world>/sv_portals/equipment/<kind>/<uuid>.json}
 * as item id and count. Loaded lazily, written through on every change (DestinationStore.writeAtomically);
 * the cache changes only after a write succeeded. A file that cannot be read counts as nothing worn and
 * is never overwritten.
 */
abstract class StandaloneEquipment {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String OCCUPIED = "message.sv_portals.slot_occupied";
	private static final String SAVE_FAILED = "message.sv_portals.equipment_save_failed";

	final MinecraftServer server;
	private final Path directory;
	private final String invalidKey;
	private final String equippedKey;
	private final String noneKey;
	private final String unequippedKey;
	/** EMPTY when nothing is worn. */
	private final Map<UUID, ItemStack> cache = new HashMap<>();
	private final Set<UUID> unreadable = new HashSet<>();

	StandaloneEquipment(final MinecraftServer server, final String kind, final String invalidKey,
			final String equippedKey, final String noneKey, final String unequippedKey) {
		this.server = server;
		this.directory = server.getWorldPath(LevelResource.ROOT).resolve("sv_portals/equipment/" + kind);
		this.invalidKey = invalidKey;
		this.equippedKey = equippedKey;
		this.noneKey = noneKey;
		this.unequippedKey = unequippedKey;
	}

	/** True for exactly one of this kind's item (ModItems.isWatch / isTome). */
	abstract boolean accepts(ItemStack stack);

	/** The other kind is worn: a player wears the watch or the Grimoire, not both. */
	abstract boolean otherWorn(ServerPlayer player);

	public EquipmentBackend backend() {
		return EquipmentBackend.STANDALONE;
	}

	public boolean hasEquipped(final ServerPlayer player) {
		return accepts(stored(player.getUUID()));
	}

	public ItemStack equippedCopy(final ServerPlayer player) {
		final ItemStack stack = stored(player.getUUID());
		return stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
	}

	public EquipResult equipFromHand(final ServerPlayer player, final InteractionHand hand) {
		final ItemStack held = player.getItemInHand(hand);
		if (!accepts(held)) return EquipResult.unchanged(invalidKey);
		if (!stored(player.getUUID()).isEmpty() || otherWorn(player)) return EquipResult.unchanged(OCCUPIED);
		// The hand shrinks only after the item is safely on disk.
		if (!save(player.getUUID(), held.copyWithCount(1))) return EquipResult.unchanged(SAVE_FAILED);
		held.shrink(1);
		return EquipResult.changed(equippedKey);
	}

	public EquipResult unequip(final ServerPlayer player) {
		final ItemStack stack = stored(player.getUUID());
		if (stack.isEmpty()) return EquipResult.unchanged(noneKey);
		if (!save(player.getUUID(), ItemStack.EMPTY)) return EquipResult.unchanged(SAVE_FAILED);
		final ItemStack copy = stack.copy();
		if (!player.getInventory().add(copy)) player.drop(copy, false);
		return EquipResult.changed(unequippedKey);
	}

	/** Without keepInventory the worn item drops where the old player died. */
	public void onDeath(final ServerPlayer oldPlayer, final boolean keepInventory) {
		if (keepInventory) return;
		final ItemStack stack = stored(oldPlayer.getUUID());
		// Kept worn when the clear cannot be saved, so the item is never duplicated.
		if (stack.isEmpty() || !save(oldPlayer.getUUID(), ItemStack.EMPTY)) return;
		oldPlayer.drop(stack.copy(), true, false);
	}

	/** Re-reads the player's file, so a repaired file counts again. */
	public void onJoin(final ServerPlayer player) {
		cache.remove(player.getUUID());
		unreadable.remove(player.getUUID());
		stored(player.getUUID());
	}

	/** Forgets the stored item without giving or dropping it (it was moved to another backend). */
	public void discardStored(final ServerPlayer player) {
		if (!save(player.getUUID(), ItemStack.EMPTY)) {
			// Forgotten for this session anyway: the item already lives in the other backend.
			cache.put(player.getUUID(), ItemStack.EMPTY);
		}
	}

	private Path file(final UUID id) {
		return directory.resolve(id + ".json");
	}

	private ItemStack stored(final UUID id) {
		final ItemStack cached = cache.get(id);
		if (cached != null) return cached;
		if (unreadable.contains(id)) return ItemStack.EMPTY;
		try {
			final ItemStack loaded = read(file(id));
			cache.put(id, loaded);
			return loaded;
		} catch (IOException | RuntimeException exception) {
			MibeTia.LOGGER.error("Could not read equipment file {}; treated as empty and left untouched",
					file(id), exception);
			unreadable.add(id);
			return ItemStack.EMPTY;
		}
	}

	private static ItemStack read(final Path file) throws IOException {
		if (!Files.exists(file)) return ItemStack.EMPTY;
		final JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
		final ResourceLocation id = ResourceLocation.parse(json.get("item").getAsString());
		final int count = json.get("count").getAsInt();
		if (count < 1 || !BuiltInRegistries.ITEM.containsKey(id)) {
			throw new IOException("Unknown item or count: " + id + " x" + count);
		}
		return new ItemStack(BuiltInRegistries.ITEM.get(id), count);
	}

	/** Writes (or, for EMPTY, deletes) the player's file, then updates the cache. False on failure. */
	private boolean save(final UUID id, final ItemStack stack) {
		stored(id);
		if (unreadable.contains(id)) return false;
		final Path file = file(id);
		try {
			if (stack.isEmpty()) {
				Files.deleteIfExists(file);
			} else {
				final JsonObject json = new JsonObject();
				json.addProperty("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
				json.addProperty("count", stack.getCount());
				DestinationStore.writeAtomically(file, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
			}
		} catch (final IOException exception) {
			MibeTia.LOGGER.error("Could not save equipment file {}", file, exception);
			return false;
		}
		cache.put(id, stack.isEmpty() ? ItemStack.EMPTY : stack.copy());
		return true;
	}
}
