// Stand-in for Minecraft's net.minecraft.util.registry.WorldGenRegistries: the built-in world-generation registries.
package net.minecraft.util.registry;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.DimensionSettings;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.StructureFeature;

public final class WorldGenRegistries {
    /**
     * These start empty here; Minecraft's hold all vanilla world-generation content once loaded,
     * not just what Bootstrap adds.
     */
    public static final Registry<ConfiguredFeature<?, ?>> field_243653_e = create("worldgen/configured_feature");
    public static final Registry<StructureFeature<?, ?>> field_243654_f = create("worldgen/configured_structure_feature");
    public static final Registry<Biome> field_243657_i = new SimpleRegistry<>(Registry.field_239720_u_);
    public static final Registry<DimensionSettings> field_243658_j = create("worldgen/noise_settings");

    private WorldGenRegistries() { }

    private static <T> Registry<T> create(String name) {
        return new SimpleRegistry<>(RegistryKey.getOrCreateRootKey(new ResourceLocation(name)));
    }
}
