// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.particle.v1;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleProviderRegistry {
    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();
    private final Map<ParticleType<?>, PendingParticleFactory<?>> factories = new HashMap<>();
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    public static ParticleProviderRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory) {
        factories.put(type, factory);
        providers.remove(type);
    }

    // The provider for the options' type, made once with the sprites its particle definition names.
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> ParticleProvider<T> provider(T options) {
        ParticleType<?> type = options.getType();
        PendingParticleFactory<T> factory = (PendingParticleFactory<T>) factories.get(type);
        if (factory == null) return null;
        return (ParticleProvider<T>) providers.computeIfAbsent(type, key -> factory.create(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(key))));
    }

    private static SpriteSet sprites(Identifier id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // Sprites are read from the particle definition on the classpath when first needed. The
        // game instead reads these definitions through the resource manager on reload and takes
        // the sprites from the particle atlas.
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        try (InputStream in = ParticleProviderRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("textures")) {
                    sprites.add(new TextureAtlasSprite(Identifier.tryParse(texture.getAsString())));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return random -> sprites.isEmpty() ? null : sprites.get(random.nextInt(sprites.size()));
    }

    public interface PendingParticleFactory<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
