/*
 * Describes an alloy smelting recipe made of one to three counted ingredient parts, a result, an
 * energy cost and a duration. It is read from JSON through MAP_CODEC and synced over the network
 * through STREAM_CODEC. The constructor collects the declared parts into an ordered list. Matching
 * then runs a backtracking search that pairs each part with a different input slot, so ingredients
 * may sit in any of the three slots. The assignment returned by assign tells a caller which slot
 * feeds which part, and assemble and resultStack each build a new stack from the stored template.
 */
package de.belvofen.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.belvofen.ModRecipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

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

import org.jspecify.annotations.Nullable;

public class AlloySmeltingRecipe implements Recipe<AlloySmeltingInput> {
    /**
     * Used when a recipe omits "energy"; the codec accepts values from 1 to 10,000,000.
     */
    public static final int DEFAULT_ENERGY = 4000;
    /**
     * Used when "time" is omitted; the codec accepts values from 1 to 32,000.
     */
    public static final int DEFAULT_TIME = 200;

    /**
     * One ingredient requirement: a stack the ingredient accepts that holds at least count items.
     */
    public record Part(Ingredient item, int count) {
        /**
         * In JSON, "count" defaults to 1 and must lie between 1 and 64.
         */
        public static final Codec<Part> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Ingredient.CODEC.fieldOf("item").forGetter(Part::item),
                Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(Part::count)
        ).apply(instance, Part::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, Part> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, Part::item,
                ByteBufCodecs.VAR_INT, Part::count,
                Part::new
        );

        /** Whether this ingredient, at this count, fits an actual (non-empty) stack's item and size. */
        public boolean fits(ItemStack stack) {
            // Empty stacks are rejected first, so an empty slot never satisfies a part even if the
            // ingredient would accept it.
            return !stack.isEmpty() && item.test(stack) && stack.getCount() >= count;
        }
    }

    /**
     * Only slot_a is required; a missing slot_b or slot_c decodes to an empty Optional and so
     * drops out of parts().
     */
    public static final MapCodec<AlloySmeltingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Part.CODEC.fieldOf("slot_a").forGetter(AlloySmeltingRecipe::slotA),
            Part.CODEC.optionalFieldOf("slot_b").forGetter(AlloySmeltingRecipe::slotB),
            Part.CODEC.optionalFieldOf("slot_c").forGetter(AlloySmeltingRecipe::slotC),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(AlloySmeltingRecipe::result),
            Codec.intRange(1, 10000000).optionalFieldOf("energy", DEFAULT_ENERGY).forGetter(AlloySmeltingRecipe::energy),
            Codec.intRange(1, 32000).optionalFieldOf("time", DEFAULT_TIME).forGetter(AlloySmeltingRecipe::time)
    ).apply(instance, AlloySmeltingRecipe::new));

    /**
     * The composite passes decoded values to AlloySmeltingRecipe::new by position, so its field
     * order must match the constructor's parameter order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AlloySmeltingRecipe> STREAM_CODEC = StreamCodec.composite(
            Part.STREAM_CODEC, AlloySmeltingRecipe::slotA,
            ByteBufCodecs.optional(Part.STREAM_CODEC), AlloySmeltingRecipe::slotB,
            ByteBufCodecs.optional(Part.STREAM_CODEC), AlloySmeltingRecipe::slotC,
            ItemStackTemplate.STREAM_CODEC, AlloySmeltingRecipe::result,
            ByteBufCodecs.VAR_INT, AlloySmeltingRecipe::energy,
            ByteBufCodecs.VAR_INT, AlloySmeltingRecipe::time,
            AlloySmeltingRecipe::new
    );

    public static final RecipeSerializer<AlloySmeltingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Part slotA;
    private final Optional<Part> slotB;
    private final Optional<Part> slotC;
    private final ItemStackTemplate result;
    private final int energy;
    private final int time;

    // All declared ingredient parts of this recipe (slot A always, B/C only when declared), built once.
    private final List<Part> parts;

    /**
     * Parts are listed as slotA, then slotB and slotC if present, so part index 0 is always slot
     * A.
     */
    public AlloySmeltingRecipe(Part slotA, Optional<Part> slotB, Optional<Part> slotC, ItemStackTemplate result, int energy, int time) {
        this.slotA = slotA;
        this.slotB = slotB;
        this.slotC = slotC;
        this.result = result;
        this.energy = energy;
        this.time = time;
        List<Part> parts = new ArrayList<>(3);
        parts.add(slotA);
        slotB.ifPresent(parts::add);
        slotC.ifPresent(parts::add);
        // The copy is unmodifiable, so parts() can hand out this list directly.
        this.parts = List.copyOf(parts);
    }

    public Part slotA() {
        return slotA;
    }

    public Optional<Part> slotB() {
        return slotB;
    }

    public Optional<Part> slotC() {
        return slotC;
    }

    public ItemStackTemplate result() {
        return result;
    }

    public int energy() {
        return energy;
    }

    public int time() {
        return time;
    }

    public List<Part> parts() {
        // See the constructor — built once at creation, unmodifiable, no per-call allocation.
        return parts;
    }

    /**
     * An exact assignment of input slots to recipe parts: {@code assignment[partIndex]} is the input slot
     * index that fills that part. Returns null when no perfect matching exists. Each slot is used for at most
     * one part, so the search backtracks when an earlier choice blocks a later part.
     */
    public int @Nullable [] assign(AlloySmeltingInput input) {
        // The array has one entry per part, and the boolean[3] marks which of the input's three
        // slots are already taken.
        int[] assignment = new int[this.parts.size()];
        return assign(input, 0, new boolean[3], assignment) ? assignment : null;
    }

    /**
     * Depth-first search: each part tries slots 0 to 2 in order, claims the first free slot it
     * fits, then recurses. Example: part 0 accepts iron or copper, part 1 only iron, and the slots
     * hold iron, copper and empty. Part 0 takes slot 0, so part 1 finds no free iron and fails.
     * Part 0 then moves to slot 1, part 1 takes slot 0, and the result is [1, 0].
     */
    private boolean assign(AlloySmeltingInput input, int part, boolean[] used, int[] assignment) {
        if (part == this.parts.size()) {
            return true;
        }
        for (int slot = 0; slot < 3; slot++) {
            if (used[slot] || !this.parts.get(part).fits(input.getItem(slot))) {
                continue;
            }
            used[slot] = true;
            assignment[part] = slot;
            if (assign(input, part + 1, used, assignment)) {
                return true;
            }
            // Releasing the slot lets this part try the next slot, and lets an earlier part's
            // retry use it.
            used[slot] = false;
        }
        return false;
    }

    @Override
    public boolean matches(AlloySmeltingInput input, Level level) {
        // Slots not assigned to any part are never inspected, so a recipe with fewer than three
        // parts matches whatever the remaining slot holds.
        return assign(input) != null;
    }

    @Override
    public ItemStack assemble(AlloySmeltingInput input) {
        return result.create();
    }

    public ItemStack resultStack() {
        return result.create();
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public String group() {
        return "";
    }

    @Override
    public RecipeSerializer<AlloySmeltingRecipe> getSerializer() {
        return ModRecipes.ALLOY_SMELTING_SERIALIZER.get();
    }

    @Override
    public RecipeType<AlloySmeltingRecipe> getType() {
        return ModRecipes.ALLOY_SMELTING_TYPE.get();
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
