// Stand-in for net.minecraft.core.particles.ParticleOptions (Minecraft 1.21.1): not the real class; what addParticle receives.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** Stand-in: the particle type id, e.g. minecraft:end_rod. */
    String name();
}
