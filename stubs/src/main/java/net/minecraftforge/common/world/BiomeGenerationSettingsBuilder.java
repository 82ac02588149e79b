// Stand-in for Forge's net.minecraftforge.common.world.BiomeGenerationSettingsBuilder: open feature and structure lists.
package net.minecraftforge.common.world;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.biome.BiomeGenerationSettings;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.StructureFeature;

public class BiomeGenerationSettingsBuilder extends BiomeGenerationSettings.Builder {
    /**
     * Copies only the features and structures, where Forge's builder also copies the surface
     * builder and carvers.
     */
    public BiomeGenerationSettingsBuilder(BiomeGenerationSettings original) {
        for (GenerationStage.Decoration stage : GenerationStage.Decoration.values()) {
            getFeatures(stage).addAll(original.getFeatures().get(stage.ordinal()));
        }
        structures.addAll(original.getStructures());
    }

    public List<Supplier<ConfiguredFeature<?, ?>>> getFeatures(GenerationStage.Decoration stage) {
        return features.get(stage.ordinal());
    }

    public List<Supplier<StructureFeature<?, ?>>> getStructures() {
        return structures;
    }
}
