/*
 * Single-slot gateway wand that ties a stack to its holder's slot-0 pocket realm through a RealmId
 * string in custom data and fires a gateway projectile toward that realm. use resolves the realm,
 * writes its id into the stack, and only then refuses inside the pocket dimension. The static
 * helpers read, create and overwrite that id, and shortCode also formats the dual wand's tooltip
 * and messages.
 */
package dev.dravetix.lornspocketrealms.item;

import dev.dravetix.lornspocketrealms.domain.PocketLimitReachedException;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.entity.GatewayProjectileEntity;
import dev.dravetix.lornspocketrealms.entity.ModEntities;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class GatewayWandItem extends Item {
	private static final String REALM_ID_KEY = "RealmId";

	public GatewayWandItem(Properties settings) {
		super(settings);
	}

	@Override
	public void onCraftedPostProcess(ItemStack stack, Level world) {
		// A crafted wand gets an id at once, which also turns on its foil glint.
		ensureRealmId(stack);
	}

	@Override
	public boolean isFoil(ItemStack stack) {
		return getRealmId(stack).isPresent();
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		ItemStack stack = user.getItemInHand(hand);
		if (world.isClientSide()) {
			return InteractionResult.SUCCESS;
		}
		ServerPlayer player = (ServerPlayer) user;
		try {
			PocketRealmState state = PocketRealmState.get(player.level().getServer());
			// The player's existing slot-0 realm takes precedence over the stack's id.
			// ensureRealmId is called only when a realm must be created, and getOrCreate can throw
			// the limit exception caught below.
			PocketRealm realm = state.realmsFor(player.getUUID()).stream()
					.filter(candidate -> candidate.ownerSlot() == 0)
					.findFirst()
					.orElseGet(() -> state.getOrCreate(ensureRealmId(stack), player.getUUID()));
			// Binding comes before the dimension check, so using the wand inside the pocket
			// dimension still rebinds the stack even though no projectile is fired.
			bindRealmId(stack, realm.id());
			if (world.dimension().equals(PocketRealmManager.POCKET_WORLD)) {
				player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.gateway_outside_only"));
				return InteractionResult.FAIL;
			}
			GatewayProjectileEntity projectile = new GatewayProjectileEntity(ModEntities.GATEWAY_PROJECTILE, world);
			projectile.bind(realm.id());
			projectile.setOwner(user);
			projectile.setPos(user.getX(), user.getEyeY() - 0.1D, user.getZ());
			projectile.shootFromRotation(user, user.getXRot(), user.getYRot(), 0.0F, 0.45F, 0.0F);
			world.addFreshEntity(projectile);
			return InteractionResult.SUCCESS;
		} catch (PocketLimitReachedException exception) {
			player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.realm_limit"));
			return InteractionResult.FAIL;
		}
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// Returning PASS means a click on a block is not handled here.
		return InteractionResult.PASS;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag type) {
		// A stack with no valid id shows nothing. Unlike the dual wand, this tooltip never writes
		// an id.
		getRealmId(stack).ifPresent(id -> tooltip.accept(Component.translatable(
				"item.lorns_pocket_realms.gateway_wand.code", shortCode(id)).withStyle(ChatFormatting.DARK_GRAY)));
	}

	/**
	 * Returns the stored id when it parses; otherwise it generates and stores a new one, which
	 * also overwrites a malformed value.
	 */
	public static UUID ensureRealmId(ItemStack stack) {
		return getRealmId(stack).orElseGet(() -> {
			UUID id = UUID.randomUUID();
			CustomData.update(DataComponents.CUSTOM_DATA, stack, nbt -> nbt.putString(REALM_ID_KEY, id.toString()));
			return id;
		});
	}

	public static Optional<UUID> getRealmId(ItemStack stack) {
		CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		// A string that is not a valid UUID counts as no id instead of throwing.
		return data.copyTag().getString(REALM_ID_KEY).flatMap(value -> {
			try {
				return Optional.of(UUID.fromString(value));
			} catch (IllegalArgumentException ignored) {
				return Optional.empty();
			}
		});
	}

	public static void bindRealmId(ItemStack stack, UUID id) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, nbt -> nbt.putString(REALM_ID_KEY, id.toString()));
	}

	/**
	 * The first eight characters of the UUID text in upper case; a UUID starting with 1a2b3c4d
	 * gives 1A2B3C4D.
	 */
	public static String shortCode(UUID id) {
		return id.toString().substring(0, 8).toUpperCase();
	}
}
