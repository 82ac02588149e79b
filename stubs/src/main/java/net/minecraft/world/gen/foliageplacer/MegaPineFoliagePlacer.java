// Stand-in for Minecraft's net.minecraft.world.gen.foliageplacer.MegaPineFoliagePlacer.
package net.minecraft.world.gen.foliageplacer;

import net.minecraft.world.gen.feature.FeatureSpread;

/**
 * Drops crownHeight, which Minecraft's class keeps.
 */
public class MegaPineFoliagePlacer extends FoliagePlacer {
    public MegaPineFoliagePlacer(FeatureSpread radius, FeatureSpread offset, FeatureSpread crownHeight) {
        super(radius, offset);
    }
}
