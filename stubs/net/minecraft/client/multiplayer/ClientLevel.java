// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// The client's view of the level the player is in, read from the connected server.
public final class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source.dimension(), false);
        this.source = source;
    }

    @Override
    public boolean isClientSide() { return true; }

    @Override
    public long getGameTime() { return source.getGameTime(); }

    @Override
    public BlockState getBlockState(BlockPos pos) { return source.getBlockState(pos); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return source.getBlockEntity(pos); }

    public ServerLevel source() { return source; }
}
