// Stand-in for Minecraft's net.minecraft.world.gen.trunkplacer.FancyTrunkPlacer.
package net.minecraft.world.gen.trunkplacer;

public class FancyTrunkPlacer extends AbstractTrunkPlacer {
    public FancyTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        super(baseHeight, heightRandA, heightRandB);
    }
}
