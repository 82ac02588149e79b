/*
 * Maps a biome's surface block to a family of three bulk rocks, up to three worn brick rocks and
 * optional accent plants, each rock paired with a slab found by a naming rule. forBlock switches
 * on the registry path of the primary block to pick id lists. The private constructor resolves
 * each id through FreshCompat.block and treats a result of Blocks.field_150350_a as missing. It
 * then derives slabs with slabOf. Slab entries and the ruin arrays may be null, so callers check
 * hasRuin and null slabs before placing.
 */
package org.zalrerex.freshterrain.worldgen;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;

/**
 * The stone family for a span, derived from the rock the biome's own surface uses.
 *
 * The slab partner of each block is resolved by id.
 */
final class RockPalette {
    /** Primary, secondary, tertiary bulk rocks — all one family. */
    final Block[] rock = new Block[3];
    /**
     * Slab partner of rock[i] at the same index; an entry is null when slabOf finds no slab, so a
     * slab role cannot always be honoured.
     */
    final Block[] slab = new Block[3];
    /** Worn brick rock, or null when the family has none. */
    final Block[] ruin;
    /**
     * Parallel to ruin and null exactly when ruin is null; single entries may still be null where
     * a brick has no slab.
     */
    final Block[] ruinSlab;
    /** Accent plants. May be empty. */
    final Block[] accents;

    /**
     * rockIds and, when given, ruinIds must hold at least three ids; accentIds may be empty but
     * must not be null.
     */
    private RockPalette(Block primary, String[] rockIds, String[] ruinIds, String[] accentIds) {
        // Ids that are not registered fall back to the primary rock.
        for (int i = 0; i < 3; i++) {
            rock[i] = resolve(rockIds[i], primary);
            slab[i] = slabOf(rock[i]);
        }
        if (ruinIds == null) {
            ruin = null;
            ruinSlab = null;
        } else {
            ruin = new Block[3];
            ruinSlab = new Block[3];
            for (int i = 0; i < 3; i++) {
                // Unresolved ruin ids fall back to rock[0], the resolved first rock, not to
                // primary itself.
                ruin[i] = resolve(ruinIds[i], rock[0]);
                ruinSlab[i] = slabOf(ruin[i]);
            }
        }
        // Accents are filtered into tmp and then copied into an exact-size array, so unresolved
        // ids are dropped rather than replaced, and duplicates such as fern listed twice are kept,
        // which makes them twice as likely in a uniform pick.
        int n = 0;
        Block[] tmp = new Block[accentIds.length];
        for (String a : accentIds) {
            Block b = FreshCompat.block(a);
            if (b != Blocks.field_150350_a) tmp[n++] = b;
        }
        accents = new Block[n];
        System.arraycopy(tmp, 0, accents, 0, n);
    }

    boolean hasRuin() { return ruin != null; }

    /**
     * Any id whose lookup yields Blocks.field_150350_a counts as missing and is replaced by
     * fallback.
     */
    private static Block resolve(String id, Block fallback) {
        Block b = FreshCompat.block(id);
        return b == Blocks.field_150350_a ? fallback : b;
    }

    /**
     * The slab id comes from the registry path: every "bricks" becomes "brick" and a trailing
     * "_block" is stripped before "_slab" is appended. So stone_bricks gives stone_brick_slab and
     * purpur_block gives purpur_slab. The result is null when the block has no registry name or
     * the slab id does not resolve.
     */
    private static Block slabOf(Block block) {
        ResourceLocation rl = block.getRegistryName();
        if (rl == null) return null;
        String path = rl.func_110623_a().replace("bricks", "brick");
        if (path.endsWith("_block")) path = path.substring(0, path.length() - "_block".length());
        Block slab = FreshCompat.block(path + "_slab");
        return slab == Blocks.field_150350_a ? null : slab;
    }

