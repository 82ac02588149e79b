// Stand-in for Minecraft's net.minecraft.particles.BasicParticleType: a particle with no options.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;

public class BasicParticleType extends ParticleType<BasicParticleType> implements IParticleData {
    public BasicParticleType(String path) {
        setRegistryName(new ResourceLocation("minecraft", path));
    }

    @Override
    public BasicParticleType getType() {
        return this;
    }
}
