// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: the mod being constructed.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ThreadLocal<ModLoadingContext> CURRENT = new ThreadLocal<>();

    private final String modId;
    private final IEventBus modEventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
    }

    public static ModLoadingContext get() {
        ModLoadingContext context = CURRENT.get();
        // This throws when nothing is set, whereas Forge's get gives a per-thread context that is
        // made on first use.
        if (context == null) throw new IllegalStateException("No mod is being loaded");
        return context;
    }

    /** Makes this the context of the mod being constructed (null clears it). */
    public static void setActive(ModLoadingContext context) {
        CURRENT.set(context);
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName, modId));
    }
}
