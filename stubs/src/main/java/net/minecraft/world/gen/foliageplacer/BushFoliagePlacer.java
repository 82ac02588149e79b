// Stand-in for Minecraft's net.minecraft.world.gen.foliageplacer.BushFoliagePlacer.
package net.minecraft.world.gen.foliageplacer;

import net.minecraft.world.gen.feature.FeatureSpread;

public class BushFoliagePlacer extends BlobFoliagePlacer {
    public BushFoliagePlacer(FeatureSpread radius, FeatureSpread offset, int height) {
        super(radius, offset, height);
    }
}
