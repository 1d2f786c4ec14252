// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture getTexture(Identifier id) {
        // An unknown id gets an empty texture here, while the game loads one from resources.
        return textures.computeIfAbsent(id, key -> new AbstractTexture());
    }
}
