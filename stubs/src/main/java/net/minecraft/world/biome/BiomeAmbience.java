// Stand-in for Minecraft's net.minecraft.world.biome.BiomeAmbience: a biome's colours, particles and sounds.
package net.minecraft.world.biome;

import java.util.Optional;

import net.minecraft.util.SoundEvent;

public class BiomeAmbience {
    private final int fogColor;
    private final int waterColor;
    private final int waterFogColor;
    private final int skyColor;
    private final Optional<Integer> foliageColor;
    private final Optional<Integer> grassColor;
    private final Optional<ParticleEffectAmbience> particle;
    private final Optional<SoundEvent> ambientSound;
    private final Optional<MoodSoundAmbience> moodSound;
    private final Optional<SoundAdditionsAmbience> additionsSound;

    private BiomeAmbience(Builder b) {
        this.fogColor = b.fogColor;
        this.waterColor = b.waterColor;
        this.waterFogColor = b.waterFogColor;
        this.skyColor = b.skyColor;
        this.foliageColor = Optional.ofNullable(b.foliageColor);
        this.grassColor = Optional.ofNullable(b.grassColor);
        this.particle = Optional.ofNullable(b.particle);
        this.ambientSound = Optional.ofNullable(b.ambientSound);
        this.moodSound = Optional.ofNullable(b.moodSound);
        this.additionsSound = Optional.ofNullable(b.additionsSound);
    }

    public int getFogColor() { return fogColor; }
    public int getWaterColor() { return waterColor; }
    public int getWaterFogColor() { return waterFogColor; }
    public int getSkyColor() { return skyColor; }
    public Optional<Integer> getFoliageColor() { return foliageColor; }
    public Optional<Integer> getGrassColor() { return grassColor; }
    public Optional<ParticleEffectAmbience> getParticle() { return particle; }
    public Optional<SoundEvent> getAmbientSound() { return ambientSound; }
    public Optional<MoodSoundAmbience> getMoodSound() { return moodSound; }
    public Optional<SoundAdditionsAmbience> getAdditionsSound() { return additionsSound; }

    /**
     * Music and a grass colour modifier can't be set here; Minecraft's builder takes both, the
     * modifier defaulting to none.
     */
    public static class Builder {
        private Integer fogColor;
        private Integer waterColor;
        private Integer waterFogColor;
        private Integer skyColor;
        private Integer foliageColor;
        private Integer grassColor;
        private ParticleEffectAmbience particle;
        private SoundEvent ambientSound;
        private MoodSoundAmbience moodSound;
        private SoundAdditionsAmbience additionsSound;

        public Builder func_235239_a_(int color) { this.fogColor = color; return this; }
        public Builder func_235246_b_(int color) { this.waterColor = color; return this; }
        public Builder func_235248_c_(int color) { this.waterFogColor = color; return this; }
        public Builder func_242539_d(int color) { this.skyColor = color; return this; }
        public Builder func_242540_e(int color) { this.foliageColor = color; return this; }
        public Builder func_242541_f(int color) { this.grassColor = color; return this; }
        public Builder func_235244_a_(ParticleEffectAmbience particle) { this.particle = particle; return this; }
        public Builder func_235241_a_(SoundEvent sound) { this.ambientSound = sound; return this; }
        public Builder func_235243_a_(MoodSoundAmbience sound) { this.moodSound = sound; return this; }
        public Builder func_235242_a_(SoundAdditionsAmbience sound) { this.additionsSound = sound; return this; }

        public BiomeAmbience func_235238_a_() {
            if (fogColor == null || waterColor == null || waterFogColor == null || skyColor == null) {
                throw new IllegalStateException("Missing fog, water, water fog or sky colour: " + this);
            }
            return new BiomeAmbience(this);
        }
    }
}
