// Stand-in for io.wispforest.accessories.api.AccessoriesAPI (Accessories): not the real class; slot validity from the data/accessories/tags/item/<slot>.json tag on the classpath.
package io.wispforest.accessories.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.wispforest.accessories.api.slot.SlotReference;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AccessoriesAPI {
    private AccessoriesAPI() { }

    /** True only when the item's registry id is listed in the slot's item tag ("values"); a missing tag file means false. */
    public static boolean canInsertIntoSlot(ItemStack stack, SlotReference reference) {
        if (stack == null || stack.isEmpty()) return false;
        Set<String> allowed = slotTag(reference.slotName());
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && allowed.contains(id.toString());
    }

    /** Stand-in: the item ids listed in data/accessories/tags/item/&lt;slot&gt;.json (empty, reported on stderr, if missing). */
    public static Set<String> slotTag(String slotName) {
        String path = "data/accessories/tags/item/" + slotName + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = AccessoriesAPI.class.getClassLoader();
        Set<String> ids = new LinkedHashSet<>();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                System.err.println("[stand-in] MISSING Accessories slot tag " + path + ": nothing may go into slot '" + slotName + "'");
                return ids;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (JsonElement value : root.getAsJsonArray("values")) {
                    // An entry is an id string or an object {"id": ..., "required": ...}; "#tag" references are not followed.
                    String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    if (entry.startsWith("#")) System.err.println("[stand-in] tag reference " + entry + " in " + path + " is not followed");
                    else ids.add(ResourceLocation.parse(entry).toString());
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[stand-in] UNREADABLE Accessories slot tag " + path + ": " + e);
        }
        return ids;
    }
}
