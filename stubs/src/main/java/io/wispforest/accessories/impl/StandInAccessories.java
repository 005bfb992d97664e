// Stand-in helper for io.wispforest.accessories.api.AccessoriesCapability (Accessories): not a real class; keeps each player's one-slot wrist and belt containers by UUID.
package io.wispforest.accessories.impl;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.slot.SlotReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class StandInAccessories {
    /** The slot types every player has, with their sizes. */
    public static final Map<String, Integer> SLOTS = Map.of("wrist", 1, "belt", 1);

    private static final Map<UUID, Map<String, ExpandedSimpleContainer>> PLAYERS = new HashMap<>();

    private StandInAccessories() { }

    /** The capability of a player (its containers live as long as this JVM, keyed by UUID); null for other entities. */
    public static AccessoriesCapability capability(LivingEntity entity) {
        if (!(entity instanceof Player)) return null;
        Map<String, ExpandedSimpleContainer> stacks = containers(entity.getUUID());
        Map<String, AccessoriesContainer> view = new LinkedHashMap<>();
        for (Map.Entry<String, ExpandedSimpleContainer> e : stacks.entrySet()) view.put(e.getKey(), container(entity, e.getKey(), e.getValue()));
        Map<String, AccessoriesContainer> containers = Collections.unmodifiableMap(view);
        return () -> containers;
    }

    /** Stand-in: the raw containers of a player UUID by slot name (created on first use). */
    public static synchronized Map<String, ExpandedSimpleContainer> containers(UUID player) {
        return PLAYERS.computeIfAbsent(player, id -> {
            Map<String, ExpandedSimpleContainer> map = new LinkedHashMap<>();
            map.put("wrist", new ExpandedSimpleContainer("wrist", SLOTS.get("wrist")));
            map.put("belt", new ExpandedSimpleContainer("belt", SLOTS.get("belt")));
            return map;
        });
    }

    /** Stand-in: forgets every player's accessories. */
    public static synchronized void reset() { PLAYERS.clear(); }

    private static AccessoriesContainer container(LivingEntity entity, String name, ExpandedSimpleContainer stacks) {
        return new AccessoriesContainer() {
            @Override public String getSlotName() { return name; }
            @Override public int getSize() { return stacks.getContainerSize(); }
            @Override public SlotReference createReference(int index) { return SlotReference.of(entity, name, index); }
            @Override public ExpandedSimpleContainer getAccessories() { return stacks; }
        };
    }
}
