// Stand-in for Minecraft's net.minecraft.world.biome.SoundAdditionsAmbience.
package net.minecraft.world.biome;

import net.minecraft.util.SoundEvent;

public class SoundAdditionsAmbience {
    private final SoundEvent sound;
    private final double chance;

    public SoundAdditionsAmbience(SoundEvent sound, double chance) {
        this.sound = sound;
        this.chance = chance;
    }

    public SoundEvent getSound() {
        return sound;
    }

    public double getChancePerTick() {
        return chance;
    }
}
