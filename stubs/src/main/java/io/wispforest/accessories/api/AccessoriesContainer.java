// Stand-in for io.wispforest.accessories.api.AccessoriesContainer (Accessories): not the real class; the stacks of one slot type.
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;

public interface AccessoriesContainer {
    String getSlotName();

    int getSize();

    SlotReference createReference(int index);

    ExpandedSimpleContainer getAccessories();
}
