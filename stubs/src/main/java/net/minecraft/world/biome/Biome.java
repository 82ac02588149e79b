// Stand-in for Minecraft's net.minecraft.world.biome.Biome: climate, category, ambience, generation and spawns.
package net.minecraft.world.biome;

import net.minecraftforge.registries.ForgeRegistryEntry;

public final class Biome extends ForgeRegistryEntry<Biome> {
    public enum RainType { NONE, RAIN, SNOW }

    public enum Category {
        NONE, TAIGA, EXTREME_HILLS, JUNGLE, MESA, PLAINS, SAVANNA, ICY, THEEND, BEACH, FOREST, OCEAN, DESERT, RIVER,
        SWAMP, MUSHROOM, NETHER
    }

    private final RainType precipitation;
    private final Category category;
    private final float depth;
    private final float scale;
    private final float temperature;
    private final float downfall;
    private final BiomeAmbience effects;
    private final BiomeGenerationSettings generation;
    private final MobSpawnInfo spawns;

    private Biome(Builder b) {
        this.precipitation = b.precipitation;
        this.category = b.category;
        this.depth = b.depth;
        this.scale = b.scale;
        this.temperature = b.temperature;
        this.downfall = b.downfall;
        this.effects = b.effects;
        this.generation = b.generation;
        this.spawns = b.spawns;
    }

    public MobSpawnInfo func_242433_b() {
        return spawns;
    }

    public BiomeGenerationSettings func_242440_e() {
        return generation;
    }

    public RainType getPrecipitation() {
        return precipitation;
    }

    public Category getCategory() {
        return category;
    }

    public float getDepth() {
        return depth;
    }

    public float getScale() {
        return scale;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getDownfall() {
        return downfall;
    }

    public BiomeAmbience getAmbience() {
        return effects;
    }

    @Override
    public String toString() {
        return "Biome{" + getRegistryName() + "}";
    }

    public static class Builder {
        private RainType precipitation;
        private Category category;
        private Float depthSet;
        private float depth;
        private float scale;
        private float temperature;
        private float downfall;
        private BiomeAmbience effects;
        private BiomeGenerationSettings generation;
        private MobSpawnInfo spawns;

        public Builder func_205415_a(RainType precipitation) {
            this.precipitation = precipitation;
            return this;
        }

        public Builder func_205419_a(Category category) {
            this.category = category;
            return this;
        }

        public Builder func_205421_a(float depth) {
            this.depthSet = depth;
            this.depth = depth;
            return this;
        }

        public Builder func_205420_b(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder func_205414_c(float temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder func_205417_d(float downfall) {
            this.downfall = downfall;
            return this;
        }

        public Builder func_235097_a_(BiomeAmbience effects) {
            this.effects = effects;
            return this;
        }

        public Builder func_242458_a(MobSpawnInfo spawns) {
            this.spawns = spawns;
            return this;
        }

        public Builder func_242457_a(BiomeGenerationSettings generation) {
            this.generation = generation;
            return this;
        }

        public Biome func_242455_a() {
            // Minecraft's builder also requires scale, temperature and downfall to be set, but
            // among the numbers this check covers only depth, so an unset scale, temperature or
            // downfall builds as 0.
            if (precipitation == null || category == null || depthSet == null || effects == null
                    || generation == null || spawns == null) {
                throw new IllegalStateException("You are missing parameters to build a proper biome");
            }
            return new Biome(this);
        }
    }
}
