// Stand-in JEI runtime: the built-in plugin that owns vanilla categories (only smelting, which the mod names).
package mezz.jei.library;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import net.minecraft.resources.Identifier;

final class VanillaPlugin implements IModPlugin {
    @Override
    public Identifier getPluginUid() {
        return Identifier.fromNamespaceAndPath("jei", "minecraft");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new SmeltingCategory());
    }
}
