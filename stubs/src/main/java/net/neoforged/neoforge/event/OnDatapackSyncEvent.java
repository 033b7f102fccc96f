// Stand-in of NeoForge's OnDatapackSyncEvent: listeners name the recipe types to send to the client.
package net.neoforged.neoforge.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final Set<RecipeType<?>> sentRecipeTypes = new LinkedHashSet<>();

    public void sendRecipes(RecipeType<?>... types) {
        Collections.addAll(sentRecipeTypes, types);
    }

    /** The recipe types listeners asked to send (read by host.DataLoader). */
    public Set<RecipeType<?>> getSentRecipeTypes() {
        return sentRecipeTypes;
    }
}
