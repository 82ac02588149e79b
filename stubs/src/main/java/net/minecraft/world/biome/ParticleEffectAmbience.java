// Stand-in for Minecraft's net.minecraft.world.biome.ParticleEffectAmbience.
package net.minecraft.world.biome;

import net.minecraft.particles.IParticleData;

public class ParticleEffectAmbience {
    private final IParticleData particle;
    private final float probability;

    public ParticleEffectAmbience(IParticleData particle, float probability) {
        this.particle = particle;
        this.probability = probability;
    }

    public IParticleData getParticleOptions() {
        return particle;
    }

    /**
     * Minecraft's rolls this chance against a Random instead of returning it.
     */
    public float getProbability() {
        return probability;
    }
}
