/*
 * Checks the planning code behind the features with seeded Randoms and no server. It covers rock
 * styles and their plans, rock palettes and their fallbacks, peak and knoll height maps, and the
 * profiles of Nether spires and pillars. Most tests loop over many seeds, so a rule must hold for
 * every seed tried and not just one.
 */
package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

/** The rules the world-generation features rest on, without a world. */
class TerrainRulesTest {

    @Test
    void rockPlansKeepTheirStyleWithinReachAndOnlyRuinPalettesPickRuins() {
        // The styles pickStyle returns across 200 seeds, for stone, which has ruin blocks, and for
        // diorite.
        Set<RockPlan.Style> withRuin = EnumSet.noneOf(RockPlan.Style.class);
        Set<RockPlan.Style> without = EnumSet.noneOf(RockPlan.Style.class);
        for (long seed = 0; seed < 200; seed++) {
            withRuin.add(RockStructureFeature.pickStyle(new Random(seed), RockPalette.forBlock(Blocks.field_150348_b)));
            without.add(RockStructureFeature.pickStyle(new Random(seed), RockPalette.forBlock(FreshCompat.block("diorite"))));
            for (RockPlan.Style style : RockPlan.Style.values()) {
                RockPlan plan = RockPlan.make(new Random(seed), style);
                // top and low start outside the range the blocks take, so the first structural
                // block sets both; far holds the largest squared horizontal distance.
                int top = -9;
                int low = 9;
                int far = 0;
                RockPlan.Role cap = null;
                for (RockPlan.P p : plan.blocks) {
                    // This check runs before the accent skip, so accents must also stay within
                    // MAX_REACH each way and no more than 12 above the spot.
                    assertTrue(Math.abs(p.dx) <= RockPlan.MAX_REACH && Math.abs(p.dz) <= RockPlan.MAX_REACH && p.dy <= 12);
                    if (p.role == RockPlan.Role.ACCENT) continue;
                    // cap changes only when a block climbs above every earlier one, so at a tied
                    // top the earlier block's role wins.
                    cap = p.dy > top ? p.role : cap;
                    top = Math.max(top, p.dy);
                    low = Math.min(low, p.dy);
                    far = Math.max(far, p.dx * p.dx + p.dz * p.dz);
                }
                switch (style) {
                    case HEAP -> assertTrue(low <= 0 && top >= 1, "a mound from the ground up");
                    case SCREE -> assertTrue(low == 0 && top <= 2, "low: " + top);
                    case CAIRN -> assertEquals(RockPlan.Role.SLAB, cap, "a capstone");
                    // far >= 9 needs some block at least three out, for example dx 3 and dz 0.
                    case MENHIR -> assertTrue(far >= 9 && top >= 2, "standing stones in a ring");
                    case RUIN -> assertTrue(plan.blocks.stream().anyMatch(p -> p.role == RockPlan.Role.THIRD), "rubble");
                }
            }
        }
        // Stone's palette has ruin blocks, so every style turns up within 200 seeds; diorite's
        // does not, so RUIN never does.
        assertEquals(EnumSet.allOf(RockPlan.Style.class), withRuin);
        assertEquals(EnumSet.complementOf(EnumSet.of(RockPlan.Style.RUIN)), without);
    }

    @Test
    void palettesFindTheirSlabsAndFallBackToTheirRock() {
        RockPalette stone = RockPalette.forBlock(Blocks.field_150348_b);
        assertArrayEquals(blocks("stone_slab", "andesite_slab", "cobblestone_slab"), stone.slab);
        // A null entry is a slot the palette leaves empty.
        assertArrayEquals(blocks("stone_brick_slab", null, "mossy_stone_brick_slab"), stone.ruinSlab, "bricks to brick");
        assertArrayEquals(blocks("end_stone_brick_slab", null, "purpur_slab"),
                RockPalette.forBlock(Blocks.field_150377_bs).slab, "no end stone slab; purpur_block to purpur");
        // a rock of another mod keeps itself, for want of minecraft:marble
        Block marble = new Block(Material.ROCK).setRegistryName(new ResourceLocation("othermod", "marble"));
        RockPalette modded = RockPalette.forBlock(marble);
        // The modded rock leads, with stone and cobblestone filling the remaining slots.
        assertArrayEquals(new Block[] {marble, Blocks.field_150348_b, FreshCompat.block("cobblestone")}, modded.rock);
        assertNull(modded.slab[0]);
        assertFalse(modded.hasRuin());
    }

