package de.belvofen.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.belvofen.ModRecipes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Aufmahl-Rezept für den Crusher.
 *
 * <p>Ein Input (Ingredient + Anzahl) ergibt eine <b>Liste</b> von
 * Outputs (max. 4) – jeder mit eigener Chance. Beim Zufallswurf werden nur
 * die Outputs erzeugt, die den Wurf bestehen; garantierte Outputs
 * (Chance ≥ 1) kommen immer.</p>
 *
 * <p>Datenpaket-Aufbau (Pfad {@code data/<ns>/recipe/...}):
 * <pre>
 * {
 *   "type": "belvofen:crushing",
 *   "input": {"tag": "c:ingots/iron"},
 *   "count": 1,
 *   "outputs": [
 *     {
 *       "id": "allthemodium:raw_allthemodium",
 *       "count": 8,
 *       "chance": 0.05
 *     },
 *     {
 *       "tag": "c:raw_materials",
 *       "count": 1,
 *       "chance": 0.02
 *     }
 *   ],
 *   "energy": 2000,
 *   "time": 100
 * }
 * </pre></p>
 *
 * <p>Output-Felder:</p>
 * <ul>
 *   <li>{@code id} <b>oder</b> {@code tag} – Ergebnis als konkretes Item oder
 *       über einen Item-Tag (aufgelöst mit Vorrang für
 *       {@code belvofen}-, dann {@code minecraft}-Items).</li>
 *   <li>{@code count} (1–64): Anzahl des erzeugten Items.</li>
 *   <li>{@code chance} (0.0–1.0, Default 1.0): Wahrscheinlichkeit, mit der
 *       dieser Output erzeugt wird. 1.0 = garantiert.</li>
 * </ul>
 */
public class CrushingRecipe implements Recipe<SingleRecipeInput> {

	/** Energie pro Batch, wenn kein {@code energy} im Rezept steht. */
	public static final int DEFAULT_ENERGY = 2000;
	/** Dauer pro Batch, wenn kein {@code time} im Rezept steht. */
	public static final int DEFAULT_TIME = 100;
	/** Höchstzahl an Outputs pro Rezept. */
	public static final int MAX_OUTPUTS = 4;

	/**
	 * Ein möglicher Output eines Batches. Genau eines von {@code item} oder
	 * {@code tag} ist gesetzt; {@code count} ist die Stackgröße,
	 * {@code chance} die Wahrscheinlichkeit der Erzeugung.
	 */
	public record Output(Optional<Holder<Item>> item, Optional<TagKey<Item>> tag, int count, float chance) {

		/**
		 * A missing count defaults to 1 and a missing chance to 1.0, so an output that only names
		 * an item is a guaranteed single drop.
		 */
		private static final Codec<Output> RAW_CODEC = RecordCodecBuilder.create(i -> i.group(
				BuiltInRegistries.ITEM.holderByNameCodec().optionalFieldOf("id").forGetter(Output::item),
				TagKey.codec(Registries.ITEM).optionalFieldOf("tag").forGetter(Output::tag),
				Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(Output::count),
				Codec.floatRange(0.0F, 1.0F).optionalFieldOf("chance", 1.0F).forGetter(Output::chance)
		).apply(i, Output::new));

		/**
		 * Both id and tag present, or neither present, is rejected, so stack() always has exactly
		 * one source to resolve.
		 */
		public static final Codec<Output> CODEC = RAW_CODEC.validate(o -> o.item().isPresent() == o.tag().isPresent()
				? DataResult.error(() -> "Crushing-Ergebnis braucht genau eins von \"id\" oder \"tag\"")
				: DataResult.success(o));

		/**
		 * The stream codec skips the exactly-one check and the ranges; it relies on the server
		 * only sending recipes that passed the map codec.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, Output> STREAM_CODEC = StreamCodec.composite(
				ByteBufCodecs.optional(ByteBufCodecs.holderRegistry(Registries.ITEM)), Output::item,
				ByteBufCodecs.optional(TagKey.streamCodec(Registries.ITEM)), Output::tag,
				ByteBufCodecs.VAR_INT, Output::count,
				ByteBufCodecs.FLOAT, Output::chance,
				Output::new);

		/** Convenience-Factory für feste Holder. */
		public static Output of(Holder<Item> item, int count, float chance) {
			return new Output(Optional.of(item), Optional.empty(), count, chance);
		}

		/** Convenience-Factory für Tag-Outputs. */
		public static Output ofTag(TagKey<Item> tag, int count, float chance) {
			return new Output(Optional.empty(), Optional.of(tag), count, chance);
		}

		/** Der erzeugte (aufgelöste) Item-Stack; leer, wenn der Tag nichts enthält. */
		public ItemStack stack() {
			// A tag is resolved on every call against the live registry, so the chosen item
			// follows the tag contents currently loaded.
			Optional<Holder<Item>> holder = item.isPresent() ? item : tag.flatMap(CrushingRecipe::preferredItem);
			return holder.map(h -> new ItemStack(h, count)).orElse(ItemStack.EMPTY);
		}

		public boolean guaranteed() {
			return chance >= 1.0F;
		}
	}

