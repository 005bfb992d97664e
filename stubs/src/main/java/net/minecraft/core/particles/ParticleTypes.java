// Stand-in for net.minecraft.core.particles.ParticleTypes (Minecraft 1.21.1): not the real class; the particle types the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("minecraft:electric_spark");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("minecraft:end_rod");
}
