/*
 * Registers two item data components: the armour upgrade set and a stored energy amount. Both are
 * persistent, so they are saved with the item stack. Both are also network-synchronised, so
 * clients see the same value; each uses a codec for saving and a stream codec for packets.
 */
package de.belvofen;

import com.mojang.serialization.Codec;

import de.belvofen.armor.ArmorUpgrades;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    private ModDataComponents() {}

    /**
     * Register for data component types. The suppliers below resolve only after it has been
     * attached to the mod bus.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "belvofen");

    /** The upgrades smithed onto an Endarium armour piece. */
    public static final Supplier<DataComponentType<ArmorUpgrades>> ARMOR_UPGRADES = DATA_COMPONENTS.register("armor_upgrades",
            () -> DataComponentType.<ArmorUpgrades>builder()
                    .persistent(ArmorUpgrades.CODEC)
                    .networkSynchronized(ArmorUpgrades.STREAM_CODEC)
                    .build());

    /** Energy a broken coal generator keeps on its item, restored when it is placed again. */
    public static final Supplier<DataComponentType<Integer>> GENERATOR_ENERGY = DATA_COMPONENTS.register("generator_energy",
            () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());
}
