/*
 * Declares display styles for items (a custom name, a name color and extra info lines) and applies
 * the name part to item defaults. define fills STYLES through the chained Style builder. resolved
 * builds the Item-keyed lookup once, calling define first if nothing is registered, and both get
 * and onModifyComponents read that lookup. Info lines are only stored here and exposed through
 * Style.info() to callers of get. Both maps keep declaration order.
 */
package de.belvofen.misc;

import de.belvofen.ModBlocks;
import de.belvofen.ModItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;

public final class ItemStyles {

    private ItemStyles() {
    }

    /**
     * Each chain adds to the Style for its item, and a second style call for the same item appends
     * to that Style. Items given no color or name keep their default name and only gain info
     * lines.
     */
    private static void define() {
        style(ModBlocks.ENDARIUM_BLOCK).color(ChatFormatting.AQUA)
            .info("A mysterious metal from the depths of the End.")
            .info("Charged Endarium energy flows through this block.", ChatFormatting.LIGHT_PURPLE);

        style(ModBlocks.Endarium_Raw_Block).color(ChatFormatting.LIGHT_PURPLE)
            .info("Raw Endarium, still brimming with untamed energy.");

        // Integer colors are taken as RGB, and Style.color(int) masks off any alpha byte.
        style(ModItems.Endarium_Ingot).color(0xB06CFF)
            .info("Fused in the Arc Fusion Chamber..", ChatFormatting.DARK_PURPLE);

        style(ModItems.Galaxis_Quarz).color(0x5BE0F0)
            .info("There are traces of amethysts to be seen.");

        // Color only: the name is tinted, but no info lines are added.
        style(ModItems.GermaniumClump).color(ChatFormatting.GREEN);
        style(ModItems.Speed_upgrade).color(ChatFormatting.GREEN)
            .info("Increases the speed of the machine.", ChatFormatting.GRAY)
            .info("Each upgrade doubles the speed (2x, 4x, 8x ...)", ChatFormatting.AQUA)
            .info("+25% energy per operation each", ChatFormatting.RED)
            .info("Max. 8 per machine", ChatFormatting.DARK_GRAY);
        style(ModItems.Efficient_upgrade).color(ChatFormatting.GREEN)
            .info("Increases the efficiency of the machine.", ChatFormatting.GRAY)
            .info("-20% energy per operation each", ChatFormatting.AQUA)
            .info("Generator: +25% energy per coal each", ChatFormatting.AQUA)
            .info("Max. 8 per machine", ChatFormatting.DARK_GRAY);

        style(ModItems.ENDARIUM_PICKAXE).color(0xB06CFF)
            .info("Forged from Netherite and pure Endarium.")
            .info("Mines faster than Netherite.", ChatFormatting.AQUA)
            .info("Can mine blocks that need Endarium tools.", ChatFormatting.LIGHT_PURPLE);

        style(ModItems.ENDARIUM_AXE).color(0xB06CFF)
            .info("Forged from Netherite and pure Endarium.")
            .info("Chops faster than Netherite.", ChatFormatting.AQUA);

        style(ModItems.ENDARIUM_SHOVEL).color(0xB06CFF)
            .info("Forged from Netherite and pure Endarium.")
            .info("Digs faster than Netherite.", ChatFormatting.AQUA);

        style(ModItems.ENDARIUM_HOE).color(0xB06CFF)
            .info("Forged from Netherite and pure Endarium.")
            .info("Even the End can be farmed.", ChatFormatting.AQUA);

        // No color or name is set here, so buildName returns null and the default name is left
        // untouched; only the info lines apply.
        style(ModBlocks.REACTOR_CONTROLLER)
            .info("Heart of the reactor multiblock.")
            .info("Build a hollow box from 3x3x3 up to 7x7x7:", ChatFormatting.GRAY)
            .info("edges = Reactor Casing, walls = Casing/Port/Reactor Glass", ChatFormatting.GRAY)
            .info("Bigger inside = more power and more heat.", ChatFormatting.AQUA)
            .info("Burns Uranium Ingots, cool it with water!", ChatFormatting.YELLOW);
        style(ModBlocks.REACTOR_CASING)
            .info("Frame block for the reactor.");
        style(ModBlocks.REACTOR_PORT)
            .info("Connects the reactor to pipes and cables.")
            .info("Right-click to switch mode:", ChatFormatting.GRAY)
            .info("Input: Uranium + Water", ChatFormatting.AQUA)
            .info("Energy: pushes FE out", ChatFormatting.GREEN)
            .info("Waste: pushes Nuclear Waste out", ChatFormatting.YELLOW);
        style(ModBlocks.REACTOR_GLASS)
            .info("Connected glass - also great for windows in your base.")
            .info("In a reactor: walls only, not on edges.", ChatFormatting.GRAY)
            .info("Watch the cooling water rise inside!", ChatFormatting.AQUA);

        style(ModBlocks.INFINITE_WATER).color(0x3F76E4)
            .info("Endless water on every side, no transfer limit.")
            .info("Works with pipes from any mod.", ChatFormatting.AQUA)
            .info("Pushes water into anything next to it.", ChatFormatting.AQUA)
            .info("Right-click with a bucket to fill it.", ChatFormatting.GRAY);

        style(ModItems.NUCLEAR_WASTE).color(0x9ACD32)
            .info("Spent reactor fuel. Highly radioactive!", ChatFormatting.YELLOW);

        style(ModItems.ENDARIUM_HELMET).color(0xB06CFF)
            .info("Upgrade at the Smithing Table (no template):")
            .info("Golden Carrot → Night Vision", ChatFormatting.AQUA)
            .info("Heart of the Sea → Water Breathing", ChatFormatting.AQUA)
            .info("10 Endarium Ingots → +1 Heart (max 10x)", ChatFormatting.AQUA);
        style(ModItems.ENDARIUM_CHESTPLATE).color(0xB06CFF)
            .info("Upgrade at the Smithing Table (no template):")
            .info("Nether Star → Creative Flight", ChatFormatting.AQUA)
            .info("10 Endarium Ingots → +1 Heart (max 10x)", ChatFormatting.AQUA);
        style(ModItems.ENDARIUM_LEGGINGS).color(0xB06CFF)
            .info("Upgrade at the Smithing Table (no template):")
            .info("Magma Cream → Fire Immunity", ChatFormatting.AQUA)
            .info("16 Sugar → +15% Speed (max 3x)", ChatFormatting.AQUA)
            .info("10 Endarium Ingots → +1 Heart (max 10x)", ChatFormatting.AQUA);
        style(ModItems.ENDARIUM_BOOTS).color(0xB06CFF)
            .info("Upgrade at the Smithing Table (no template):")
            .info("Phantom Membrane → No Fall Damage", ChatFormatting.AQUA)
            .info("Rabbit's Foot → Higher Jumps (max 3x)", ChatFormatting.AQUA)
            .info("10 Endarium Ingots → +1 Heart (max 10x)", ChatFormatting.AQUA);

        style(ModItems.ENDARIUM_SHWORD).color(0xB06CFF)
            .info("A blade reforged from the Wither's remains.")
            .info("Unbreakable.", ChatFormatting.AQUA);

        style(ModItems.WEAPON_SCRAP).color(0xFF4FD8)
            .info("Remains of a weapon, torn from the Wither.")
            .info("50% chance to drop from the Wither", ChatFormatting.LIGHT_PURPLE);
        style(ModItems.ENDARIUM_UPGRADE_SMITHING_TEMPLATE).color(0xB06CFF)
            .info("Found only in End City treasure chests.", ChatFormatting.LIGHT_PURPLE);

        style(ModItems.Raw_Uranium).color(0x7CFC00).info("Found deep within the deepslate layer.");
        style(ModItems.Uranium_Dust).color(0x7CFC00).info("Can be smelted into an Uranium Ingot.");
        style(ModItems.Uranium_Ingot).color(0x3AFF14).info("Highly energetic. Handle with care.")
            .info("Radioactive", ChatFormatting.GREEN);
        style(ModItems.URANIUM_BLOCK).color(0x3AFF14)
            .info("Nine Uranium Ingots, compressed.");

        style(ModItems.CRUSHER)
            .info("Grinds ores, raw metals and ingots into dust.")
            .info("Ores give double, raw metals a bonus chance.", ChatFormatting.AQUA)
            .info("Also knows the crushing recipes of other mods.", ChatFormatting.AQUA);
        style(ModItems.ENDARIUM_DUST).color(0xB06CFF)
            .info("Fuse it with Galaxis Quartz in the Arc Fusion Chamber.", ChatFormatting.DARK_PURPLE);
        style(ModItems.GERMANIUM_DUST)
            .info("Smelts into an ingot in the Electric Smelter.");
        style(ModItems.DEV_TOOL).color(0xB06CFF)
            .info("Right-click a spawner: it spawns Galaxius.", ChatFormatting.LIGHT_PURPLE)
            .info("Shift + right-click a block: summon Galaxius.", ChatFormatting.LIGHT_PURPLE);
    }

