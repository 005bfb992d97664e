// Stand-in for io.wispforest.accessories.api.AccessoriesCapability (Accessories): not the real class; a player's accessory containers (one-slot wrist and belt).
package io.wispforest.accessories.api;

import io.wispforest.accessories.impl.StandInAccessories;
import java.util.Map;
import net.minecraft.world.entity.LivingEntity;

public interface AccessoriesCapability {
    /** The entity's capability: every player has one (kept per UUID); other entities have none (null). */
    static AccessoriesCapability get(LivingEntity entity) { return StandInAccessories.capability(entity); }

    /** Containers by slot name ("wrist", "belt"). */
    Map<String, AccessoriesContainer> getContainers();
}
