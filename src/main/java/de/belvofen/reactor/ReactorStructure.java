package de.belvofen.reactor;

import de.belvofen.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

import org.jspecify.annotations.Nullable;

/**
 * The multiblock's structural validation. A formed reactor is a hollow box of
 * {@value #MIN_SIZE}–{@value #MAX_SIZE} blocks on each axis that has the controller on its shell. Edges and
 * corners must be {@link ModBlocks#REACTOR_CASING}; the remaining face positions may be casing, reactor glass,
 * any glass block, {@link ModBlocks#REACTOR_PORT}s or the controller itself; the interior must be entirely air.
 */
public final class ReactorStructure {
    /**
     * Both bounds are inclusive and apply to the full outer size, shell included, so the smallest
     * box has a single interior block.
     */
    public static final int MIN_SIZE = 3;
    public static final int MAX_SIZE = 7;

    private ReactorStructure() {
    }

    /**
     * The declaration order is significant: check() keeps the failure with the highest ordinal, so
     * constants further down count as more specific diagnoses.
     */
    public enum Problem {
        NONE("formed"),
        /** No air block next to the controller to look into. */
        NO_INTERIOR("no_interior"),
        /** No far wall within reach, or the box isn't 3–7 blocks long on every axis. */
        BAD_SIZE("bad_size"),
        /** An edge/corner position isn't a casing. */
        BAD_EDGE("bad_edge"),
        /** A wall position isn't casing, reactor port, controller, or glass block. */
        BAD_WALL("bad_wall"),
        /** An interior position isn't empty air. */
        INTERIOR_BLOCKED("interior_blocked"),
        /** Another controller block sits on the shell. */
        SECOND_CONTROLLER("second_controller");

        private final String key;

        Problem(String key) {
            this.key = key;
        }

        /** {@code gui.belvofen.reactor.problem.<key>} — the translation key, not a pre-translated string. */
        public String translationKey() {
            return "gui.belvofen.reactor.problem." + key;
        }
    }

    /**
     * @param problem   what's wrong if not formed (best-effort diagnosis — not necessarily the only problem)
     * @param where     roughly where the problem is (null when there is no single position to point at)
     * @param ports     all {@link ModBlocks#REACTOR_PORT} positions on the shell, valid only when formed
     */
    public record Result(Problem problem, @Nullable BlockPos where, BlockPos min, BlockPos max, List<BlockPos> ports) {
        public boolean formed() {
            return problem == Problem.NONE;
        }

        public int sizeX() {
            return max.getX() - min.getX() + 1;
        }

        public int sizeY() {
            return max.getY() - min.getY() + 1;
        }

        public int sizeZ() {
            return max.getZ() - min.getZ() + 1;
        }

        public int interiorVolume() {
            return (sizeX() - 2) * (sizeY() - 2) * (sizeZ() - 2);
        }

        static Result fail(Problem problem, @Nullable BlockPos where) {
            return new Result(problem, where, BlockPos.ZERO, BlockPos.ZERO, List.of());
        }
    }

    /**
     * Returns the first direction that forms; otherwise returns the highest-ordinal failure, or
     * NO_INTERIOR with no position when the controller touches no air at all.
     */
    public static Result check(Level level, BlockPos controller) {
        // Try every direction in which the controller faces air; keep the most specific failure.
        Result best = Result.fail(Problem.NO_INTERIOR, null);
        for (Direction inward : Direction.values()) {
            if (!level.getBlockState(controller.relative(inward)).isAir()) {
                continue;
            }
            Result result = tryDirection(level, controller, inward);
            if (result.formed()) {
                return result;
            }
            // A strict comparison means that on equal problems the direction tried earlier in
            // Direction.values() wins.
            if (result.problem().ordinal() > best.problem().ordinal()) {
                best = result;
            }
        }
        return best;
    }

    /**
     * Measures a candidate box assuming the interior lies in the inward direction, then validates
     * every block in it.
     */
    private static Result tryDirection(Level level, BlockPos controller, Direction inward) {
        int depth = -1;
        // Starting at 2 guarantees at least one air block between the controller and the far wall,
        // so depth 2 gives a size-3 axis; k stops at 6, which caps this axis at MAX_SIZE.
        for (int k = 2; k < MAX_SIZE; k++) {
            if (isReactorPart(level.getBlockState(controller.relative(inward, k)))) {
                depth = k;
                break;
            }
        }
        if (depth < 0) {
            return Result.fail(Problem.BAD_SIZE, null);
        }

        // Only these two axes are scanned on both sides; the inward axis is bounded by the
        // controller and the far wall.
        Direction[] wallAxes = otherAxes(inward.getAxis());
        BlockPos min = controller;
        BlockPos max = controller;

        // Along each wall axis, the run of shell blocks on both sides of the controller spans the box.
        for (Direction axis : wallAxes) {
            Direction negative = axis.getOpposite();
            // Counts from the controller itself, so along an axis the size is pos + neg + 1, for
            // example 2 + 2 + 1 = 5.
            int pos = extent(level, controller, axis);
            int neg = extent(level, controller, negative);
            min = min(min, controller.relative(negative, neg));
            max = max(max, controller.relative(axis, pos));
        }

        // The first shell block straight ahead marks the far wall.
        BlockPos far = controller.relative(inward, depth);
        min = min(min, far);
        max = max(max, far);

        // An extent can reach MAX_SIZE - 1 on each side, giving up to 13, so the range check here
        // is what enforces MAX_SIZE on the wall axes.
        int sx = max.getX() - min.getX() + 1;
        int sy = max.getY() - min.getY() + 1;
        int sz = max.getZ() - min.getZ() + 1;
        if (!inRange(sx) || !inRange(sy) || !inRange(sz)) {
            return Result.fail(Problem.BAD_SIZE, null);
        }

        // The measured bounds are only a guess from straight runs; the full scan below is what
        // confirms the shape.
        return validateBox(level, controller, min, max);
    }

