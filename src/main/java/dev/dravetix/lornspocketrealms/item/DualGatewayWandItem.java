/*
 * Two-slot gateway wand for one player, keeping a realm UUID for slot 0, a realm UUID for slot 1
 * and a selected index in the stack's custom data. Using it outside the pocket dimension resolves
 * the player's realm for the selected slot, writes that realm's real id back into the stack, and
 * fires a gateway projectile bound to it. cycleSelection flips the selected slot. ensureIds fills
 * any missing id with a random UUID, so the tooltip and the selection message have an id to show.
 */
package dev.dravetix.lornspocketrealms.item;

import dev.dravetix.lornspocketrealms.domain.PocketLimitReachedException;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.entity.GatewayProjectileEntity;
import dev.dravetix.lornspocketrealms.entity.ModEntities;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.level.Level;

public final class DualGatewayWandItem extends Item {
	private static final String PRIMARY_REALM_ID = "PrimaryRealmId";
	private static final String SECONDARY_REALM_ID = "SecondaryRealmId";
	private static final String SELECTED_REALM = "SelectedRealm";

	public DualGatewayWandItem(Properties settings) {
		super(settings);
	}

	/**
	 * Slot 0 starts as the given realm id. Slot 1 holds a random UUID until slot 1 is first fired
	 * and resolved to a real realm. The selection starts at slot 0.
	 */
	public static ItemStack create(UUID primaryRealmId) {
		ItemStack stack = new ItemStack(ModItems.DUAL_GATEWAY_WAND);
		CustomData.update(DataComponents.CUSTOM_DATA, stack, nbt -> {
			nbt.putString(PRIMARY_REALM_ID, primaryRealmId.toString());
			nbt.putString(SECONDARY_REALM_ID, UUID.randomUUID().toString());
			nbt.putInt(SELECTED_REALM, 0);
		});
		return stack;
	}

	@Override
	public boolean isFoil(ItemStack stack) {
		return true;
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		ItemStack stack = user.getItemInHand(hand);
		if (world.isClientSide()) {
			return InteractionResult.SUCCESS;
		}
		ServerPlayer player = (ServerPlayer) user;
		if (world.dimension().equals(PocketRealmManager.POCKET_WORLD)) {
			player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.gateway_outside_only"));
			return InteractionResult.FAIL;
		}
		try {
			PocketRealmState state = PocketRealmState.get(player.level().getServer());
			// A realm the player already owns in slot 0 wins over the id stored in the stack; a
			// realm is created from the stack's slot-0 id only when none exists. getOrCreate can
			// throw the limit exception caught below.
			PocketRealm primary = state.realmsFor(player.getUUID()).stream()
					.filter(realm -> realm.ownerSlot() == 0)
					.findFirst()
					.orElseGet(() -> state.getOrCreate(idAt(stack, 0), player.getUUID()));
			// Writing the resolved id back keeps the stack's short code equal to the realm
			// actually used.
			bindId(stack, 0, primary.id());
			PocketRealm selected = primary;
			// Slot 1 is resolved only while it is selected, so firing slot 0 never creates a
			// second realm.
			if (selectedIndex(stack) == 1) {
				selected = state.realmsFor(player.getUUID()).stream()
						.filter(realm -> realm.ownerSlot() == 1)
						.findFirst()
						.orElseGet(() -> state.getOrCreate(idAt(stack, 1), player.getUUID()));
				bindId(stack, 1, selected.id());
			}
			GatewayProjectileEntity projectile = new GatewayProjectileEntity(ModEntities.GATEWAY_PROJECTILE, world);
			projectile.bind(selected.id());
			projectile.setOwner(user);
			// The projectile spawns slightly below eye height and is launched along the player's
			// pitch and yaw at speed 0.45 with zero inaccuracy.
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
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag type) {
		// ensureIds can write custom data while the tooltip is built, giving random ids to a stack
		// that lacks them. The selected slot is shown as 1 or 2.
		ensureIds(stack);
		int selected = selectedIndex(stack);
		tooltip.accept(Component.translatable("item.lorns_pocket_realms.dual_gateway_wand.selected", selected + 1)
				.withStyle(ChatFormatting.AQUA));
		tooltip.accept(Component.translatable("item.lorns_pocket_realms.gateway_wand.code",
				GatewayWandItem.shortCode(selectedId(stack))).withStyle(ChatFormatting.DARK_GRAY));
	}

	/**
	 * The main hand is checked first; if neither hand holds this wand, nothing happens. Any
	 * non-negative direction steps forward and a negative one steps back, both wrapping over two
	 * slots: index 1 plus 1 floorMod 2 gives 0, and index 0 minus 1 gives 1.
	 */
	public static void cycleSelection(ServerPlayer player, int direction) {
		ItemStack stack = player.getMainHandItem().getItem() instanceof DualGatewayWandItem
				? player.getMainHandItem() : player.getOffhandItem();
		if (!(stack.getItem() instanceof DualGatewayWandItem)) {
			return;
		}
		ensureIds(stack);
		int next = Math.floorMod(selectedIndex(stack) + (direction >= 0 ? 1 : -1), 2);
		CustomData.update(DataComponents.CUSTOM_DATA, stack, nbt -> nbt.putInt(SELECTED_REALM, next));
		UUID id = idAt(stack, next);
		player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.dual_wand_selected",
				next + 1, GatewayWandItem.shortCode(id)));
	}

	private static int selectedIndex(ItemStack stack) {
		CompoundTag nbt = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		// floorMod keeps any stored value in 0..1: a stored 3 reads as 1, and a stored -2 reads as
		// 0.
		return Math.floorMod(nbt.getIntOr(SELECTED_REALM, 0), 2);
	}

	private static UUID selectedId(ItemStack stack) {
		ensureIds(stack);
		return idAt(stack, selectedIndex(stack));
	}

	private static UUID idAt(ItemStack stack, int index) {
		CompoundTag nbt = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		// When the key is missing, this returns a new random UUID on each call and does not store
		// it.
		return UUID.fromString(nbt.getStringOr(index == 0 ? PRIMARY_REALM_ID : SECONDARY_REALM_ID,
				UUID.randomUUID().toString()));
	}

	private static void bindId(ItemStack stack, int index, UUID id) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack,
				nbt -> nbt.putString(index == 0 ? PRIMARY_REALM_ID : SECONDARY_REALM_ID, id.toString()));
	}

	/**
	 * The copied tag is checked first, so a stack that already has both ids is left unwritten.
	 * Otherwise only the absent keys are added, and an existing id is never replaced.
	 */
	private static void ensureIds(ItemStack stack) {
		CompoundTag nbt = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		if (nbt.contains(PRIMARY_REALM_ID) && nbt.contains(SECONDARY_REALM_ID)) {
			return;
		}
		CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> {
			if (!data.contains(PRIMARY_REALM_ID)) {
				data.putString(PRIMARY_REALM_ID, UUID.randomUUID().toString());
			}
			if (!data.contains(SECONDARY_REALM_ID)) {
				data.putString(SECONDARY_REALM_ID, UUID.randomUUID().toString());
			}
		});
	}
}
