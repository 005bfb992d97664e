// Stand-in for net.minecraft.client.ParticleStatus (Minecraft 1.21.1): not the real class; the particle option's values.
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
