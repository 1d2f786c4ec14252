// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.multiplayer.ClientLevel;

public record LevelExtractionContext(ClientLevel level) {
}
