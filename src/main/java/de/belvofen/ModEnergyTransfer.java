/*
 * Pushes energy from a source handler into the energy capabilities of adjacent blocks, on the
 * server only. Neighbours are tried in Direction order, optionally filtered by a side predicate,
 * and each receives what it accepts up to the amount left, so earlier directions are served first.
 * Every move runs in its own transaction, so a neighbour's insert and the source's extract commit
 * together or not at all.
 */
package de.belvofen;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public final class ModEnergyTransfer {
    private ModEnergyTransfer() {}

    public static void sendToNeighbors(Level level, BlockPos sourcePos, EnergyHandler source, int maxTransfer) {
        // This overload allows all six sides.
        sendToNeighbors(level, sourcePos, source, maxTransfer, side -> true);
    }

    public static void sendToNeighbors(
            Level level,
            BlockPos sourcePos,
            EnergyHandler source,
            int maxTransfer,
            Predicate<Direction> allowedSide
    ) {
        if (level.isClientSide() || maxTransfer <= 0) {
            return;
        }

        // The budget is capped by what the source holds: with maxTransfer 100 and 60 stored,
        // remaining starts at 60, and a first neighbour taking 40 leaves 20 for the rest.
        int remaining = Math.min(maxTransfer, source.getAmountAsInt());

        for (Direction direction : Direction.values()) {
            if (remaining <= 0) {
                break;
            }
            if (!allowedSide.test(direction)) {
                continue;
            }

            BlockPos neighborPos = sourcePos.relative(direction);
            if (!level.isLoaded(neighborPos)) {
                continue;
            }

            // The neighbour is asked through its face that touches the source, which is why the
            // opposite direction is used.
            EnergyHandler target = level.getCapability(
                    Capabilities.Energy.BLOCK,
                    neighborPos,
                    direction.getOpposite()
            );
            // Skipping the source's own handler keeps energy from moving in a circle, as when a
            // neighbouring block forwards its capability to that same handler.
            if (target == null || target == source) {
                continue;
            }

            // Leaving the block without commit rolls back the partial transfer
            try (Transaction transaction = Transaction.openRoot()) {
                int inserted = target.insert(remaining, transaction);
                if (inserted <= 0) {
                    continue;
                }

                // The insert runs first to learn how much the target takes, and the source must
                // then give exactly that amount or the move is dropped.
                int extracted = source.extract(inserted, transaction);
                if (extracted != inserted) {
                    continue;
                }

                transaction.commit();
                remaining -= inserted;
            }
        }
    }
}
