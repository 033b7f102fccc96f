package de.belvofen.armor;

import com.mojang.serialization.Codec;

import de.belvofen.ModDataComponents;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * The upgrades smithed onto one endarium armor piece. Stored per stack as a data
 * component from which {@link #level levels} can be looked up by
 * {@link ArmorUpgrade#id}.
 */
public record ArmorUpgrades(Map<String, Integer> levels) {
    /**
     * Immutable; used as the default when a stack has no upgrades component.
     */
    public static final ArmorUpgrades EMPTY = new ArmorUpgrades(Map.of());

    public static final Codec<ArmorUpgrades> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT)
            .xmap(ArmorUpgrades::new, ArmorUpgrades::levels);

    /**
     * The network form is decoded into a HashMap and copied to an immutable map by the
     * constructor.
     */
    public static final StreamCodec<ByteBuf, ArmorUpgrades> STREAM_CODEC = ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT)
            .map(ArmorUpgrades::new, upgrades -> new HashMap<>(upgrades.levels()));

    public ArmorUpgrades {
        // Defensive immutable copy; Map.copyOf rejects null keys and values.
        levels = Map.copyOf(levels);
    }

    public static ArmorUpgrades of(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.ARMOR_UPGRADES.get(), EMPTY);
    }

    /** The current upgrade level, 0 when not installed on this piece. */
    public int level(ArmorUpgrade upgrade) {
        return this.levels.getOrDefault(upgrade.id(), 0);
    }

    public boolean isEmpty() {
        return this.levels.isEmpty();
    }

    /**
     * Returns a new instance, leaving this one unchanged, because component values are shared
     * between stacks.
     */
    public ArmorUpgrades with(ArmorUpgrade upgrade, int level) {
        Map<String, Integer> copy = new HashMap<>(this.levels);
        copy.put(upgrade.id(), level);
        return new ArmorUpgrades(copy);
    }
}
