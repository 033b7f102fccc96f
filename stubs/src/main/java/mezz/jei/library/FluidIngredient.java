// Stand-in JEI runtime: a fluid placed in a recipe slot, amount in millibuckets.
package mezz.jei.library;

import net.minecraft.world.level.material.Fluid;

public record FluidIngredient(Fluid fluid, long amount) {}
