// Stand-in for Minecraft's net.minecraft.world.gen.foliageplacer.FoliagePlacer: the leaves of a tree, here a round blob.
package net.minecraft.world.gen.foliageplacer;

import net.minecraft.world.gen.feature.FeatureSpread;

public abstract class FoliagePlacer {
    protected final FeatureSpread radius;
    protected final FeatureSpread offset;

    protected FoliagePlacer(FeatureSpread radius, FeatureSpread offset) {
        this.radius = radius;
        this.offset = offset;
    }

    public FeatureSpread getRadius() {
        return radius;
    }
}
