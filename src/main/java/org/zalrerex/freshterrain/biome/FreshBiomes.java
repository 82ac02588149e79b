/*
 * Registers one deferred biome supplier per BiomeSpec when the class loads, and later adds
 * world-generation entries during common setup. addToWorldGeneration is gated by
 * new_biomes.enabled and the weight percent. It tags every spec's biome with its BiomeDictionary
 * types, and for overworld specs it adds a weighted entry to a BiomeManager zone. Nether and End
 * specs get dictionary types but no zone entry.
 */
package org.zalrerex.freshterrain.biome;

import net.minecraft.util.RegistryKey;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.BiomeManager;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.zalrerex.freshterrain.FreshConfig;
import org.zalrerex.freshterrain.Freshterrain;
import org.zalrerex.freshterrain.worldgen.FreshCompat;

/**
 * Registers the Fresh Terrain biomes and adds the overworld ones to the vanilla
 * overworld biome zones.
 */
public final class FreshBiomes {

    public static final DeferredRegister<Biome> BIOMES =
            DeferredRegister.create(ForgeRegistries.BIOMES, Freshterrain.MOD_ID);

    static {
        for (BiomeSpec spec : FreshBiomeData.all()) {
            // Forge invokes the supplier during biome registration, so FreshCompat.biome builds
            // each biome then, not when this class loads.
            BIOMES.register(spec.id, () -> FreshCompat.biome(spec));
        }
    }

    private FreshBiomes() { }

    /** Registers dictionary types and world-generation entries once the biomes exist. */
    public static void addToWorldGeneration() {
        // When the config is not loaded yet, new biomes count as enabled.
        if (!FreshConfig.on(FreshConfig.NEW_BIOMES, true)) {
            Freshterrain.LOGGER.info("Fresh Terrain: new biomes are disabled in config.");
            return;
        }
        int percent = FreshConfig.weightPercent();
        // A percent of 0 returns here, before any dictionary types are added, so no biome gets
        // tags or placement at all.
        if (percent <= 0) return;

        int count = 0;
        for (BiomeSpec spec : FreshBiomeData.all()) {
            RegistryKey<Biome> key = FreshCompat.biomeKey(spec.location());

            BiomeDictionary.Type[] types = new BiomeDictionary.Type[spec.types.size()];
            for (int i = 0; i < types.length; i++) {
                types[i] = BiomeDictionary.Type.getType(spec.types.get(i));
            }
            BiomeDictionary.addTypes(key, types);

            // Dimension biomes have already received their dictionary types above; only the
            // overworld zone entry is skipped.
            if (spec.isOtherDimension()) continue; // Nether and End biomes are not placed through BiomeManager
            BiomeManager.BiomeType zone;
            // valueOf needs an exact enum constant name, such as WARM or COOL. Any other string,
            // including a different case, puts the biome in the WARM zone.
            try { zone = BiomeManager.BiomeType.valueOf(spec.zone); }
            catch (IllegalArgumentException e) { zone = BiomeManager.BiomeType.WARM; }

            // For example, base weight 10 at 150 percent gives 15, and base weight 1 at 20 percent
            // gives 0.2, which rounds to 0 and is raised to 1. Any positive percent therefore
            // keeps a biome placeable.
            int weight = Math.max(1, Math.round(spec.weight * percent / 100.0F));
            BiomeManager.addBiome(zone, new BiomeManager.BiomeEntry(key, weight));
            // Only overworld biomes that received a zone entry are counted in the log message.
            count++;
        }
        Freshterrain.LOGGER.info("Fresh Terrain: registered {} new biomes into world generation.", count);
    }
}