    @Test
    void moundsRiseToAboutTheirHeightInsideTheirFootprint() {
        // A 29 by 29 grid centred on cell 14,14; cell i is column i % 29 and row i / 29. Ground is
        // 90 everywhere except corner 0, which has -1, meaning no ground there.
        int[] ground = new int[29 * 29];
        Arrays.fill(ground, 90);
        ground[0] = -1;
        for (long seed = 0; seed < 50; seed++) {
            // By the checks below, 105 is compared with ground 90 plus the bump, and the tallest
            // bump must land between 20 and 31.
            MoundShape peak = MoundShape.peak(new Random(seed), 14, 30, ground, 105);
            MoundShape knoll = MoundShape.knoll(new Random(seed), 14, 7);
            for (int i = 0; i < ground.length; i++) {
                // Outside means a squared distance of 196 (14 squared) or more, so cell column 0,
                // row 14, exactly 14 out, already counts as outside.
                boolean outside = Math.pow(i % 29 - 14, 2) + Math.pow(i / 29 - 14, 2) >= 196;
                assertTrue(peak.bump[i] == 0 || !outside && ground[i] >= 0, "a peak outside its ground");
                assertTrue(knoll.bump[i] == 0 || !outside, "a knoll outside its footprint");
                // Snow is allowed only where 90 plus the bump reaches 105, that is, where the bump
                // is at least 15.
                assertTrue(peak.surface[i] != MoundShape.SNOW || 90 + peak.bump[i] >= 105, "snow under the line");
                assertEquals(MoundShape.NATIVE, knoll.surface[i]);
            }
            int top = Arrays.stream(peak.bump).max().getAsInt();
            int hill = Arrays.stream(knoll.bump).max().getAsInt();
            assertTrue(top >= 20 && top <= 31 && hill >= 5 && hill <= 8, "about their height: " + top + ", " + hill);
            // The centre must be within two of the highest point, so a ring or an off-centre lump
            // fails.
            assertTrue(knoll.bump[knoll.index(0, 0)] >= hill - 2, "a dome");
        }
        // With 0 passed where 105 was, seed 3's peak must carry no snow anywhere.
        for (byte s : MoundShape.peak(new Random(3), 14, 30, ground, 0).surface) assertTrue(s != MoundShape.SNOW);
    }

    @Test
    void spiresTaperToATipAndPillarsNarrowAtTheWaist() {
        // spireBase gives exactly 1.0 at 0 and 3.2 at 40.
        assertEquals(1.0, NetherShapes.spireBase(0));
        assertEquals(3.2, NetherShapes.spireBase(40));
        // Three cases pin the disc's edge: offset 3,0 is inside radius 3, offset 2,2 is inside
        // radius 2.8, and offset 3,1 is outside radius 3.
        assertTrue(NetherShapes.inDisc(3, 0, 3.0) && NetherShapes.inDisc(2, 2, 2.8) && !NetherShapes.inDisc(3, 1, 3.0));
        Random r = new Random(5);
        // One Random is shared across all 50 rounds, so each round draws new values.
        for (int i = 0; i < 50; i++) {
            double[] spire = NetherShapes.spire(r, 10, 3.0);
            // Of 10 levels the last is 0, the tip, and the width falls from base to middle to near
            // the top.
            assertEquals(0.0, spire[9]);
            assertTrue(spire[0] > spire[5] && spire[5] > spire[8], Arrays.toString(spire));
            double[] pillar = NetherShapes.pillar(r, 20, 4.0);
            // With 20 levels, level 10 must be more than one narrower than both the first and the
            // last.
            assertTrue(pillar[10] < pillar[0] - 1 && pillar[10] < pillar[19] - 1, Arrays.toString(pillar));
        }
    }

    /**
     * Looks up ids through FreshCompat and keeps null as null, so an expected empty slot can be
     * written inline.
     */
    private static Block[] blocks(String... ids) {
        return Arrays.stream(ids).map(id -> id == null ? null : FreshCompat.block(id)).toArray(Block[]::new);
    }
}
