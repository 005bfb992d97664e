// Stand-in for net.minecraft.client.resources.model.ModelManager (Minecraft 1.21.1): not the real class; reads model JSONs from the classpath and gives quad-less models.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager implements FabricBakedModelManager {
    public static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("builtin/missing");
    private final LoadedModel missing = new LoadedModel(MISSING, new JsonObject());
    private final Map<ResourceLocation, BakedModel> models = new LinkedHashMap<>();

    /** The model at assets/<ns>/models/<path>.json; a missing or unreadable one is reported on stderr and the missing model returned. */
    @Override public BakedModel getModel(ResourceLocation id) {
        // Loads a JSON from the classpath on first lookup and caches it, failures included as the
        // missing model; the real manager only serves models baked at resource reload and reads no
        // files on lookup.
        BakedModel model = models.get(id);
        if (model == null) {
            model = load(id);
            models.put(id, model);
        }
        return model;
    }

    public BakedModel getMissingModel() { return missing; }

    private BakedModel load(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ModelManager.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                System.err.println("[stand-in] MISSING MODEL " + id + ": no " + path + " on the classpath");
                return missing;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new LoadedModel(id, JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[stand-in] BROKEN MODEL " + id + " (" + path + "): " + e);
            return missing;
        }
    }

    /** Stand-in: every model looked up so far, by id (missing ones map to the missing model). */
    public Map<ResourceLocation, BakedModel> loadedModels() { return Collections.unmodifiableMap(models); }

    /** Stand-in: a model read from its JSON; it bakes no quads. */
    public static final class LoadedModel implements BakedModel {
        private final ResourceLocation id;
        private final JsonObject json;

        LoadedModel(ResourceLocation id, JsonObject json) {
            this.id = id;
            this.json = json;
        }

        /**
         * Always empty, so nothing drawn from these models has geometry; real baked models, the
         * missing one included, carry quads.
         */
        @Override public List<BakedQuad> getQuads(BlockState state, Direction direction, RandomSource random) { return List.of(); }
        public ResourceLocation id() { return id; }
        public JsonObject json() { return json; }
        public boolean isMissing() { return MISSING.equals(id); }
        @Override public String toString() { return "BakedModel[" + id + "]"; }
    }
}
