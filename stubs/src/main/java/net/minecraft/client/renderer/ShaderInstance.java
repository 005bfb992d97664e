// Stand-in for net.minecraft.client.renderer.ShaderInstance (Minecraft 1.21.1): not the real class; a named shader that keeps sampler and uniform values.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShaderInstance implements AutoCloseable {
    private final String name;
    private final VertexFormat vertexFormat;
    private final Map<String, Object> samplers = new LinkedHashMap<>();
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private boolean applied;
    private int applies;

    /** Stand-in constructor (real: reads the shader JSON through a resource provider and compiles it). */
    public ShaderInstance(String name, VertexFormat vertexFormat) {
        this.name = name;
        this.vertexFormat = vertexFormat;
    }

    public String getName() { return name; }
    public VertexFormat getVertexFormat() { return vertexFormat; }
    public void setSampler(String name, Object texture) { samplers.put(name, texture); }

    /** Stand-in: every uniform name is known (nothing is compiled), created on first use. */
    public Uniform getUniform(String name) { return uniforms.computeIfAbsent(name, Uniform::new); }

    public void apply() { applied = true; applies++; }
    public void clear() { applied = false; }
    @Override public void close() {}

    /** Stand-in: the sampler values set so far. */
    public Map<String, Object> samplers() { return Collections.unmodifiableMap(samplers); }
    /** Stand-in: the uniforms used so far. */
    public Map<String, Uniform> uniforms() { return Collections.unmodifiableMap(uniforms); }
    /** Stand-in: true between apply() and clear(). */
    public boolean isApplied() { return applied; }
    /** Stand-in: how many times apply() ran (once per drawn pass). */
    public int applies() { return applies; }
}
