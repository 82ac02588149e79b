// Stand-in for Minecraft's net.minecraft.block.material.Material: one material per kind of block.
package net.minecraft.block.material;

public final class Material {
    public static final Material AIR = new Material(false, false, true);
    public static final Material WATER = new Material(true, false, true);
    public static final Material LAVA = new Material(true, false, true);
    public static final Material FIRE = new Material(false, false, true);
    /** Flowers, mushrooms, fungi, roots: not solid, not replaceable. */
    public static final Material field_151585_k = new Material(false, false, false);
    /** Grass, ferns, dead bushes: not solid, replaceable. */
    public static final Material field_151582_l = new Material(false, false, true);
    /** The thin snow layer: not solid, replaceable. */
    public static final Material field_151597_y = new Material(false, false, true);
    /** Non-solid decoration such as end rods. */
    public static final Material MISCELLANEOUS = new Material(false, false, false);
    public static final Material LEAVES = new Material(false, true, false);
    public static final Material ROCK = new Material(false, true, false);

    private final boolean liquid;
    private final boolean solid;
    private final boolean replaceable;

    private Material(boolean liquid, boolean solid, boolean replaceable) {
        this.liquid = liquid;
        this.solid = solid;
        this.replaceable = replaceable;
    }

    public boolean func_76222_j() {
        return replaceable;
    }

    public boolean func_76224_d() {
        return liquid;
    }

    public boolean func_76230_c() {
        return solid;
    }
}
