// Stand-in for Minecraft's net.minecraft.world.biome.BiomeGenerationSettings: features per stage and structures.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.StructureFeature;

public class BiomeGenerationSettings {
    private final List<List<Supplier<ConfiguredFeature<?, ?>>>> features;
    private final List<Supplier<StructureFeature<?, ?>>> structures;

    private BiomeGenerationSettings(List<List<Supplier<ConfiguredFeature<?, ?>>>> features,
                                    List<Supplier<StructureFeature<?, ?>>> structures) {
        this.features = features;
        this.structures = structures;
    }

    /** One list per GenerationStage.Decoration, in stage order. */
    public List<List<Supplier<ConfiguredFeature<?, ?>>>> getFeatures() {
        return features;
    }

    public List<Supplier<StructureFeature<?, ?>>> getStructures() {
        return structures;
    }

    public static class Builder {
        protected final List<List<Supplier<ConfiguredFeature<?, ?>>>> features = new ArrayList<>();
        protected final List<Supplier<StructureFeature<?, ?>>> structures = new ArrayList<>();

        public Builder() {
            // One empty list per decoration stage is made up front, so getFeatures always has one
            // entry per stage; the real builder adds stage lists only up to the highest stage
            // used.
            for (int i = 0; i < GenerationStage.Decoration.values().length; i++) features.add(new ArrayList<>());
        }

        public Builder withFeature(GenerationStage.Decoration stage, ConfiguredFeature<?, ?> feature) {
            features.get(stage.ordinal()).add(() -> feature);
            return this;
        }

        public Builder withStructure(StructureFeature<?, ?> structure) {
            structures.add(() -> structure);
            return this;
        }

        public BiomeGenerationSettings func_242508_a() {
            List<List<Supplier<ConfiguredFeature<?, ?>>>> copy = new ArrayList<>();
            for (List<Supplier<ConfiguredFeature<?, ?>>> stage : features) {
                copy.add(Collections.unmodifiableList(new ArrayList<>(stage)));
            }
            return new BiomeGenerationSettings(Collections.unmodifiableList(copy),
                    Collections.unmodifiableList(new ArrayList<>(structures)));
        }
    }
}
