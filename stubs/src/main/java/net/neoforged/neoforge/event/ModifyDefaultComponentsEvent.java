// Stand-in of NeoForge's ModifyDefaultComponentsEvent: changes the default components of items.
package net.neoforged.neoforge.event;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public class ModifyDefaultComponentsEvent extends Event {
    @FunctionalInterface
    public interface Modifier {
        void modify(DataComponentMap components, HolderLookup.Provider registries, Item item);
    }

    public void modify(ItemLike item, Modifier modifier) {
        Item resolved = item.asItem();
        modifier.modify(resolved.components(), RegistryAccess.BUILT_IN, resolved);
    }
}
