/*
 * Boots one TestWorld and checks, through that world, that registration reached the block, item,
 * block entity, menu and recipe serializer registries. It also checks that a JSON recipe loaded as
 * the mod's alloy-smelting class, and that a block capability and a tick-driven player handler
 * respond. The last checks cover which recipes reach the client. The steps share the world's
 * state, so the capability check needs the generator placed just before it, and the effect check
 * needs the ingot held during the ticks.
 */
package de.belvofen;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belvofen.blockentity.CoalGeneratorBlockEntity;
import de.belvofen.recipe.AlloySmeltingRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;

class BootTest {
    /**
     * Every lookup goes through the "belvofen" namespace, so each check finds the mod's own entry
     * and not a vanilla one with the same path.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("belvofen", path);
    }

    @Test
    void bootRegistersTheModAndWiresItsHandlers() {
        TestWorld world = new TestWorld();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(id("reactor_controller")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("machine_plating_stairs")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("crusher")));
        assertTrue(BuiltInRegistries.MENU.containsKey(id("germanium_miner")));
        assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.containsKey(id("armor_upgrade")));
        // The recipe is found by scanning the server's recipe map for its id; orElseThrow fails
        // the test if the recipe never loaded, before the class check runs.
        assertInstanceOf(AlloySmeltingRecipe.class,
                world.game.server().getRecipeManager().recipeMap().values().stream()
                        .filter(h -> h.id().identifier().equals(id("germanium_from_clump"))).findFirst().orElseThrow().value());

        // Capabilities (mod bus) are registered ...
        BlockPos pos = new BlockPos(0, 64, 0);
        world.place(pos, ModBlocks.COAL_GENERATOR.get());
        // The entity's class shows the block was placed with its own block entity, which the
        // capability lookup below reaches.
        assertInstanceOf(CoalGeneratorBlockEntity.class, world.level.getBlockEntity(pos));
        assertNotNull(world.level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.NORTH));
        // ... and so are the game-bus handlers: holding uranium makes the player radioactive.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.Uranium_Ingot.get()));
        // Ten ticks give the handler time to react to the held ingot before the effect is checked.
        world.tick(10);
        assertTrue(world.player.hasEffect(ModEffects.RADIOACTIVE));
        // The mod's own recipe types reach the client, vanilla smelting stays on the server.
        assertTrue(world.game.clientRecipes().values().stream().anyMatch(h -> h.id().identifier().equals(id("endarium_ingot"))));
        // This id must be missing from the client set, while the mod's own endarium recipe above
        // must be present.
        assertTrue(world.game.clientRecipes().values().stream().noneMatch(h -> h.id().identifier().equals(id("uranium_ingot_from_dust"))));
    }
}
