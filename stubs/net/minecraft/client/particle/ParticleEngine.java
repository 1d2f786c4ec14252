// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

// Makes the particles the server sends through the providers registered for their types.
public final class ParticleEngine {
    private final Minecraft minecraft;
    private final RandomSource random = RandomSource.create();
    /**
     * This list grows without bound, unlike the game's engine, which caps how many particles it
     * keeps per render group.
     */
    public final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public <T extends ParticleOptions> void spawn(T options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        ParticleProvider<T> provider = ParticleProviderRegistry.getInstance().provider(options);
        if (provider == null) return;
        if (count == 0) {
            add(provider.createParticle(options, minecraft.level, x, y, z, xDist * speed, yDist * speed, zDist * speed, random));
            return;
        }
        for (int i = 0; i < count; i++) {
            add(provider.createParticle(options, minecraft.level, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist,
                    z + random.nextGaussian() * zDist, random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed, random));
        }
    }

    private void add(Particle particle) {
        if (particle != null) particles.add(particle);
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) particle.tick();
        particles.removeIf(particle -> !particle.isAlive());
    }
}
