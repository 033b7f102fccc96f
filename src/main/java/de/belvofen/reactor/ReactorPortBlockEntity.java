package de.belvofen.reactor;

import de.belvofen.ModBlockEntities;
import de.belvofen.ModEnergyTransfer;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

/**
 * A port linked to a reactor controller. Depending on its mode it exposes the controller's
 * buffers as capabilities and pushes waste or energy out to its neighbours.
 */
public class ReactorPortBlockEntity extends BlockEntity {

    /** Maximum energy pushed to neighbours per tick. */
    public static final int MAX_ENERGY_PUSH = 100_000;

    private @Nullable BlockPos controllerPos;

    public ReactorPortBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(ModBlockEntities.REACTOR_PORT.get(), worldPosition, blockState);
    }

    public PortMode getMode() {
        return getBlockState().getValue(ReactorPortBlock.MODE);
    }

    /** Links this port to a controller; {@code null} detaches. */
    void setController(@Nullable BlockPos pos) {
        // Invalidation is skipped when the target is unchanged, so cached neighbour capabilities
        // stay valid.
        if (Objects.equals(controllerPos, pos)) return;
        controllerPos = pos;
        if (level != null) {
            // The capabilities we hand out now point at somewhere else.
            level.invalidateCapabilities(worldPosition);
        }
    }

    public @Nullable ReactorControllerBlockEntity getController() {
        if (controllerPos == null || level == null) return null;
        if (!(level.getBlockEntity(controllerPos) instanceof ReactorControllerBlockEntity controller)) {
            return null;
        }
        // A controller that is unformed, or that no longer lists this port, is treated as absent.
        // Without this, a stale link would keep exposing its buffers.
        if (!controller.isFormed() || !controller.hasPort(worldPosition)) return null;
        return controller;
    }

    public @Nullable ResourceHandler<ItemResource> getItemHandler(@Nullable Direction side) {
        ReactorControllerBlockEntity controller = getController();
        if (controller == null) return null;
        // Each mode exposes only its own buffer. ENERGY ports hand out no item handler.
        return switch (getMode()) {
            case INPUT -> controller.getFuelInput();
            case WASTE -> controller.getWasteOutput();
            case ENERGY -> null;
        };
    }

    public @Nullable ResourceHandler<FluidResource> getFluidHandler(@Nullable Direction side) {
        ReactorControllerBlockEntity controller = getController();
        return controller != null && getMode() == PortMode.INPUT ? controller.getWaterTank() : null;
    }

    public @Nullable EnergyHandler getEnergyHandler(@Nullable Direction side) {
        ReactorControllerBlockEntity controller = getController();
        return controller != null && getMode() == PortMode.ENERGY ? controller.getEnergyStorage() : null;
    }

    /** Every other tick, pushes waste or energy to neighbours outside the reactor. */
    void serverTick() {
        // Pushes happen on even game ticks only, which halves the capability lookups.
        if (level == null || level.getGameTime() % 2 != 0) return;
        ReactorControllerBlockEntity controller = getController();
        if (controller == null) return;

        switch (getMode()) {
            case WASTE -> pushWaste(controller);
            // Runs every other tick, so push two ticks' worth.
            case ENERGY -> ModEnergyTransfer.sendToNeighbors(level, worldPosition,
                    controller.getEnergyStorage(), MAX_ENERGY_PUSH * 2, side -> !isReactorNeighbor(side));
            case INPUT -> {
            }
        }
    }

    /** True if the neighbour on that side is part of a reactor. */
    private boolean isReactorNeighbor(Direction side) {
        return level != null && ReactorStructure.isReactorPart(level.getBlockState(worldPosition.relative(side)));
    }

    private void pushWaste(ReactorControllerBlockEntity controller) {
        // The controller's waste slot, the same slot the menu shows as the waste output.
        ItemStack waste = controller.getItem(ReactorControllerBlockEntity.WASTE_SLOT);
        if (waste.isEmpty() || level == null) return;

        for (Direction side : Direction.values()) {
            // Once the stack is emptied, the remaining sides are skipped.
            if (waste.isEmpty()) return;
            if (isReactorNeighbor(side)) continue;
            BlockPos target = worldPosition.relative(side);
            // Unloaded targets are skipped so the push never forces chunk loads.
            if (!level.isLoaded(target)) continue;
            ResourceHandler<ItemResource> handler = level.getCapability(Capabilities.Item.BLOCK, target,
                    side.getOpposite());
            if (handler == null) continue;
            try (Transaction transaction = Transaction.openRoot()) {
                // The insert is simulated inside the transaction. It is committed, and the same
                // count removed from the controller, only when something actually moved. An
                // aborted transaction leaves both sides untouched.
                int inserted = handler.insert(ItemResource.of(waste), waste.getCount(), transaction);
                if (inserted > 0) {
                    transaction.commit();
                    controller.removeItem(ReactorControllerBlockEntity.WASTE_SLOT, inserted);
                }
            }
        }
    }
}
