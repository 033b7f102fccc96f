/*
 * Describes an arc fusion recipe that takes a counted amount of two ingredients and yields one
 * result stack, with an energy cost spread over a duration. Recipes load from JSON through
 * MAP_CODEC and sync over the network through STREAM_CODEC. Matching accepts the two inputs in
 * either slot order. isDirectOrder decides which order applies, so countForFirstSlot and
 * countForSecondSlot report how many items to take from each slot of the same input that matched.
 */
package de.belvofen.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.belvofen.ModRecipes;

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

/**
 * Arc fusion recipe: fuses two ingredients (each with its own count) into one output stack, using
 * {@link #energy} over {@link #time} ticks.
 */
public class ArcFusionRecipe implements Recipe<ArcFusionInput> {
    /**
     * Used when "energy" is omitted; the codec accepts values from 1 to 10,000,000.
     */
    public static final int DEFAULT_ENERGY = 10000;
    public static final int DEFAULT_TIME = 200;

    /**
     * input_a and input_b are required; each count defaults to 1 and must lie within 1 to 64, and
     * time must lie between 1 and 32,000.
     */
    public static final MapCodec<ArcFusionRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC.fieldOf("input_a").forGetter(ArcFusionRecipe::inputA),
            Ingredient.CODEC.fieldOf("input_b").forGetter(ArcFusionRecipe::inputB),
            Codec.intRange(1, 64).optionalFieldOf("count_a", 1).forGetter(ArcFusionRecipe::countA),
            Codec.intRange(1, 64).optionalFieldOf("count_b", 1).forGetter(ArcFusionRecipe::countB),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(ArcFusionRecipe::result),
            Codec.intRange(1, 10000000).optionalFieldOf("energy", DEFAULT_ENERGY).forGetter(ArcFusionRecipe::energy),
            Codec.intRange(1, 32000).optionalFieldOf("time", DEFAULT_TIME).forGetter(ArcFusionRecipe::time)
    ).apply(instance, ArcFusionRecipe::new));

    /**
     * The seven constructor parameters receive the decoded values by position, so the field order
     * here must match theirs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ArcFusionRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, ArcFusionRecipe::inputA,
            Ingredient.CONTENTS_STREAM_CODEC, ArcFusionRecipe::inputB,
            ByteBufCodecs.VAR_INT, ArcFusionRecipe::countA,
            ByteBufCodecs.VAR_INT, ArcFusionRecipe::countB,
            ItemStackTemplate.STREAM_CODEC, ArcFusionRecipe::result,
            ByteBufCodecs.VAR_INT, ArcFusionRecipe::energy,
            ByteBufCodecs.VAR_INT, ArcFusionRecipe::time,
            ArcFusionRecipe::new
    );

    public static final RecipeSerializer<ArcFusionRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Ingredient inputA;
    private final Ingredient inputB;
    private final int countA;
    private final int countB;
    private final ItemStackTemplate result;
    private final int energy;
    private final int time;

    public ArcFusionRecipe(Ingredient inputA, Ingredient inputB, int countA, int countB, ItemStackTemplate result, int energy, int time) {
        this.inputA = inputA;
        this.inputB = inputB;
        this.countA = countA;
        this.countB = countB;
        this.result = result;
        this.energy = energy;
        this.time = time;
    }

    public Ingredient inputA() {
        return inputA;
    }

    public Ingredient inputB() {
        return inputB;
    }

    public int countA() {
        return countA;
    }

    public int countB() {
        return countB;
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

    /** Energy per tick so that the full energy is drawn within the recipe time (rounded up, at least 1). */
    public int energyPerTick() {
        // Ceiling division: energy 10000 over 200 ticks gives (10000 + 199) / 200 = 50, and energy
        // 10001 gives 10200 / 200 = 51, so the per-tick rate never falls short of the total. For
        // JSON recipes the codec's minimum time of 1 keeps the divisor positive, and the largest
        // energy plus time still fits in an int.
        return Math.max(1, (energy + time - 1) / time);
    }

    private boolean fits(Ingredient ingredient, int count, ItemStack stack) {
        // Empty stacks never fit, so both slots must be filled for any match.
        return !stack.isEmpty() && ingredient.test(stack) && stack.getCount() >= count;
    }

    /**
     * Whether the inputs fit in direct order ({@code first} → A, {@code second} → B), as opposed to the
     * swapped slot assignment that {@link #matches} also accepts.
     */
    public boolean isDirectOrder(ArcFusionInput input) {
        // The direct order is checked before the swapped one, both in matches and in the count
        // methods, so when both orders fit the direct one decides the counts.
        return fits(this.inputA, this.countA, input.first()) && fits(this.inputB, this.countB, input.second());
    }

    @Override
    public boolean matches(ArcFusionInput input, Level level) {
        // Example: A is iron x2, B is iron x1, first holds 1 iron and second holds 3. The direct
        // order fails because first has fewer than 2, but the swap fits, taking A from second and
        // B from first.
        return isDirectOrder(input) || (fits(this.inputA, this.countA, input.second()) && fits(this.inputB, this.countB, input.first()));
    }

    /** How many items to extract from input slot 0 / 1 respectively, given the recipe matched these same inputs. */
    public int countForFirstSlot(ArcFusionInput input) {
        // The result is only meaningful after matches succeeded, because any input that fails the
        // direct order is treated as swapped. In the example above this returns countB = 1 for
        // first, while the second-slot method returns countA = 2.
        return isDirectOrder(input) ? this.countA : this.countB;
    }

    public int countForSecondSlot(ArcFusionInput input) {
        // Mirror of countForFirstSlot: both read the same isDirectOrder result, so together they
        // split countA and countB between the two slots.
        return isDirectOrder(input) ? this.countB : this.countA;
    }

    @Override
    public ItemStack assemble(ArcFusionInput input) {
        // The input is ignored; every call creates a new stack from the result template.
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
    public RecipeSerializer<ArcFusionRecipe> getSerializer() {
        return ModRecipes.ARC_FUSION_SERIALIZER.get();
    }

    @Override
    public RecipeType<ArcFusionRecipe> getType() {
        return ModRecipes.ARC_FUSION_TYPE.get();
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
