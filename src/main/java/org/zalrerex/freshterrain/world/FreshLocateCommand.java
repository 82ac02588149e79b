/*
 * Registers a "freshlocate" command at command registration and, for a Fresh Terrain biome id,
 * searches the matching dimension around the caller's position, then reports the coordinates and
 * distance. allIds feeds tab suggestions from FreshBiomeData. locate resolves the spec, picks the
 * dimension from the spec's Nether/End flags, scales the start point, and runs a bounded search.
 * It returns 0 on every failure and the rounded horizontal distance on success.
 */
package org.zalrerex.freshterrain.world;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.command.arguments.ResourceLocationArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.FreshBiomeData;

@Mod.EventBusSubscriber(modid = "freshterrain")
public final class FreshLocateCommand {
    /**
     * Search limit in blocks passed to the world search. The not-found message quotes it too, so a
     * change here updates that text as well.
     */
    private static final int RADIUS = 6400;
    /**
     * Sampling interval handed to the same search along with RADIUS.
     */
    private static final int STEP = 8;

    private FreshLocateCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Only a single required "biome" argument exists. Suggestions come from allIds, and
        // execution passes the parsed id straight to locate.
        event.getDispatcher().register(Commands.func_197057_a("freshlocate")
                .requires(src -> src.func_197034_c(2))
                .then(Commands.func_197056_a("biome", ResourceLocationArgument.func_197197_a())
                        .suggests((ctx, builder) -> ISuggestionProvider.func_197014_a(allIds(), builder))
                        .executes(ctx -> locate(ctx, ResourceLocationArgument.func_197195_e(ctx, "biome")))));
    }

    /**
     * Builds a new list on each suggestion request, in the order FreshBiomeData.all() yields
     * specs, so biomes added there show up without further changes.
     */
    private static List<ResourceLocation> allIds() {
        List<ResourceLocation> ids = new ArrayList<>();
        for (BiomeSpec spec : FreshBiomeData.all()) {
            ids.add(spec.location());
        }
        return ids;
    }

    private static int locate(CommandContext<CommandSource> ctx, ResourceLocation id)
            throws CommandSyntaxException {
        CommandSource source = ctx.getSource();
        // The spec is found by a string taken from the id rather than by the full location. The
        // registry lookup below therefore uses spec.location() instead of the typed id.
        BiomeSpec spec = FreshBiomeData.byId(id.func_110623_a());
        if (spec == null) {
            source.func_197021_a(new StringTextComponent("Bukan bioma Fresh Terrain: " + id));
            return 0;
        }

        MinecraftServer server = source.func_197028_i();
        Biome biome = server.func_244267_aX().func_243612_b(Registry.field_239720_u_).func_82594_a(spec.location());
        // The Nether flag is checked before the End flag, so a spec with both set goes to the
        // Nether. Any other spec goes to the Overworld.
        RegistryKey<World> target = spec.isNether() ? World.field_234919_h_
                : spec.isEnd() ? World.field_234920_i_ : World.field_234918_g_;
        ServerWorld dimension = server.func_71218_a(target);
        if (biome == null || dimension == null) {
            source.func_197021_a(new StringTextComponent("Bioma " + spec.id + " tidak tersedia di dunia ini."));
            return 0;
        }

        // Scale coordinates between dimensions so the search starts at the equivalent position.
        double scale = source.func_197023_e().func_230315_m_().func_242724_f()
                / dimension.func_230315_m_().func_242724_f();
        // Only X and Z are scaled and Y is kept. For example, a ratio of 1/8 turns X=800 into 100.
        BlockPos origin = new BlockPos(source.func_197036_d().field_72450_a * scale,
                source.func_197036_d().field_72448_b,
                source.func_197036_d().field_72449_c * scale);

        BlockPos found = dimension.func_241116_a_(biome, origin, RADIUS, STEP);
        // Uses the same Nether-then-End order as the target choice, so the name shown always
        // matches the searched dimension.
        String dimensionName = spec.isNether() ? "Nether" : spec.isEnd() ? "The End" : "Overworld";
        // A null result means nothing was found within RADIUS, and the command returns 0.
        if (found == null) {
            source.func_197021_a(new StringTextComponent("Bioma " + spec.id + " tidak ditemukan dalam radius "
                    + RADIUS + " blok di " + dimensionName
                    + ". Pastikan dimensi itu memakai sumber bioma Fresh Terrain "
                    + "(config nether.fresh_nether_biomes / the_end.fresh_end_biomes). "
                    + "Bioma End luar baru ada ~1000 blok dari pulau tengah."));
            return 0;
        }

        // Horizontal Euclidean distance, ignoring Y. Origin (0,0) and found (300,400) give
        // sqrt(90000+160000) = 500.
        int distance = (int) Math.round(Math.sqrt((double) (found.func_177958_n() - origin.func_177958_n())
                * (found.func_177958_n() - origin.func_177958_n())
                + (double) (found.func_177952_p() - origin.func_177952_p())
                * (found.func_177952_p() - origin.func_177952_p())));
        boolean sameDimension = source.func_197023_e().func_234923_W_() == target;

        StringTextComponent msg = new StringTextComponent("");
        msg.func_230529_a_(new TranslationTextComponent("biome.freshterrain." + spec.id)
                .func_240699_a_(TextFormatting.GOLD));
        msg.func_230529_a_(new StringTextComponent(
                " ditemukan di " + dimensionName + " pada X=" + found.func_177958_n() + ", Z=" + found.func_177952_p()
                        + " (jarak sekitar " + distance + " blok)."));
        // When the caller is in another dimension, a yellow note is appended because the
        // coordinates belong to the target dimension.
        if (!sameDimension) {
            msg.func_230529_a_(new StringTextComponent(" Masuk ke " + dimensionName + " dulu; koordinat ini milik dimensi itu.")
                    .func_240699_a_(TextFormatting.YELLOW));
        }
        source.func_197030_a(msg, false);
        // The distance doubles as the command result, so a biome found at the origin also yields
        // 0.
        return distance;
    }
}
