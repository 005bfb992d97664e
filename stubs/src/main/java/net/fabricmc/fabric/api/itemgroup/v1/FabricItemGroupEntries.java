// Stand-in for net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries (Fabric API): not the real class; collects the stacks added to one creative tab.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class FabricItemGroupEntries implements CreativeModeTab.Output {
    private final List<ItemStack> entries = new ArrayList<>();

    /** Every accept(...) form ends here; the stack is kept in order. */
    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) { entries.add(stack); }

    /** Stand-in: the stacks added so far, in order. */
    public List<ItemStack> getEntries() { return Collections.unmodifiableList(entries); }
}
