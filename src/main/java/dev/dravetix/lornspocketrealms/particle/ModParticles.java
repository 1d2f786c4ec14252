/*
 * Registers one custom particle type when the class is first loaded.
 */
package dev.dravetix.lornspocketrealms.particle;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModParticles {
	/**
	 * Passing true sets the always-spawn flag of this simple particle type.
	 */
	public static final SimpleParticleType GATEWAY_PROJECTILE = Registry.register(
			BuiltInRegistries.PARTICLE_TYPE,
			LornSPocketRealms.id("gateway_projectile_particle"),
			FabricParticleTypes.simple(true)
	);

	private ModParticles() {
	}

	/**
	 * Has no body; calling it loads the class, which runs the static registration above.
	 */
	public static void initialize() {
	}
}
