// Stand-in for io.wispforest.accessories.impl.ExpandedSimpleContainer (Accessories): not the real class; the stacks of one accessory slot type.
package io.wispforest.accessories.impl;

import net.minecraft.world.SimpleContainer;

public class ExpandedSimpleContainer extends SimpleContainer {
    private final String name;

    public ExpandedSimpleContainer(String name, int size) {
        super(size);
        this.name = name;
    }

    public String getName() { return name; }
}
