// Stand-in for Minecraft's net.minecraft.world.gen.foliageplacer.PineFoliagePlacer.
package net.minecraft.world.gen.foliageplacer;

import net.minecraft.world.gen.feature.FeatureSpread;

public class PineFoliagePlacer extends FoliagePlacer {
    public PineFoliagePlacer(FeatureSpread radius, FeatureSpread offset, FeatureSpread height) {
        // The height is dropped; the real placer keeps it.
        super(radius, offset);
    }
}
