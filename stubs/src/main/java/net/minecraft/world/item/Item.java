// Stand-in of Minecraft's Item: default components, name and the use hooks the mod overrides.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final DataComponentMap components;
    /** The mining rule of a tool made by Properties.pickaxe: correct for these blocks unless the material denies them. */
    private final TagKey<Block> mineable;
    private final TagKey<Block> incorrect;

    public Item(Properties properties) {
        this.components = properties.components.copy();
        this.mineable = properties.mineable;
        this.incorrect = properties.incorrect;
    }

    /**
     * Only items built with Properties.pickaxe can pass; in the game an item's tool component
     * decides, so axes, shovels, hoes and swords there are correct for their blocks, but never
     * here.
     */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return mineable != null && !state.is(incorrect) && state.is(mineable);
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The default components of every stack of this item (changed by ModifyDefaultComponentsEvent). */
    public DataComponentMap components() {
        return components;
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName(ItemStack stack) {
        Component name = stack.get(DataComponents.ITEM_NAME);
        return name != null ? name : Component.translatable(getDescriptionId());
    }

    public void onCraftedBy(ItemStack stack, Player player) {
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class Properties {
        final DataComponentMap components = new DataComponentMap();
        TagKey<Block> mineable;
        TagKey<Block> incorrect;

        public Properties() {
            components.set(DataComponents.MAX_STACK_SIZE, 64);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        /**
         * The game also sets a DAMAGE component of 0; this stub does not, so a new stack has no
         * damage value.
         */
        public Properties durability(int damage) {
            return component(DataComponents.MAX_DAMAGE, damage).stacksTo(1);
        }

        /**
         * Unlike the game, no armor attribute modifiers are added.
         */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return durability(type.getDurability(material.durability()))
                    .component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), material.equipSound(), material.assetId()));
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            this.mineable = BlockTags.MINEABLE_WITH_PICKAXE;
            this.incorrect = material.incorrectBlocksForDrops();
            return tool(material, attackDamage);
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage);
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage);
        }

        /**
         * Only an attack damage modifier is set and attackSpeed goes unused, while the game's
         * tools also get an attack speed modifier.
         */
        private Properties tool(ToolMaterial material, float attackDamage) {
            return durability(material.durability()).component(DataComponents.ATTRIBUTE_MODIFIERS,
                    ItemAttributeModifiers.EMPTY.withModifierAdded(Attributes.ATTACK_DAMAGE,
                            new AttributeModifier(Identifier.withDefaultNamespace("base_attack_damage"),
                                    attackDamage + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE),
                            EquipmentSlotGroup.MAINHAND));
        }
    }
}
