/*
 * Builds the short trail particle drawn behind a gateway projectile, on the client only. The
 * Factory is given the sprite set once and passes it to each particle it builds. Each particle
 * then takes one random sprite from that set, a random size and a random lifetime of a few ticks.
 */
package dev.dravetix.lornspocketrealms.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * The gateway projectile's trail: a small sprite that drifts and is gone within half a second.
 */
public final class GatewayProjectileParticle extends SingleQuadParticle {
    private GatewayProjectileParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            SpriteSet sprites, RandomSource random) {
        super(level, x, y, z, xd, yd, zd, sprites.get(random));
        // The size falls between 0.08 and just under 0.12.
        this.quadSize = 0.08F + random.nextFloat() * 0.04F;
        // nextInt(5) gives 0 to 4, so each particle lives 6 to 10 ticks.
        this.lifetime = 6 + random.nextInt(5);
        // The velocity is multiplied by 0.9 every tick, so the drift slows steadily instead of
        // carrying the particle far.
        this.friction = 0.9F;
    }

    public static final class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd, RandomSource random) {
            return new GatewayProjectileParticle(level, x, y, z, xd, yd, zd, sprites, random);
        }
    }
}
