// Stand-in for Minecraft's net.minecraft.world.biome.MoodSoundAmbience.
package net.minecraft.world.biome;

import net.minecraft.util.SoundEvent;

public class MoodSoundAmbience {
    private final SoundEvent sound;

    public MoodSoundAmbience(SoundEvent sound, int tickDelay, int searchExtent, double offset) {
        // The tick delay, search extent and offset are dropped; the real class keeps them.
        this.sound = sound;
    }

    public SoundEvent getSound() {
        return sound;
    }
}
