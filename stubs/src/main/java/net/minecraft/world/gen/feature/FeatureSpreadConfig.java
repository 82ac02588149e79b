// Stand-in for Minecraft's net.minecraft.world.gen.feature.FeatureSpreadConfig.
package net.minecraft.world.gen.feature;

import net.minecraft.world.gen.placement.IPlacementConfig;

public class FeatureSpreadConfig implements IFeatureConfig, IPlacementConfig {
    private final FeatureSpread spread;

    /**
     * Minecraft's also has a constructor taking a FeatureSpread.
     */
    public FeatureSpreadConfig(int count) {
        this.spread = FeatureSpread.func_242252_a(count);
    }

    public FeatureSpread getSpread() {
        return spread;
    }
}
