/*
 * Keeps every pocket realm in world save data and converts each realm to and from NBT. Reads pass
 * straight to the allocation service. Each mutator changes the realm and then calls setDirty, so
 * the game writes the data on its next save. toNbt writes a Realms list, and fromNbt builds a
 * fresh state by loading each realm back into the allocation service.
 */
package dev.dravetix.lornspocketrealms.persistence;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.domain.GatewayAnchor;
import dev.dravetix.lornspocketrealms.domain.GatewayStyle;
import dev.dravetix.lornspocketrealms.domain.PocketAllocationService;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.domain.PocketRegionLayout;
import dev.dravetix.lornspocketrealms.domain.PocketTheme;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class PocketRealmState extends SavedData {
	private static final String SAVE_KEY = "lorns_pocket_realms";
	/**
	 * The codec is built with xmap, so decoding runs fromNbt and encoding runs toNbt; the plain
	 * constructor supplies an empty state when nothing is saved yet.
	 */
	private static final SavedDataType<PocketRealmState> TYPE = new SavedDataType<>(
			LornSPocketRealms.id(SAVE_KEY),
			PocketRealmState::new,
			CompoundTag.CODEC.xmap(PocketRealmState::fromNbt, PocketRealmState::toNbt),
			DataFixTypes.LEVEL
	);

	private final PocketAllocationService allocations = new PocketAllocationService();

	public static PocketRealmState get(MinecraftServer server) {
		// Always read from the overworld's data storage, so callers in any dimension get the same
		// instance; if none exists, computeIfAbsent makes an empty one.
		return server.overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	public PocketRealm getOrCreate(UUID realmId, UUID ownerId) {
		PocketRealm realm = allocations.getOrCreate(realmId, ownerId);
		// Marks dirty even when an existing realm comes back, because this method cannot tell
		// whether the service created one.
		setDirty();
		return realm;
	}

	public Optional<PocketRealm> find(UUID realmId) {
		return allocations.find(realmId);
	}

	public List<PocketRealm> realmsFor(UUID ownerId) {
		return allocations.realmsFor(ownerId);
	}

	public Collection<PocketRealm> allRealms() {
		return allocations.allRealms();
	}

	public Optional<PocketRealm> realmAt(int x, int z) {
		// A square test: a realm matches when the point is within 511 blocks of its region center
		// on both axes. With a center at x=2048, x=2559 matches and x=2560 does not. The first
		// match in collection order wins.
		return allocations.allRealms().stream()
				.filter(realm -> Math.abs(x - PocketRegionLayout.centerX(realm.regionIndex())) < 512
						&& Math.abs(z - PocketRegionLayout.centerZ(realm.regionIndex())) < 512)
				.findFirst();
	}

	public boolean delete(UUID realmId, UUID requestingPlayerId) {
		boolean deleted = allocations.delete(realmId, requestingPlayerId);
		// Only a real deletion is saved; a refused request or unknown id leaves the data
		// untouched.
		if (deleted) {
			setDirty();
		}
		return deleted;
	}

	public void setLocked(PocketRealm realm, boolean locked) {
		realm.setLocked(locked);
		setDirty();
	}

	public void updateGateway(PocketRealm realm, GatewayAnchor exitAnchor, GatewayAnchor activeGateway, boolean open) {
		// The exit anchor becomes the realm's last gateway, while activeGateway and the open flag
		// describe the gateway now in use.
		realm.setLastGateway(exitAnchor);
		realm.setActiveGateway(activeGateway);
		realm.setGatewayOpen(open);
		setDirty();
	}

	public void closeGateway(PocketRealm realm) {
		realm.setGatewayOpen(false);
		// Clearing the active anchor means writeRealm leaves out ActiveGateway on the next save.
		realm.setActiveGateway(null);
		setDirty();
	}

	public void markGenerated(PocketRealm realm) {
		realm.setGenerated(true);
		setDirty();
	}

	public void setRoomCount(PocketRealm realm, int roomCount) {
		realm.setRoomCount(roomCount);
		setDirty();
	}

	public void setTheme(PocketRealm realm, PocketTheme theme) {
		realm.setTheme(theme);
		setDirty();
	}

	public void setGatewayStyle(PocketRealm realm, GatewayStyle style) {
		realm.setGatewayStyle(style);
		setDirty();
	}

	public void setColors(PocketRealm realm, int grass, int leaves, int water, int sky) {
		realm.setGrassColor(grass);
		realm.setLeavesColor(leaves);
		realm.setWaterColor(water);
		realm.setSkyColor(sky);
		setDirty();
	}

	private CompoundTag toNbt() {
		CompoundTag nbt = new CompoundTag();
		ListTag realmList = new ListTag();
		for (PocketRealm realm : allocations.allRealms()) {
			realmList.add(writeRealm(realm));
		}
		nbt.put("Realms", realmList);
		// DataVersion is written, but fromNbt never reads it.
		nbt.putInt("DataVersion", 1);
		return nbt;
	}

	private static PocketRealmState fromNbt(CompoundTag nbt) {
		PocketRealmState state = new PocketRealmState();
		ListTag realms = nbt.getListOrEmpty("Realms");
		for (int index = 0; index < realms.size(); index++) {
			// Entries that are not compounds are skipped, and each realm is passed to load exactly
			// as readRealm built it.
			realms.getCompound(index).ifPresent(tag -> state.allocations.load(readRealm(tag)));
		}
		return state;
	}

	private static CompoundTag writeRealm(PocketRealm realm) {
		CompoundTag nbt = new CompoundTag();
		nbt.putString("Id", realm.id().toString());
		nbt.putString("OwnerId", realm.ownerId().toString());
		nbt.putInt("OwnerSlot", realm.ownerSlot());
		nbt.putInt("RegionIndex", realm.regionIndex());
		nbt.putBoolean("Locked", realm.locked());
		nbt.putBoolean("GatewayOpen", realm.gatewayOpen());
		nbt.putBoolean("Generated", realm.generated());
		nbt.putInt("RoomCount", realm.roomCount());
		// Rooms are stored as packed longs, the same values RealmAppearanceNetworking turns into
		// positions with BlockPos.of.
		nbt.putLongArray("Rooms", realm.rooms().stream().mapToLong(Long::longValue).toArray());
		// Enums are saved by name, so renaming a constant changes the string that fromName
		// receives on the next load.
		nbt.putString("Theme", realm.theme().name());
		nbt.putString("GatewayStyle", realm.gatewayStyle().name());
		nbt.putInt("GrassColor", realm.grassColor());
		nbt.putInt("LeavesColor", realm.leavesColor());
		nbt.putInt("WaterColor", realm.waterColor());
		nbt.putInt("SkyColor", realm.skyColor());
		// An absent anchor writes no key, which readRealm reads back as no gateway.
		realm.lastGateway().ifPresent(anchor -> nbt.put("LastGateway", writeAnchor(anchor)));
		realm.activeGateway().ifPresent(anchor -> nbt.put("ActiveGateway", writeAnchor(anchor)));
		return nbt;
	}

	private static PocketRealm readRealm(CompoundTag nbt) {
		// A missing Id or OwnerId is replaced with a random UUID, so such a realm loads under a
		// new identity every time.
		PocketRealm realm = new PocketRealm(
				UUID.fromString(nbt.getStringOr("Id", UUID.randomUUID().toString())),
				UUID.fromString(nbt.getStringOr("OwnerId", UUID.randomUUID().toString())),
				nbt.getIntOr("OwnerSlot", 0),
				nbt.getIntOr("RegionIndex", 0)
		);
		realm.setLocked(nbt.getBooleanOr("Locked", false));
		realm.setGatewayOpen(nbt.getBooleanOr("GatewayOpen", false));
		realm.setGenerated(nbt.getBooleanOr("Generated", false));
		// Each optional field is set only when its key exists; otherwise the realm keeps the value
		// its constructor set. A getter's fallback then applies only when the key holds a tag of
		// the wrong type.
		if (nbt.contains("RoomCount")) {
			realm.setRoomCount(nbt.getIntOr("RoomCount", 1));
		}
		if (nbt.contains("Rooms")) {
			nbt.getLongArray("Rooms").ifPresent(realm::loadRooms);
		}
		if (nbt.contains("Theme")) {
			realm.setTheme(PocketTheme.fromName(nbt.getStringOr("Theme", PocketTheme.DEEPSLATE.name())));
		}
		if (nbt.contains("GatewayStyle")) {
			realm.setGatewayStyle(GatewayStyle.fromName(nbt.getStringOr("GatewayStyle", GatewayStyle.OAK.name())));
		}
		if (nbt.contains("GrassColor")) {
			realm.setGrassColor(nbt.getIntOr("GrassColor", 8174955));
		}
		if (nbt.contains("LeavesColor")) {
			realm.setLeavesColor(nbt.getIntOr("LeavesColor", 5877296));
		}
		if (nbt.contains("WaterColor")) {
			realm.setWaterColor(nbt.getIntOr("WaterColor", 4159204));
		}
		if (nbt.contains("SkyColor")) {
			realm.setSkyColor(nbt.getIntOr("SkyColor", 7907327));
		}
		if (nbt.contains("LastGateway")) {
			realm.setLastGateway(readAnchor(nbt.getCompoundOrEmpty("LastGateway")));
		}
		if (nbt.contains("ActiveGateway")) {
			realm.setActiveGateway(readAnchor(nbt.getCompoundOrEmpty("ActiveGateway")));
		}
		return realm;
	}

	private static CompoundTag writeAnchor(GatewayAnchor anchor) {
		CompoundTag nbt = new CompoundTag();
		nbt.putString("World", anchor.worldId());
		nbt.putInt("X", anchor.x());
		nbt.putInt("Y", anchor.y());
		nbt.putInt("Z", anchor.z());
		nbt.putFloat("Yaw", anchor.yaw());
		nbt.putFloat("Pitch", anchor.pitch());
		return nbt;
	}

	private static GatewayAnchor readAnchor(CompoundTag nbt) {
		// Missing anchor fields fall back to the overworld at X 0, Y 64, Z 0, with yaw and pitch
		// 0.
		return new GatewayAnchor(
				nbt.getStringOr("World", "minecraft:overworld"),
				nbt.getIntOr("X", 0),
				nbt.getIntOr("Y", 64),
				nbt.getIntOr("Z", 0),
				nbt.getFloatOr("Yaw", 0.0F),
				nbt.getFloatOr("Pitch", 0.0F)
		);
	}
}
