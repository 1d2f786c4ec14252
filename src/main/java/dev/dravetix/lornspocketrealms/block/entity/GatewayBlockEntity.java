/*
 * Block entity that records which realm and owner a gateway block belongs to, and whether it is
 * the interior side. bind sets all three values together and marks the entity dirty.
 * saveAdditional and loadAdditional persist the values. The accessors wrap the ids in Optional
 * because the ids stay null until the gateway is bound or loaded.
 */
package dev.dravetix.lornspocketrealms.block.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class GatewayBlockEntity extends BlockEntity {
    private UUID realmId;
    private UUID ownerId;
    private boolean interior;

    public GatewayBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GATEWAY, pos, state);
    }

    /**
     * Calling setChanged flags the entity so that the new binding is written out with its chunk.
     */
    public void bind(UUID realmId, UUID ownerId, boolean interior) {
        this.realmId = realmId;
        this.ownerId = ownerId;
        this.interior = interior;
        setChanged();
    }

    public Optional<UUID> realmId() {
        return Optional.ofNullable(realmId);
    }

    public Optional<UUID> ownerId() {
        return Optional.ofNullable(ownerId);
    }

    public boolean interior() {
        return interior;
    }

    @Override
    protected void saveAdditional(ValueOutput nbt) {
        super.saveAdditional(nbt);
        // A null id is left out of the saved data instead of being written as an empty value.
        if (realmId != null) nbt.putString("RealmId", realmId.toString());
        if (ownerId != null) nbt.putString("OwnerId", ownerId.toString());
        nbt.putBoolean("Interior", interior);
    }

    @Override
    protected void loadAdditional(ValueInput nbt) {
        super.loadAdditional(nbt);
        // A missing key reads back as null, and a missing Interior reads back as false, so an
        // unbound gateway round-trips as two empty Optionals and a false flag.
        realmId = nbt.getString("RealmId").map(UUID::fromString).orElse(null);
        ownerId = nbt.getString("OwnerId").map(UUID::fromString).orElse(null);
        interior = nbt.getBooleanOr("Interior", false);
    }
}
