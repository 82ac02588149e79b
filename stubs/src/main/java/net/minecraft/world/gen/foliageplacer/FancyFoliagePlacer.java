// Stand-in for Minecraft's net.minecraft.world.gen.foliageplacer.FancyFoliagePlacer.
package net.minecraft.world.gen.foliageplacer;

import net.minecraft.world.gen.feature.FeatureSpread;

public class FancyFoliagePlacer extends BlobFoliagePlacer {
    public FancyFoliagePlacer(FeatureSpread radius, FeatureSpread offset, int height) {
        super(radius, offset, height);
    }
}
