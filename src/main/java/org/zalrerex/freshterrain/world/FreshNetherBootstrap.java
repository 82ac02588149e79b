package org.zalrerex.freshterrain.world;

import com.mojang.serialization.Lifecycle;

import java.util.OptionalInt;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.Dimension;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.biome.provider.EndBiomeProvider;
import net.minecraft.world.biome.provider.NetherBiomeProvider;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.DimensionSettings;
import net.minecraft.world.gen.NoiseChunkGenerator;
import net.minecraft.world.gen.settings.DimensionGeneratorSettings;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent;

import org.zalrerex.freshterrain.FreshConfig;
import org.zalrerex.freshterrain.Freshterrain;

/**
 * Before the server starts, replaces the Nether and End chunk generators with
 * noise generators built around Fresh Terrain's biome sources, when enabled
 * in config.
 *
 * A dimension that already uses our source, or whose generator or biome
 * source is not the vanilla one, is left untouched.
 */
@Mod.EventBusSubscriber(modid = "freshterrain")
public final class FreshNetherBootstrap {

    private FreshNetherBootstrap() {}

    @SubscribeEvent
    public static void onServerAboutToStart(FMLServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();
        if (FreshConfig.on(FreshConfig.NETHER_BIOMES, true)) {
            guarded("Nether", () -> installNether(server));
        } else {
            Freshterrain.LOGGER.info("Fresh Terrain: Nether biomes are disabled in config.");
        }
        if (FreshConfig.on(FreshConfig.END_BIOMES, true)) {
            guarded("End", () -> installEnd(server));
        } else {
            Freshterrain.LOGGER.info("Fresh Terrain: End biomes are disabled in config.");
        }
    }

    // A failed install must never take the server down with it — the
    // dimension simply stays vanilla.
    private static void guarded(String what, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            Freshterrain.LOGGER.error(
                    "Fresh Terrain: could not install the " + what + " biome source, it stays vanilla.", e);
        }
    }

    private static void installNether(MinecraftServer server) {
        DimensionGeneratorSettings settings = server.func_240793_aU_().func_230418_z_();

        Dimension old = settings.func_236224_e_().func_230516_a_(Dimension.field_236054_c_);
        if (!replaceable(old, FreshNetherBiomeProvider.class, NetherBiomeProvider.class, "Nether")) {
            // Missing, already ours, or changed by another mod: leave it as it is.
            return;
        }

        Registry<Biome> biomes = server.func_244267_aX().func_243612_b(Registry.field_239720_u_);
        long seed = settings.func_236221_b_();
        override(settings, Dimension.field_236054_c_, old,
                new FreshNetherBiomeProvider(seed, biomes), seed, DimensionSettings.field_242736_e);
        Freshterrain.LOGGER.info("Fresh Terrain: Nether now uses the Fresh Terrain biome source.");
    }

    private static void installEnd(MinecraftServer server) {
        DimensionGeneratorSettings settings = server.func_240793_aU_().func_230418_z_();

        Dimension old = settings.func_236224_e_().func_230516_a_(Dimension.field_236055_d_);
        if (!replaceable(old, FreshEndBiomeProvider.class, EndBiomeProvider.class, "End")) {
            // Missing, already ours, or changed by another mod: leave it as it is.
            return;
        }

        Registry<Biome> biomes = server.func_244267_aX().func_243612_b(Registry.field_239720_u_);
        long seed = settings.func_236221_b_();
        override(settings, Dimension.field_236055_d_, old,
                new FreshEndBiomeProvider(seed, biomes), seed, DimensionSettings.field_242737_f);
        Freshterrain.LOGGER.info("Fresh Terrain: The End now uses the Fresh Terrain biome source.");
    }

    // Replaceable = vanilla's biome source over a NoiseChunkGenerator.
    // Our own source, or any other generator or source, keeps us out.
    private static boolean replaceable(Dimension dimension, Class<?> ours, Class<?> vanillaSource, String name) {
        if (dimension == null) {
            return false;
        }
        ChunkGenerator generator = dimension.func_236064_c_();
        if (ours.isInstance(generator.func_202090_b())) {
            return false;
        }
        if (generator instanceof NoiseChunkGenerator && vanillaSource.isInstance(generator.func_202090_b())) {
            return true;
        }
        Freshterrain.LOGGER.info("Fresh Terrain: the {} generator was changed by another mod, leaving it alone.", name);
        return false;
    }

    // Build a noise generator around the given biome source and noise
    // settings, keeping the old dimension type.
    private static void override(DimensionGeneratorSettings settings, RegistryKey<Dimension> key, Dimension old,
                                 BiomeProvider provider, long seed, RegistryKey<DimensionSettings> noiseKey) {
        Supplier<DimensionSettings> noise = () -> WorldGenRegistries.field_243658_j.func_243576_d(noiseKey);
        ChunkGenerator replacement = new NoiseChunkGenerator(provider, seed, noise);
        settings.func_236224_e_().func_241874_a(OptionalInt.empty(), key,
                new Dimension(old.func_236059_a_(), replacement), Lifecycle.stable());
    }
}
