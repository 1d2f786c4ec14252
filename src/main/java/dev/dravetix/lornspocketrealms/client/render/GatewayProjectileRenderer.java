/*
 * Renderer for the gateway projectile that uses a plain EntityRenderState and overrides no
 * drawing, so only the base renderer's behaviour applies.
 */
package dev.dravetix.lornspocketrealms.client.render;

import dev.dravetix.lornspocketrealms.entity.GatewayProjectileEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public final class GatewayProjectileRenderer extends EntityRenderer<GatewayProjectileEntity, EntityRenderState> {
    public GatewayProjectileRenderer(final EntityRendererProvider.Context context) {
        super(context);
        // A zero radius keeps the projectile from casting a ground shadow.
        this.shadowRadius = 0.0f;
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
