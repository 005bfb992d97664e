// Stand-in for net.minecraft.core.particles.SimpleParticleType (Minecraft 1.21.1): not the real class; a particle type without options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) { this.name = name; }

    @Override public String name() { return name; }
    @Override public String toString() { return name; }
}
