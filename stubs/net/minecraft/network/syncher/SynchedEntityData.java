// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

public final class SynchedEntityData {
    private SynchedEntityData() {
    }

    public static final class Builder {
        /**
         * The entity is ignored here, while Minecraft's builder keeps it.
         */
        public Builder(Entity entity) {
        }
    }
}
