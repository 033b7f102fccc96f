/*
 * Infusion recipe in which a fluid plus one to three ingredient entries produce one result stack.
 * Data packs load it through MAP_CODEC, and STREAM_CODEC syncs it with the same five fields in
 * constructor order. matches checks the fluid first and then requires every entry's count to be
 * covered by the summed slot contents. assemble and resultStack each build a new stack from the
 * template. time and consumeFluid are only stored and exposed for callers; no method here reads
 * them.
 */
package de.belvofen.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.belvofen.ModRecipes;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

/**
 * Infusions-Rezept: Zwischen 1 und 3 Zutaten-Zeilen plus ein Fluid ergeben einen
 * Output-Stack. Optional wird das Fluid mitverbraucht ({@code consume_fluid}).
 *
 * <p>Datenpaket-Aufbau (Pfad {@code data/<ns>/recipe/...}):
 * <pre>
 * {
 *   "type": "belvofen:fluid_infusion",
 *   "ingredients": [
 *     {"item": "minecraft:echo_shard"},
 *     {"item": "allthemodium:unobtainium", "count": 4}
 *   ],
 *   "fluid": "minecraft:water",
 *   "result": {"id": "belvofen:mystic_singularity", "count": 4},
 *   "consume_fluid": true,
 *   "time": 60
 * }
 * </pre></p>
 */
public class FluidInfusionRecipe implements Recipe<FluidInfusionInput> {

	/** Dauer, wenn kein {@code time} im Rezept steht. */
	public static final int DEFAULT_TIME = 60;

	/** Eine Zutaten-Zeile: Item-Ingredient + wie viele Counts es kostet. */
	public record Entry(Ingredient item, int count) {

		/**
		 * count defaults to 1 and is limited to 1 to 64 when read from JSON.
		 */
		public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
				Ingredient.CODEC.fieldOf("item").forGetter(Entry::item),
				Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(Entry::count)
		).apply(i, Entry::new));

		/**
		 * This codec writes count as a plain VAR_INT, so the 1 to 64 range is checked only by the
		 * JSON codec.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
				Ingredient.CONTENTS_STREAM_CODEC, Entry::item,
				ByteBufCodecs.VAR_INT, Entry::count,
				Entry::new);

		/** Wie viele vom Ingredient in den Slots stecken. */
		int available(List<ItemStack> stacks) {
			// Matching stacks are summed across all slots; for example, 3 and 2 in two slots give
			// 5, which covers a count of 4.
			int total = 0;
			for (ItemStack stack : stacks) {
				// Empty stacks are skipped before the ingredient test runs. Each entry scans all
				// slots on its own, so one stack can count toward two entries that both accept it.
				if (!stack.isEmpty() && item.test(stack)) {
					total += stack.getCount();
				}
			}
			return total;
		}
	}

	/**
	 * The JSON must have 1 to 3 ingredients and a fluid. time must lie in 1 to 1200 and defaults
	 * to 60, and consume_fluid defaults to false.
	 */
	public static final MapCodec<FluidInfusionRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Entry.CODEC.listOf(1, 3).fieldOf("ingredients").forGetter(FluidInfusionRecipe::ingredients),
			BuiltInRegistries.FLUID.byNameCodec().fieldOf("fluid").forGetter(FluidInfusionRecipe::fluid),
			ItemStackTemplate.CODEC.fieldOf("result").forGetter(FluidInfusionRecipe::result),
			Codec.intRange(1, 1200).optionalFieldOf("time", DEFAULT_TIME).forGetter(FluidInfusionRecipe::time),
			Codec.BOOL.optionalFieldOf("consume_fluid", false).forGetter(FluidInfusionRecipe::consumeFluid)
	).apply(i, FluidInfusionRecipe::new));

	/**
	 * The list codec refuses more than 3 entries when decoding. The field order here must stay the
	 * same as the constructor's parameters.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, FluidInfusionRecipe> STREAM_CODEC = StreamCodec.composite(
			Entry.STREAM_CODEC.apply(ByteBufCodecs.list(3)), FluidInfusionRecipe::ingredients,
			ByteBufCodecs.registry(Registries.FLUID), FluidInfusionRecipe::fluid,
			ItemStackTemplate.STREAM_CODEC, FluidInfusionRecipe::result,
			ByteBufCodecs.VAR_INT, FluidInfusionRecipe::time,
			ByteBufCodecs.BOOL, FluidInfusionRecipe::consumeFluid,
			FluidInfusionRecipe::new);

	public static final RecipeSerializer<FluidInfusionRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	private final List<Entry> ingredients;
	private final Fluid fluid;
	private final ItemStackTemplate result;
	private final int time;
	private final boolean consumeFluid;

	public FluidInfusionRecipe(List<Entry> ingredients, Fluid fluid, ItemStackTemplate result, int time, boolean consumeFluid) {
		// List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
		// reach the recipe.
		this.ingredients = List.copyOf(ingredients);
		this.fluid = fluid;
		this.result = result;
		this.time = time;
		this.consumeFluid = consumeFluid;
	}

	public List<Entry> ingredients() {
		return ingredients;
	}

	public Fluid fluid() {
		return fluid;
	}

	public ItemStackTemplate result() {
		return result;
	}

	public int time() {
		return time;
	}

	public boolean consumeFluid() {
		return consumeFluid;
	}

	@Override
	public boolean matches(FluidInfusionInput input, Level level) {
		// A wrong fluid rejects the input before any slots are scanned.
		if (!fluid.isSame(input.fluid())) {
			return false;
		}

		// Every entry must be covered; one short entry ends the check with false.
		for (Entry entry : ingredients) {
			if (entry.available(input.items()) < entry.count()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack assemble(FluidInfusionInput input) {
		// The input is ignored; each call creates a new stack from the template, so callers may
		// change it freely.
		return result.create();
	}

	/** Das Ergebnis dieses Rezepts, z.B. für Anzeigen. */
	public ItemStack resultStack() {
		// This gives the same result as assemble without needing an input, for example to show it
		// in a display.
		return result.create();
	}

	@Override
	public boolean isSpecial() {
		return true;
	}

	/** Kein Toast beim Freischalten. */
	@Override
	public boolean showNotification() {
		return false;
	}

	@Override
	public String group() {
		return "";
	}

	@Override
	public RecipeSerializer<FluidInfusionRecipe> getSerializer() {
		return ModRecipes.FLUID_INFUSION_SERIALIZER.get();
	}

	@Override
	public RecipeType<FluidInfusionRecipe> getType() {
		return ModRecipes.FLUID_INFUSION_TYPE.get();
	}

	@Override
	public PlacementInfo placementInfo() {
		// NOT_PLACEABLE tells the recipe book it cannot move ingredients into slots for this
		// recipe.
		return PlacementInfo.NOT_PLACEABLE;
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		return RecipeBookCategories.CRAFTING_MISC;
	}
}