    /** Build the palette that fits the rock the biome's surface already uses. */
    static RockPalette forBlock(Block primary) {
        ResourceLocation rl = primary.getRegistryName();
        // A primary without a registry name takes the stone family, though the constructor still
        // uses primary itself as the fallback for missing ids.
        String p = rl == null ? "stone" : rl.func_110623_a();
        // Cases that pass null for ruinIds build a family with no ruin, so hasRuin is false for
        // diorite, obsidian, the ice and snow group, bone_block, quartz_block and every unlisted
        // rock.
        switch (p) {
            case "stone":
                return new RockPalette(primary, new String[]{"stone", "andesite", "cobblestone"},
                        new String[]{"stone_bricks", "cracked_stone_bricks", "mossy_stone_bricks"},
                        new String[]{"grass"});
            case "cobblestone":
            case "mossy_cobblestone":
                return new RockPalette(primary, new String[]{"mossy_cobblestone", "cobblestone", "stone"},
                        new String[]{"mossy_stone_bricks", "stone_bricks", "cracked_stone_bricks"},
                        new String[]{"fern", "grass", "fern"});
            case "granite":
                return new RockPalette(primary, new String[]{"granite", "stone", "cobblestone"},
                        new String[]{"stone_bricks", "cracked_stone_bricks", "stone"},
                        new String[]{"grass"});
            case "andesite":
                return new RockPalette(primary, new String[]{"andesite", "stone", "diorite"},
                        new String[]{"stone_bricks", "cracked_stone_bricks", "stone"},
                        new String[]{"grass"});
            case "diorite":
                return new RockPalette(primary, new String[]{"diorite", "stone", "andesite"}, null,
                        new String[]{"grass"});
            case "sandstone":
                return new RockPalette(primary, new String[]{"sandstone", "cut_sandstone", "smooth_sandstone"},
                        new String[]{"sandstone", "cut_sandstone", "smooth_sandstone"},
                        new String[]{"dead_bush"});
            case "red_sandstone":
                return new RockPalette(primary, new String[]{"red_sandstone", "cut_red_sandstone", "smooth_red_sandstone"},
                        new String[]{"red_sandstone", "cut_red_sandstone", "smooth_red_sandstone"},
                        new String[]{"dead_bush"});
            case "basalt":
                return new RockPalette(primary, new String[]{"basalt", "blackstone", "polished_basalt"},
                        new String[]{"polished_blackstone_bricks", "cracked_polished_blackstone_bricks", "blackstone"},
                        new String[]{});
            case "blackstone":
                return new RockPalette(primary, new String[]{"blackstone", "basalt", "polished_blackstone"},
                        new String[]{"polished_blackstone_bricks", "cracked_polished_blackstone_bricks", "blackstone"},
                        new String[]{});
            case "end_stone":
                // end_stone lists end_stone_bricks first, so rock[0] here is not the primary block
                // itself.
                return new RockPalette(primary, new String[]{"end_stone_bricks", "end_stone", "purpur_block"},
                        new String[]{"end_stone_bricks", "purpur_block", "end_stone"},
                        new String[]{});
            case "end_stone_bricks":
                return new RockPalette(primary, new String[]{"end_stone_bricks", "end_stone", "purpur_block"},
                        new String[]{"end_stone_bricks", "purpur_block", "end_stone"},
                        new String[]{});
            case "purpur_block":
                return new RockPalette(primary, new String[]{"purpur_block", "purpur_pillar", "end_stone_bricks"},
                        new String[]{"purpur_block", "end_stone_bricks", "purpur_pillar"},
                        new String[]{});
            case "obsidian":
                return new RockPalette(primary, new String[]{"obsidian", "crying_obsidian", "blackstone"}, null,
                        new String[]{});
            case "packed_ice":
            case "blue_ice":
            case "snow_block":
                return new RockPalette(primary, new String[]{"packed_ice", "snow_block", "blue_ice"}, null,
                        new String[]{});
            case "bone_block":
                // bone_block is listed twice, so the SECOND slot draws the same block as PRIMARY.
                return new RockPalette(primary, new String[]{"bone_block", "bone_block", "soul_sand"}, null,
                        new String[]{});
            case "nether_bricks":
            case "red_nether_bricks":
                return new RockPalette(primary, new String[]{"nether_bricks", "cracked_nether_bricks", "red_nether_bricks"},
                        new String[]{"nether_bricks", "cracked_nether_bricks", "red_nether_bricks"},
                        new String[]{});
            case "quartz_block":
                return new RockPalette(primary, new String[]{"quartz_block", "smooth_quartz", "quartz_pillar"}, null,
                        new String[]{});
            // p is passed as the first id, so rock[0] is the primary's own path when that
            // resolves, and primary otherwise.
            default:
                // An unlisted rock keeps itself as the primary.
                return new RockPalette(primary, new String[]{p, "stone", "cobblestone"}, null,
                        new String[]{});
        }
    }
}
