// Stand-in for Minecraft's net.minecraft.block.Blocks: the vanilla blocks the mod names or the base terrain uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block field_150350_a = register("air", Material.AIR);
    public static final Block field_150348_b = register("stone", Material.ROCK);
    public static final Block field_150343_Z = register("obsidian", Material.ROCK);
    /**
     * Gravel, sand, red sand, soul sand, grass block and dirt are all ROCK here; in Minecraft they
     * use the sand, organic and earth materials.
     */
    public static final Block field_150351_n = register("gravel", Material.ROCK);
    public static final Block field_150353_l = register("lava", Material.LAVA);
    public static final Block field_150354_m = register("sand", Material.ROCK);
    public static final Block field_150355_j = register("water", Material.WATER);
    public static final Block field_150377_bs = register("end_stone", Material.ROCK);
    public static final Block field_150424_aL = register("netherrack", Material.ROCK);
    public static final Block field_150425_aM = register("soul_sand", Material.ROCK);
    public static final Block field_150426_aN = register("glowstone", Material.ROCK);
    public static final Block field_189878_dg = register("nether_wart_block", Material.ROCK);
    public static final Block field_196611_F = register("red_sand", Material.ROCK);
    public static final Block field_196650_c = register("granite", Material.ROCK);
    public static final Block field_196656_g = register("andesite", Material.ROCK);
    public static final Block field_196766_fg = register("nether_quartz_ore", Material.ROCK);
    public static final Block field_196814_hQ = register("magma_block", Material.ROCK);
    public static final Block field_235334_I_ = register("nether_gold_ore", Material.ROCK);
    public static final Block field_235336_cN_ = register("soul_soil", Material.ROCK);
    public static final Block field_235337_cO_ = register("basalt", Material.ROCK);
    public static final Block field_235372_ml_ = register("warped_nylium", Material.ROCK);
    public static final Block field_235374_mn_ = register("warped_wart_block", Material.ROCK);
    public static final Block field_235381_mu_ = register("crimson_nylium", Material.ROCK);
    public static final Block field_235406_np_ = register("blackstone", Material.ROCK);
    public static final Block GRASS_BLOCK = register("grass_block", Material.ROCK);
    public static final Block DIRT = register("dirt", Material.ROCK);
    public static final Block BEDROCK = register("bedrock", Material.ROCK);

    /**
     * Each id below that is not yet registered becomes a plain Block of ROCK; Minecraft makes the
     * slabs SlabBlocks and gives logs, ice, cactus and snow blocks their own materials.
     */
    private static final String[] SOLID = {
            "granite", "diorite", "cobblestone", "mossy_cobblestone", "stone_bricks", "cracked_stone_bricks",
            "mossy_stone_bricks", "sandstone", "cut_sandstone", "smooth_sandstone", "red_sandstone",
            "cut_red_sandstone", "smooth_red_sandstone", "polished_basalt", "polished_blackstone",
            "polished_blackstone_bricks", "cracked_polished_blackstone_bricks", "gilded_blackstone",
            "end_stone_bricks", "purpur_block", "purpur_pillar", "crying_obsidian", "nether_bricks",
            "cracked_nether_bricks", "red_nether_bricks", "quartz_block", "smooth_quartz", "quartz_pillar",
            "bone_block", "sea_lantern", "shroomlight", "snow_block", "packed_ice", "blue_ice", "cactus",
            "black_terracotta", "green_terracotta", "light_gray_terracotta", "lime_terracotta", "magenta_terracotta",
            "orange_terracotta", "pink_terracotta", "purple_terracotta", "white_terracotta", "yellow_terracotta",
            "oak_log", "birch_log", "spruce_log", "jungle_log", "acacia_log", "dark_oak_log", "crimson_stem",
            "warped_stem",
            // the slabs of the rocks above, where vanilla 1.16.5 has one
            "stone_slab", "andesite_slab", "cobblestone_slab", "stone_brick_slab", "mossy_stone_brick_slab",
            "mossy_cobblestone_slab", "granite_slab", "diorite_slab", "sandstone_slab", "cut_sandstone_slab",
            "smooth_sandstone_slab", "red_sandstone_slab", "cut_red_sandstone_slab", "smooth_red_sandstone_slab",
            "blackstone_slab", "polished_blackstone_slab", "polished_blackstone_brick_slab", "end_stone_brick_slab",
            "purpur_slab", "nether_brick_slab", "red_nether_brick_slab", "quartz_slab", "smooth_quartz_slab"};
    private static final String[] LEAVES = {
            "oak_leaves", "spruce_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves"};
    private static final String[] PLANTS = {
            "allium", "azure_bluet", "blue_orchid", "brown_mushroom", "red_mushroom", "cornflower", "dandelion",
            "lily_of_the_valley", "oxeye_daisy", "pink_tulip", "white_tulip", "sweet_berry_bush", "crimson_fungus",
            "warped_fungus", "crimson_roots", "warped_roots", "nether_sprouts", "chorus_flower"};
    private static final String[] TALL_PLANTS = {"grass", "fern", "dead_bush", "tall_grass"};

    static {
        for (String id : SOLID) if (!ForgeRegistries.BLOCKS.containsKey(new ResourceLocation(id))) register(id, Material.ROCK);
        for (String id : LEAVES) register(id, Material.LEAVES);
        for (String id : PLANTS) register(id, Material.field_151585_k);
        for (String id : TALL_PLANTS) register(id, Material.field_151582_l);
        register("snow", Material.field_151597_y);
        register("fire", Material.FIRE);
        register("soul_fire", Material.FIRE);
        register("end_rod", Material.MISCELLANEOUS);
    }

    private Blocks() { }

    /** Makes sure the vanilla blocks are registered. */
    public static void init() { }

    private static Block register(String path, Material material) {
        // Only a material is set; Minecraft's blocks also carry hardness, sound and the behaviour
        // of their own Block subclasses.
        Block block = new Block(material);
        block.setRegistryName(new ResourceLocation("minecraft", path));
        ForgeRegistries.BLOCKS.register(block);
        return block;
    }
}
