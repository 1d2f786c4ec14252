/*
 * Registers the gateway projectile entity type when the class first loads; calling the empty
 * initialize method loads the class, and so runs that registration.
 */
package dev.dravetix.lornspocketrealms.entity;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {
    /**
     * The key and the registered id must name the same gateway_projectile entry for the build to
     * match the registration.
     */
    private static final ResourceKey<EntityType<?>> GATEWAY_PROJECTILE_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, LornSPocketRealms.id("gateway_projectile"));

    public static final EntityType<GatewayProjectileEntity> GATEWAY_PROJECTILE =
            Registry.register(
                    BuiltInRegistries.ENTITY_TYPE,
                    LornSPocketRealms.id("gateway_projectile"),
                    EntityType.Builder.of(GatewayProjectileEntity::new, MobCategory.MISC)
                            .sized(0.25F, 0.25F)
                            .clientTrackingRange(64)
                            .updateInterval(10)
                            .build(GATEWAY_PROJECTILE_KEY)
            );

    private ModEntities() {}

    public static void initialize() {}
}
