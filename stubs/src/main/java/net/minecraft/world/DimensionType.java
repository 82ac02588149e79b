// Stand-in for Minecraft's net.minecraft.world.DimensionType: here only the coordinate scale.
package net.minecraft.world;

public class DimensionType {
    private final double coordinateScale;

    public DimensionType(double coordinateScale) {
        this.coordinateScale = coordinateScale;
    }

    public double func_242724_f() {
        return coordinateScale;
    }
}