    /**
     * One info line: its text and a 24-bit RGB color.
     */
    public record InfoLine(Component text, int color) {
    }

    /**
     * Mutable builder for one item's style; each setter returns this so calls chain.
     */
    public static final class Style {

        /**
         * Kept as an ItemLike and turned into an Item only in resolved, after define has run.
         */
        private final ItemLike item;
        private String customName;
        /**
         * Null means no color was set, and buildName uses this to decide whether to rename at all.
         */
        private Integer color;
        private final List<InfoLine> info = new ArrayList<>();

        private Style(ItemLike item) {
            this.item = item;
        }

        /**
         * Overrides the translated name with a literal string.
         */
        public Style name(String name) {
            this.customName = name;
            return this;
        }

        public Style color(int rgb) {
            // Masks off anything above 24 bits. For example, 0xFFB06CFF becomes 0xB06CFF.
            this.color = rgb & 0xFFFFFF;
            return this;
        }

        public Style color(ChatFormatting formatting) {
            Integer rgb = formatting.getColor();
            // Formatting codes without a color leave any earlier color in place.
            if (rgb != null) {
                this.color = rgb;
            }
            return this;
        }

        public Style info(String text) {
            // The default info color is gray.
            return this.info(text, ChatFormatting.GRAY);
        }

        public Style info(String text, ChatFormatting formatting) {
            Integer rgb = formatting.getColor();
            // Codes that carry no color fall back to 0xAAAAAA.
            return this.info(text, rgb == null ? 0xAAAAAA : rgb);
        }