    private static Result validateBox(Level level, BlockPos controller, BlockPos min, BlockPos max) {
        List<BlockPos> ports = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    pos.set(x, y, z);
                    // Counting bounding planes classifies each position: 0 means interior, 1 means
                    // a face, 2 means an edge and 3 means a corner.
                    int onBoundary = (x == min.getX() || x == max.getX() ? 1 : 0)
                            + (y == min.getY() || y == max.getY() ? 1 : 0)
                            + (z == min.getZ() || z == max.getZ() ? 1 : 0);
                    BlockState state = level.getBlockState(pos);
                    if (onBoundary == 0) {
                        if (!state.isAir()) {
                            // The scan stops at the first failure in x-y-z order, so only one
                            // problem is reported even if more exist.
                            return Result.fail(Problem.INTERIOR_BLOCKED, pos.immutable());
                        }
                    } else if (onBoundary >= 2) {
                        // Every edge and corner must be a plain casing.
                        if (!state.is(ModBlocks.REACTOR_CASING.get())) {
                            return Result.fail(Problem.BAD_EDGE, pos.immutable());
                        }
                    } else {
                        // This also means the controller may only sit on a face, because on an
                        // edge the casing check rejects it first.
                        if (state.is(ModBlocks.REACTOR_CONTROLLER.get())) {
                            if (!pos.equals(controller)) {
                                return Result.fail(Problem.SECOND_CONTROLLER, pos.immutable());
                            }
                        } else if (state.is(ModBlocks.REACTOR_PORT.get())) {
                            ports.add(pos.immutable());
                        } else if (!state.is(ModBlocks.REACTOR_CASING.get())
                                && !state.is(ModBlocks.REACTOR_GLASS.get()) && !state.is(Tags.Blocks.GLASS_BLOCKS)) {
                            return Result.fail(Problem.BAD_WALL, pos.immutable());
                        }
                    }
                }
            }
        }
        // The ports list is copied so that callers receive an unmodifiable list.
        return new Result(Problem.NONE, null, min, max, List.copyOf(ports));
    }

    private static int extent(Level level, BlockPos start, Direction dir) {
        int n = 0;
        // Stops after MAX_SIZE - 1 steps, so a long row of glass or casing cannot cause an
        // unbounded scan.
        while (n < MAX_SIZE - 1 && isReactorPart(level.getBlockState(start.relative(dir, n + 1)))) {
            n++;
        }
        return n;
    }

    /** Whether {@code pos} lies on the shell of the given bounds. */
    public static boolean isOnShell(BlockPos pos, BlockPos min, BlockPos max) {
        // A position outside the bounds is never on the shell, even if one of its coordinates
        // matches a boundary value.
        boolean inside = pos.getX() >= min.getX() && pos.getX() <= max.getX()
                && pos.getY() >= min.getY() && pos.getY() <= max.getY()
                && pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
        boolean boundary = pos.getX() == min.getX() || pos.getX() == max.getX()
                || pos.getY() == min.getY() || pos.getY() == max.getY()
                || pos.getZ() == min.getZ() || pos.getZ() == max.getZ();
        return inside && boundary;
    }

    /** Blocks that count as part of the shell when measuring the box. */
    public static boolean isReactorPart(BlockState state) {
        return state.is(ModBlocks.REACTOR_CASING.get())
                || state.is(ModBlocks.REACTOR_CONTROLLER.get())
                || state.is(ModBlocks.REACTOR_PORT.get())
                || state.is(ModBlocks.REACTOR_GLASS.get())
                || state.is(Tags.Blocks.GLASS_BLOCKS);
    }

    private static boolean inRange(int size) {
        return size >= MIN_SIZE && size <= MAX_SIZE;
    }

    /**
     * Returns the positive direction of the two axes perpendicular to the given one; callers use
     * getOpposite() for the negative side.
     */
    private static Direction[] otherAxes(Direction.Axis axis) {
        return switch (axis) {
            case X -> new Direction[] { Direction.UP, Direction.SOUTH };
            case Y -> new Direction[] { Direction.EAST, Direction.SOUTH };
            case Z -> new Direction[] { Direction.EAST, Direction.UP };
        };
    }

    private static BlockPos min(BlockPos a, BlockPos b) {
        return new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
    }

    private static BlockPos max(BlockPos a, BlockPos b) {
        return new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }
}
