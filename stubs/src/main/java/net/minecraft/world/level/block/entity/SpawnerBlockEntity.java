// Stand-in of Minecraft's SpawnerBlockEntity: remembers which entity it spawns (it never spawns).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    public static final BlockEntityType<SpawnerBlockEntity> TYPE = new BlockEntityType<>(SpawnerBlockEntity::new);

    private EntityType<?> entityType;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    /**
     * This stub only records the type and ignores the random source, which vanilla passes on to
     * the spawner logic.
     */
    public void setEntityId(EntityType<?> type, RandomSource random) {
        this.entityType = type;
    }

    public EntityType<?> getEntityType() {
        return entityType;
    }
}