        public Style info(String text, int rgb) {
            this.info.add(new InfoLine(Component.literal(text), rgb & 0xFFFFFF));
            return this;
        }

        /**
         * Works like info, but the text is a translation key resolved when displayed.
         */
        public Style infoKey(String translationKey, ChatFormatting formatting) {
            Integer rgb = formatting.getColor();
            this.info.add(new InfoLine(Component.translatable(translationKey), rgb == null ? 0xAAAAAA : rgb));
            return this;
        }

        /**
         * Returns the backing list itself.
         */
        public List<InfoLine> info() {
            return this.info;
        }

        /**
         * Returns null when neither a name nor a color is set, which tells onModifyComponents to
         * skip the item. Otherwise it returns the literal custom name or the item's translated
         * default name, tinted if a color exists.
         */
        private MutableComponent buildName(Item resolved) {
            if (this.customName == null && this.color == null) {
                return null;
            }
            MutableComponent name = this.customName != null
                ? Component.literal(this.customName)
                : Component.translatable(translationKey(resolved));
            return this.color != null ? name.withColor(this.color) : name;
        }
    }

    /**
     * Builds the standard translation key. A BlockItem with id examplemod:foo gives
     * block.examplemod.foo, and any other item gives item.examplemod.foo.
     */
    private static String translationKey(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        String prefix = item instanceof BlockItem ? "block" : "item";
        return prefix + "." + id.getNamespace() + "." + id.getPath();
    }

    /**
     * Styles in declaration order, keyed by the ItemLike passed to style.
     */
    private static final Map<ItemLike, Style> STYLES = new LinkedHashMap<>();
    /**
     * Lazily built Item lookup; it is null until resolved first runs.
     */
    private static Map<Item, Style> byItem;

    /**
     * Reuses an existing Style for the same ItemLike, so repeated calls merge into one.
     */
    private static Style style(ItemLike item) {
        return STYLES.computeIfAbsent(item, Style::new);
    }

    /**
     * Synchronized so concurrent first callers build the lookup only once; later calls return the
     * cached map.
     */
    private static synchronized Map<Item, Style> resolved() {
        if (byItem == null) {
            // Keeps define, whose info calls append, from running when styles are already
            // registered.
            if (STYLES.isEmpty()) {
                define();
            }
            Map<Item, Style> map = new LinkedHashMap<>();
            for (Style s : STYLES.values()) {
                // If two ItemLikes resolve to the same Item, the later Style replaces the earlier
                // one.
                map.put(s.item.asItem(), s);
            }
            byItem = map;
        }
        return byItem;
    }

    /**
     * Returns null when the stack's item has no style.
     */
    public static Style get(ItemStack stack) {
        return resolved().get(stack.getItem());
    }

    /**
     * Sets ITEM_NAME on the default components of every styled item that has a name or color;
     * items whose buildName returns null are left alone.
     */
    public static void onModifyComponents(ModifyDefaultComponentsEvent event) {
        for (Map.Entry<Item, Style> entry : resolved().entrySet()) {
            // The name component is built once per item and shared by its modifier.
            MutableComponent name = entry.getValue().buildName(entry.getKey());
            if (name != null) {
                event.modify(entry.getKey(),
                    (components, registries, item) -> components.set(DataComponents.ITEM_NAME, name));
            }
        }
    }
}
