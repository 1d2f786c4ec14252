/*
 * Lets the owner of a pocket realm open that realm's customizer screen by using this item while
 * standing inside it. On the client the use only reports success. The server checks that the
 * player is in the pocket dimension, then finds the realm covering the player's block X and Z. It
 * opens the screen only when the player's UUID matches that realm's owner.
 */
package dev.dravetix.lornspocketrealms.item;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;
import dev.dravetix.lornspocketrealms.screen.CustomizerFactory;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class DimensionCustomizerItem extends Item {
	public DimensionCustomizerItem(Properties settings) {
		super(settings);
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		if (world.isClientSide()) {
			return InteractionResult.SUCCESS;
		}
		ServerPlayer player = (ServerPlayer) user;
		if (!world.dimension().equals(PocketRealmManager.POCKET_WORLD)) {
			player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.customizer_inside_only"));
			return InteractionResult.FAIL;
		}

		PocketRealm realm = PocketRealmState.get(player.level().getServer())
				.realmAt(user.getBlockX(), user.getBlockZ()).orElse(null);
		// Standing where there is no realm, or in another player's realm, fails silently: no
		// overlay message is sent, unlike the wrong-dimension case.
		if (realm == null || !realm.ownerId().equals(user.getUUID())) {
			return InteractionResult.FAIL;
		}
		CustomizerFactory.open(player, realm);
		return InteractionResult.SUCCESS;
	}
}
