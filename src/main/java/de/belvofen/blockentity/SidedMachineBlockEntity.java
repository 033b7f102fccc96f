package de.belvofen.blockentity;

import de.belvofen.sideconfig.SideConfig;
import de.belvofen.sideconfig.SideMode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;

/**
 * A container machine whose sides are set in its menu (coal generator, smelter, crusher): the
 * {@link SideConfig}, saved with the block entity, and one cached item handler per side.
 */
public abstract class SidedMachineBlockEntity extends ContainerBlockEntity implements WorldlyContainer {
    protected final SideConfig sideConfig;
    /**
     * One cached handler per direction, indexed by get3DDataValue (0 to 5).
     */
    private final ResourceHandler<ItemResource>[] sideHandlers = new ResourceHandler[6];

    protected SidedMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size, SideMode[] defaultSides) {
        super(type, pos, state, size);
        // Every change of the side configuration runs onSideConfigChanged.
        this.sideConfig = new SideConfig(defaultSides, this::onSideConfigChanged);
    }

    private void onSideConfigChanged() {
        // Marks the block for saving; while no level is set yet, only that happens.
        setChanged();
        // Capabilities are cached by the level.
        if (level != null) level.invalidateCapabilities(worldPosition);
    }

    public SideConfig getSideConfig() {
        return sideConfig;
    }

    /** The item handler of a side, created once and reused; the caller decides whether the side is open. */
    protected ResourceHandler<ItemResource> sideHandler(Direction side) {
        int i = side.get3DDataValue();
        // Created on first request and kept for the life of the block entity; a side change does
        // not replace it.
        if (sideHandlers[i] == null) sideHandlers[i] = new WorldlyContainerWrapper(this, side);
        return sideHandlers[i];
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Saved and loaded under the same key, "sideConfig"; renaming it on one side alone loses
        // the stored setting.
        sideConfig.save(output, "sideConfig");
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        sideConfig.load(input, "sideConfig");
    }
}
