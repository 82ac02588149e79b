/*
 * Mod entry point. The constructor registers the common config file, attaches the feature and
 * biome deferred registers to the mod event bus, and subscribes to common setup. Setup work is
 * queued with enqueueWork, where it registers the Nether and End biome-provider codecs, then the
 * feature instances, and last adds the biomes to world generation.
 */
package org.zalrerex.freshterrain;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.zalrerex.freshterrain.biome.FreshBiomes;
import org.zalrerex.freshterrain.world.FreshEndBiomeProvider;
import org.zalrerex.freshterrain.world.FreshNetherBiomeProvider;
import org.zalrerex.freshterrain.worldgen.FreshFeatures;

@Mod(Freshterrain.MOD_ID)
public class Freshterrain {

    public static final String MOD_ID = "freshterrain";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public Freshterrain() {
        // The config is written to and read from freshterrain-common.toml in the COMMON config
        // location.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FreshConfig.SPEC, "freshterrain-common.toml");

        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The deferred registers must be attached to the mod bus during construction so their
        // entries are created when the registry events fire.
        FreshFeatures.FEATURES.register(bus);
        FreshBiomes.BIOMES.register(bus);
        bus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the block on the main thread after the parallel setup phase, and the
        // calls inside it run in the order written.
        event.enqueueWork(() -> {
            FreshNetherBiomeProvider.registerCodec();
            FreshEndBiomeProvider.registerCodec();
            FreshFeatures.registerAll();                    // feature instances
            FreshBiomes.addToWorldGeneration();
        });
    }
}
