// Stand-in for Minecraft's net.minecraft.world.gen.foliageplacer.SpruceFoliagePlacer.
package net.minecraft.world.gen.foliageplacer;

import net.minecraft.world.gen.feature.FeatureSpread;

public class SpruceFoliagePlacer extends FoliagePlacer {
    public SpruceFoliagePlacer(FeatureSpread radius, FeatureSpread offset, FeatureSpread trunkHeight) {
        // The trunk height is dropped; the real placer keeps it.
        super(radius, offset);
    }
}
