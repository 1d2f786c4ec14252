/*
 * Adds a room to the pocket realm the player owns and stands in, choosing the first empty room
 * cell along the player's line of sight. use sets a 4-tick cooldown, then checks the dimension and
 * ownership before asking PocketRealmManager to build the room. Only on success is one item
 * consumed (none in creative mode) and the updated realm appearance sent to the player.
 * raycastTarget walks the room grid to choose the cell.
 */
package dev.dravetix.lornspocketrealms.item;

import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.domain.PocketRegionLayout;
import dev.dravetix.lornspocketrealms.network.RealmAppearanceNetworking;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class RealmExpansionItem extends Item {
	public RealmExpansionItem(Properties settings) {
		super(settings);
	}

	@Override
	public InteractionResult use(Level world, Player user, InteractionHand hand) {
		ItemStack stack = user.getItemInHand(hand);
		if (world.isClientSide()) {
			return InteractionResult.SUCCESS;
		}
		ServerPlayer player = (ServerPlayer) user;
		if (player.getCooldowns().isOnCooldown(stack)) {
			return InteractionResult.FAIL;
		}
		// The cooldown is set before the other checks, so a failed attempt also blocks reuse for 4
		// ticks.
		player.getCooldowns().addCooldown(stack, 4);
		if (!world.dimension().equals(PocketRealmManager.POCKET_WORLD)) {
			player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.expansion_inside_only"));
			return InteractionResult.FAIL;
		}
		PocketRealmState state = PocketRealmState.get(player.level().getServer());
		PocketRealm realm = state.realmAt(player.getBlockX(), player.getBlockZ()).orElse(null);
		if (realm == null || !realm.ownerId().equals(player.getUUID())) {
			player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.owner_only"));
			return InteractionResult.FAIL;
		}
		BlockPos target = raycastTarget(player, realm);
		// A ray that finds no empty cell and a refused addRoom both show the same blocked message,
		// and no item is consumed.
		if (target == null || !PocketRealmManager.addRoom(player.level(), realm, state, target)) {
			player.sendOverlayMessage(Component.translatable("message.lorns_pocket_realms.expansion_blocked"));
			return InteractionResult.FAIL;
		}
		if (!player.getAbilities().instabuild) {
			stack.shrink(1);
		}
		RealmAppearanceNetworking.send(player, realm);
		player.sendOverlayMessage(Component.translatable(
				"message.lorns_pocket_realms.room_added", realm.roomCount()));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Steps a ray through the realm's room grid. Eye position and look vector are scaled so that
	 * one room is one unit, and X and Z are shifted by half a room so the region centre sits in
	 * the middle of cell 0. With a spacing of 16, an eye 8 blocks east of the centre gives x = 0.5
	 * + 0.5 = 1.0, which is cell 1. Starting from the eye's own cell, it returns the first cell
	 * with no room and gives up with null after 16 cells.
	 */
	private static BlockPos raycastTarget(ServerPlayer player, PocketRealm realm) {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getViewVector(1.0F).normalize();
		double originX = PocketRegionLayout.centerX(realm.regionIndex());
		double originZ = PocketRegionLayout.centerZ(realm.regionIndex());
		double x = (eye.x - originX) / PocketRegionLayout.ROOM_SPACING + 0.5D;
		double y = (eye.y - PocketRegionLayout.FLOOR_Y) / PocketRegionLayout.ROOM_HEIGHT;
		double z = (eye.z - originZ) / PocketRegionLayout.ROOM_SPACING + 0.5D;
		double dx = look.x / PocketRegionLayout.ROOM_SPACING;
		double dy = look.y / PocketRegionLayout.ROOM_HEIGHT;
		double dz = look.z / PocketRegionLayout.ROOM_SPACING;
		int cx = (int) Math.floor(x);
		int cy = (int) Math.floor(y);
		int cz = (int) Math.floor(z);
		int sx = dx >= 0.0D ? 1 : -1;
		int sy = dy >= 0.0D ? 1 : -1;
		int sz = dz >= 0.0D ? 1 : -1;
		double tx = nextBoundary(x, dx, sx);
		double ty = nextBoundary(y, dy, sy);
		double tz = nextBoundary(z, dz, sz);
		// The ray parameter needed to cross one whole cell on each axis; an axis with no movement
		// gets infinity and is never stepped.
		double dtx = dx == 0.0D ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dx);
		double dty = dy == 0.0D ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dy);
		double dtz = dz == 0.0D ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dz);
		for (int steps = 0; steps < 16; steps++) {
			BlockPos cell = new BlockPos(cx, cy, cz);
			if (!realm.hasRoom(cell)) {
				return cell;
			}
			// Steps into whichever neighbouring cell the ray reaches first, with ties going to X
			// and then Y.
			if (tx <= ty && tx <= tz) {
				cx += sx;
				tx += dtx;
			} else if (ty <= tz) {
				cy += sy;
				ty += dty;
			} else {
				cz += sz;
				tz += dtz;
			}
		}
		return null;
	}

	/**
	 * Returns the ray parameter at which position reaches the next integer boundary in the step
	 * direction. Position 1.25 with direction -0.5 gives boundary 1 and t = (1 - 1.25) / -0.5 =
	 * 0.5. At an exact integer with a negative step, t is 0, so that axis is stepped first.
	 */
	private static double nextBoundary(double position, double direction, int step) {
		if (direction == 0.0D) {
			return Double.POSITIVE_INFINITY;
		}
		double boundary = step > 0 ? Math.floor(position) + 1.0D : Math.floor(position);
		return (boundary - position) / direction;
	}
}
