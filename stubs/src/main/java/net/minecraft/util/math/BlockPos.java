// Stand-in for Minecraft's net.minecraft.util.math.BlockPos.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3i;

public class BlockPos extends Vector3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos down() {
        return new BlockPos(func_177958_n(), getY() - 1, func_177952_p());
    }

    public BlockPos up() {
        return new BlockPos(func_177958_n(), getY() + 1, func_177952_p());
    }
}
