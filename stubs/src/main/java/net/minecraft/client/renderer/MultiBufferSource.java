// Stand-in for net.minecraft.client.renderer.MultiBufferSource (Minecraft 1.21.1): not the real class; one vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        private int batches;

        /** Stand-in constructor (real: a shared byte buffer and fixed buffers). */
        public BufferSource() {}

        @Override public VertexConsumer getBuffer(RenderType renderType) {
            return building.computeIfAbsent(renderType, type -> new BufferBuilder(type.mode(), type.format()));
        }

        public void endBatch() {
            if (!building.isEmpty()) batches++;
            building.clear();
        }

        public void endBatch(RenderType renderType) { if (building.remove(renderType) != null) batches++; }
        public void endLastBatch() {}

        /** Stand-in: how many non-empty batches ended. */
        public int batches() { return batches; }
    }
}
