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
    public interface Initializer {
        void run(DataComponentMap.Builder components, HolderLookup.Provider context, Item item);
    }

    public void modify(ItemLike item, Initializer patch) {
        Item resolved = item.asItem();
        DataComponentMap.Builder components = DataComponentMap.builder();
        patch.run(components, RegistryAccess.BUILT_IN, resolved);
        resolved.components().asMap().putAll(components.build().asMap());
    }
}
