/*
 * Runs the mod's plugin inside the test world's JEI runtime. The first test checks what the plugin
 * registers: its six categories in order, recipe counts, catalysts and the reactor info page. The
 * second test lays out one recipe of each category. It checks slot positions, contents and
 * tooltips with assertSlot and uses draw to collect the strings the category renders.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.armor.ArmorUpgrade;
import de.belvofen.armor.ArmorUpgrades;
import de.belvofen.compat.jei.AlloySmeltingCategory;
import de.belvofen.compat.jei.ArcFusionCategory;
import de.belvofen.compat.jei.ArmorUpgradeCategory;
import de.belvofen.compat.jei.CrushingCategory;
import de.belvofen.compat.jei.FluidInfusionCategory;
import de.belvofen.compat.jei.MobDropCategory;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.FluidIngredient;
import mezz.jei.library.JeiRuntime;
import mezz.jei.library.RecipeLayout;
import mezz.jei.library.RecipeSlot;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

class JeiPluginTest {
    private final TestWorld world = new TestWorld();
    private final JeiRuntime jei = world.game.jei();

    /** Draws the laid-out recipe and returns the texts the category wrote. */
    private static List<String> draw(RecipeLayout<?> layout) {
        List<String> texts = new ArrayList<>();
        // The graphics object is sized to the category and records every string passed to text
        // before drawing it as usual.
        layout.draw(new GuiGraphicsExtractor(layout.category().getWidth(), layout.category().getHeight()) {
            @Override
            public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {
                texts.add(text.getString());
                super.text(font, text, x, y, argb, shadow);
            }
        }, -1, -1);
        return texts;
    }

    private static void assertSlot(RecipeSlot slot, int x, int y, Item item) {
        // Compares x and y together so a failure shows both, and checks only the first of the
        // slot's stacks.
        assertEquals(List.of(x, y), List.of(slot.x(), slot.y()), slot.toString());
        assertTrue(slot.itemStacks().getFirst().is(item), slot.toString());
    }

    @Test
    void pluginRegistersCategoriesRecipesCatalystsAndInfoPages() {
        // Only ids in the mod's namespace are kept, so categories registered elsewhere do not
        // affect the order checked.
        assertEquals(List.of("belvofen:arc_fusion", "belvofen:alloy_smelting", "belvofen:mob_drops",
                        "belvofen:armor_upgrades", "belvofen:fluid_infusion", "belvofen:crushing"),
                jei.categories().stream().map(c -> c.getRecipeType().getUid().toString())
                        .filter(uid -> uid.startsWith("belvofen:")).toList());
        // Every alloy recipe known to the client reaches the viewer, and there is one armour
        // recipe per ArmorUpgrade constant.
        assertEquals(world.game.clientRecipes().byType(ModRecipes.ALLOY_SMELTING_TYPE.get()).size(),
                jei.recipes(AlloySmeltingCategory.TYPE).size());
        assertEquals(ArmorUpgrade.values().length, jei.recipes(ArmorUpgradeCategory.TYPE).size());
        // The electric smelter is listed first among the catalysts of ordinary smelting.
        assertTrue(jei.catalysts(RecipeTypes.SMELTING).getFirst().is(ModItems.ELECTRIC_SMELTER.get()));
        assertEquals(List.of(Items.WATER_BUCKET, Items.LAVA_BUCKET),
                jei.catalysts(FluidInfusionCategory.TYPE).stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(ModItems.REACTOR_CONTROLLER.get(), ModItems.REACTOR_CASING.get(), ModItems.REACTOR_PORT.get()),
                jei.infoPages().getFirst().stacks().stream().map(ItemStack::getItem).toList());
        assertTrue(jei.infoPages().getFirst().lines().getFirst().getString().startsWith("Build a hollow box"));
    }

    @Test
    void eachCategoryLaysOutAndDrawsARecipe() {
        RecipeLayout<?> arc = jei.layout(ArcFusionCategory.TYPE, jei.recipes(ArcFusionCategory.TYPE).stream()
                .filter(r -> r.resultStack().is(ModItems.Endarium_Ingot.get())).findFirst().orElseThrow());
        // Slots 1 and 2 hold the quartz input and the ingot output, 64 pixels apart.
        assertSlot(arc.slots().get(1), 21, 4, ModItems.Galaxis_Quarz.get());
        assertSlot(arc.slots().get(2), 85, 4, ModItems.Endarium_Ingot.get());
        assertEquals(1, draw(arc).size());

        RecipeLayout<?> alloy = jei.layout(AlloySmeltingCategory.TYPE, jei.recipes(AlloySmeltingCategory.TYPE).stream()
                .filter(r -> r.resultStack().is(ModItems.Germanium.get())).findFirst().orElseThrow());
        // All three input slots exist even when unused; this recipe fills only the first.
        assertEquals(List.of(1, 0, 0), alloy.slots(RecipeIngredientRole.INPUT).stream().map(s -> s.ingredients().size()).toList());
        assertSlot(alloy.slots(RecipeIngredientRole.OUTPUT).getFirst(), 93, 4, ModItems.Germanium.get());
        assertEquals(1, draw(alloy).size());

        // An output whose tag holds no item gets no slot or chance label but keeps its place; chances show in tooltip and text.
        RecipeLayout<?> crush = jei.layout(CrushingCategory.TYPE, jei.recipes(CrushingCategory.TYPE).stream()
                .filter(r -> r.accepts(new ItemStack(Items.WITHER_SKELETON_SKULL))).findFirst().orElseThrow());
        // The input needs 3 skulls. The dust output has no tooltip, while the nuclear waste shows
        // its 25% chance in the tooltip and among the drawn texts; no 50% label is drawn.
        assertEquals(3, crush.slots().getFirst().itemStacks().getFirst().getCount());
        assertSlot(crush.slots().get(1), 58, 4, ModItems.Uranium_Dust.get());
        assertSlot(crush.slots().get(2), 102, 4, ModItems.NUCLEAR_WASTE.get());
        assertTrue(crush.slots().get(1).tooltip().isEmpty());
        assertEquals("Chance: 25%", crush.slots().get(2).tooltip().getFirst().getString());
        List<String> crushTexts = draw(crush);
        assertTrue(crushTexts.contains("25%") && !crushTexts.contains("50%"), crushTexts.toString());

        RecipeLayout<?> infuse = jei.layout(FluidInfusionCategory.TYPE, jei.recipes(FluidInfusionCategory.TYPE).stream()
                .filter(r -> r.resultStack().is(ModItems.GermaniumClump.get())).findFirst().orElseThrow());
        // Two of the first input are needed, slot 3 shows 1000 mB of water, and the last drawn
        // text says the fluid is used up.
        assertEquals(2, infuse.slots().getFirst().itemStacks().getFirst().getCount());
        assertEquals(List.of(new FluidIngredient(Fluids.WATER, 1000)), infuse.slots().get(3).fluids());
        assertSlot(infuse.slots().get(4), 113, 4, ModItems.GermaniumClump.get());
        assertEquals("Uses up the fluid", draw(infuse).getLast());

        RecipeLayout<?> mob = jei.layout(MobDropCategory.TYPE, jei.recipes(MobDropCategory.TYPE).getFirst());
        // The first slot is for display only, not an input. The drop slot shows its 50% chance in
        // the tooltip and at the end of the first drawn line.
        assertEquals(RecipeIngredientRole.RENDER_ONLY, mob.slots().getFirst().role());
        assertSlot(mob.slots().get(1), 63, 4, ModItems.WEAPON_SCRAP.get());
        assertEquals("Drop chance: 50%", mob.slots().get(1).tooltip().getFirst().getString());
        assertTrue(draw(mob).getFirst().endsWith("  •  50%"));

        // Every armour piece of the upgrade's slots, each linked to itself holding the upgrade at level 1.
        RecipeLayout<ArmorUpgrade> armor = jei.layout(ArmorUpgradeCategory.TYPE, ArmorUpgrade.HEALTH);
        // Slot 0 lists the plain armour pieces, slot 2 the same pieces with the upgrade, and slot
        // 1 a stack of 10 that matches the drawn stacking limit.
        List<ItemStack> pieces = armor.slots().get(0).itemStacks();
        List<ItemStack> upgraded = armor.slots().get(2).itemStacks();
        assertEquals(4, upgraded.size());
        for (int i = 0; i < 4; i++) {
            assertTrue(ItemStack.isSameItem(pieces.get(i), upgraded.get(i)));
            assertEquals(1, ArmorUpgrades.of(upgraded.get(i)).level(ArmorUpgrade.HEALTH));
            assertTrue(ArmorUpgrades.of(pieces.get(i)).isEmpty());
        }
        assertEquals(10, armor.slots().get(1).itemStacks().getFirst().getCount());
        // A single focus link ties the plain pieces to their upgraded copies.
        assertEquals(List.of(List.of(armor.slots().get(0), armor.slots().get(2))), armor.focusLinks());
        assertTrue(draw(armor).contains("Stacks up to 10 times"));
    }
}