	public static final MapCodec<CrushingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Ingredient.CODEC.fieldOf("input").forGetter(CrushingRecipe::input),
			Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(CrushingRecipe::inputCount),
			Output.CODEC.listOf(1, MAX_OUTPUTS).fieldOf("outputs").forGetter(CrushingRecipe::outputs),
			Codec.intRange(1, 10_000_000).optionalFieldOf("energy", DEFAULT_ENERGY).forGetter(CrushingRecipe::energy),
			Codec.intRange(1, 32_000).optionalFieldOf("time", DEFAULT_TIME).forGetter(CrushingRecipe::time)
	).apply(i, CrushingRecipe::new));

	public static final StreamCodec<RegistryFriendlyByteBuf, CrushingRecipe> STREAM_CODEC = StreamCodec.composite(
			Ingredient.CONTENTS_STREAM_CODEC, CrushingRecipe::input,
			ByteBufCodecs.VAR_INT, CrushingRecipe::inputCount,
			Output.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_OUTPUTS)), CrushingRecipe::outputs,
			ByteBufCodecs.VAR_INT, CrushingRecipe::energy,
			ByteBufCodecs.VAR_INT, CrushingRecipe::time,
			CrushingRecipe::new);

	public static final RecipeSerializer<CrushingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	private final Ingredient input;
	private final int inputCount;
	private final List<Output> outputs;
	private final int energy;
	private final int time;

	/**
	 * Herkunft des Rezepts; über {@link #withSource} gesetzt und nicht im
	 * Stream-Codec enthalten.
	 */
	private String source = "";

	public CrushingRecipe(Ingredient input, int inputCount, List<Output> outputs, int energy, int time) {
		this.input = input;
		this.inputCount = inputCount;
		this.outputs = List.copyOf(outputs);
		this.energy = energy;
		this.time = time;
	}

	public Ingredient input() {
		return input;
	}

	public int inputCount() {
		return inputCount;
	}

	public List<Output> outputs() {
		return outputs;
	}

	public int energy() {
		return energy;
	}

	public int time() {
		return time;
	}

	public String source() {
		return source;
	}

	/**
	 * Mutates and returns this rather than a copy; every holder of the instance sees the new
	 * source.
	 */
	public CrushingRecipe withSource(String source) {
		this.source = source;
		return this;
	}

	// --- Helfer ---

	/** Passt dieser Stack zum Input-Ingredient (ohne Anzahl zu prüfen)? */
	public boolean accepts(ItemStack stack) {
		return !stack.isEmpty() && input.test(stack);
	}

	/** Alle Output-Stacks ohne Zufallswurf. */
	public List<ItemStack> maxResults() {
		List<ItemStack> list = new ArrayList<>(outputs.size());
		for (Output o : outputs) {
			ItemStack s = o.stack();
			if (!s.isEmpty()) {
				list.add(s);
			}
		}
		return list;
	}

	/** Zufallswurf je Output: garantierte Outputs kommen immer. */
	public List<ItemStack> rollResults(RandomSource random) {
		List<ItemStack> list = new ArrayList<>(outputs.size());
		for (Output o : outputs) {
			// A chance of 1.0 skips the roll entirely. For chance 0.05, nextFloat() below 0.05
			// passes, which is about 5 percent of rolls; a chance of 0 never passes.
			if (o.guaranteed() || random.nextFloat() < o.chance()) {
				ItemStack s = o.stack();
				// Tag outputs whose tag is empty resolve to an empty stack and are dropped, so the
				// list can be shorter than outputs even for guaranteed entries.
				if (!s.isEmpty()) {
					list.add(s);
				}
			}
		}
		return list;
	}

	/**
	 * Item-Auflösung eines Tags: bevorzugt {@code belvofen}, dann
	 * {@code minecraft}, bei Gleichstand nach ID alphabetisch.
	 */
	public static Optional<Holder<Item>> preferredItem(TagKey<Item> tag) {
		// Ordering is belvofen first, then minecraft, then everything else; ties are broken by the
		// full id string, e.g. belvofen:a before belvofen:b. An unknown tag yields empty.
		return BuiltInRegistries.ITEM.get(tag).flatMap(set -> set.stream()
				.min(Comparator.comparingInt(CrushingRecipe::namespaceRank)
						.thenComparing(h -> h.unwrapKey().map(k -> k.identifier().toString()).orElse(""))));
	}

	private static int namespaceRank(Holder<Item> holder) {
		// Holders without a key get rank 2 and sort by empty id, so they come before keyed holders
		// of other namespaces.
		String ns = holder.unwrapKey().map(k -> k.identifier().getNamespace()).orElse("");
		return ns.equals("belvofen") ? 0 : ns.equals("minecraft") ? 1 : 2;
	}

	// --- Recipe-Vertrag ---

	@Override
	public boolean matches(SingleRecipeInput input, Level level) {
		ItemStack stack = input.item();
		// The count check covers only the stack in the single slot; the input ingredient itself
		// ignores counts.
		return accepts(stack) && stack.getCount() >= inputCount;
	}

	@Override
	public ItemStack assemble(SingleRecipeInput input) {
		// Returns only the first output without rolling; the full drop set comes from rollResults
		// or maxResults.
		return outputs.isEmpty() ? ItemStack.EMPTY : outputs.getFirst().stack();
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
	public RecipeSerializer<CrushingRecipe> getSerializer() {
		return ModRecipes.CRUSHING_SERIALIZER.get();
	}

	@Override
	public RecipeType<CrushingRecipe> getType() {
		return ModRecipes.CRUSHING_TYPE.get();
	}

	@Override
	public PlacementInfo placementInfo() {
		return PlacementInfo.NOT_PLACEABLE;
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		return RecipeBookCategories.CRAFTING_MISC;
	}
}
