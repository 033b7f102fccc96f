/*
 * Smithing recipe that raises one upgrade level on a single Endarium armor piece. upgradeFor does
 * the whole check: the template must be empty, the base must be Endarium armor, the addition must
 * name an upgrade for that armor's slot, the stack must cover the cost, and the level must be
 * below the maximum. matches and assemble both call it, so they always agree. There is one shared
 * instance, and its codecs carry no data. The base and addition ingredients are built on first
 * request and then cached in that instance.
 */
package de.belvofen.recipe;

import com.mojang.serialization.MapCodec;

import de.belvofen.ModDataComponents;
import de.belvofen.ModItems;
import de.belvofen.ModRecipes;
import de.belvofen.armor.ArmorUpgrade;
import de.belvofen.armor.ArmorUpgrades;
import de.belvofen.armor.EndariumArmorItem;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Verbessert ein einzelnes Endarium-Rüstungsteil im Schmiedetisch: Rüstung als
 * Basis, ein Upgrade-Item als Zugabe, Template leer. Die Zugabe muss die Kosten
 * des Upgrades decken, und das Upgrade darf noch nicht auf Maximalstufe sein.
 */
public class ArmorUpgradeRecipe implements SmithingRecipe {
	/**
	 * The constructor is private, so this is the only instance and decoding always returns it.
	 */
	public static final ArmorUpgradeRecipe INSTANCE = new ArmorUpgradeRecipe();

	/**
	 * A unit codec writes nothing and reads back INSTANCE, so a recipe file needs no fields beyond
	 * its type.
	 */
	public static final MapCodec<ArmorUpgradeRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
	public static final StreamCodec<RegistryFriendlyByteBuf, ArmorUpgradeRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);
	public static final RecipeSerializer<ArmorUpgradeRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	/**
	 * Both stay null until baseIngredient or additionIngredient first runs.
	 */
	private @Nullable Ingredient base;
	private @Nullable Ingredient addition;

	private ArmorUpgradeRecipe() {
	}

	/** Ergibt das passende Upgrade, oder null, wenn die Eingabe nicht passt. */
	private static @Nullable ArmorUpgrade upgradeFor(SmithingRecipeInput input) {
		ItemStack armor = input.base();
		if (input.template().isEmpty() && armor.getItem() instanceof EndariumArmorItem) {
			ArmorUpgrade upgrade = ArmorUpgrade.find(EndariumArmorItem.slotOf(armor), input.addition());
			// The upgrade is looked up from the armor slot together with the addition stack. For
			// example, with a cost of 4, an addition of 3 items gives null. With a current level
			// of 2 and a maximum of 3, it passes and assemble produces level 3.
			if (upgrade != null
					&& input.addition().getCount() >= upgrade.cost()
					&& ArmorUpgrades.of(armor).level(upgrade) < upgrade.maxLevel()) {
				return upgrade;
			}
		}
		return null;
	}

	@Override
	public boolean matches(SmithingRecipeInput input, Level level) {
		// This is the same check assemble repeats, so a matching input never assembles to empty.
		return upgradeFor(input) != null;
	}

	@Override
	public ItemStack assemble(SmithingRecipeInput input) {
		ArmorUpgrade upgrade = upgradeFor(input);
		if (upgrade == null) {
			return ItemStack.EMPTY;
		}

		// The copy has a count of 1, so a stacked base still yields one piece and the input stack
		// is left unchanged.
		ItemStack result = input.base().copyWithCount(1);
		ArmorUpgrades upgrades = ArmorUpgrades.of(result);
		// The level is read from the copy and written back one higher; for example, level 0
		// becomes 1.
		result.set(ModDataComponents.ARMOR_UPGRADES.get(),
				upgrades.with(upgrade, upgrades.level(upgrade) + 1));
		return result;
	}

	@Override
	public Optional<Ingredient> templateIngredient() {
		return Optional.empty();
	}

	@Override
	public Ingredient baseIngredient() {
		if (base == null) { // erst beim ersten Aufruf aufbauen
			base = Ingredient.of(
					ModItems.ENDARIUM_HELMET.get(), ModItems.ENDARIUM_CHESTPLATE.get(),
					ModItems.ENDARIUM_LEGGINGS.get(), ModItems.ENDARIUM_BOOTS.get());
		}
		return base;
	}

	@Override
	public Optional<Ingredient> additionIngredient() {
		if (addition == null) {
			// distinct keeps an item only once when several upgrades share it.
			addition = Ingredient.of(Arrays.stream(ArmorUpgrade.values()).map(ArmorUpgrade::item).distinct());
		}
		return Optional.of(addition);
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
	public RecipeSerializer<ArmorUpgradeRecipe> getSerializer() {
		return ModRecipes.ARMOR_UPGRADE_SERIALIZER.get();
	}

	@Override
	public PlacementInfo placementInfo() {
		return PlacementInfo.NOT_PLACEABLE;
	}
}
