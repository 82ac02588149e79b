/*
 * Test helper that turns a biome's generation settings into lists of registry id strings, so tests
 * can compare two biomes with plain list equality. loaded() fetches the biome by id from the
 * server's registry access; features() picks one decoration stage and hands its list to
 * featureIds(), and structureIds() does the same for structures.
 */
package org.zalrerex.freshterrain;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.StructureFeature;

/** Reads what a biome ended up with, by registry id. */
public final class Biomes {

    private Biomes() { }

    /** The biome the server uses (the dynamic registry's, rebuilt after BiomeLoadingEvent). */
    public static Biome loaded(MinecraftServer server, String id) {
        return server.func_244267_aX().func_243612_b(Registry.field_239720_u_).func_82594_a(new ResourceLocation(id));
    }

    public static List<String> features(Biome biome, GenerationStage.Decoration stage) {
        // The feature lists are indexed by decoration stage, so stage.ordinal() selects that
        // stage's step.
        return featureIds(biome.func_242440_e().getFeatures().get(stage.ordinal()));
    }

    public static List<String> featureIds(List<Supplier<ConfiguredFeature<?, ?>>> features) {
        // If getKey gives null for an entry, String.valueOf writes "null" instead of throwing, so
        // such an entry still appears in a comparison.
        return features.stream().map(s -> String.valueOf(WorldGenRegistries.field_243653_e.getKey(s.get())))
                .collect(Collectors.toList());
    }

    public static List<String> structureIds(List<Supplier<StructureFeature<?, ?>>> structures) {
        return structures.stream().map(s -> String.valueOf(WorldGenRegistries.field_243654_f.getKey(s.get())))
                .collect(Collectors.toList());
    }
}
