/*
 * Registers the mod's four items and its creative tab in the built-in registries as static
 * initialisers, so they exist once the class loads. initialize only logs a line, and calling it is
 * what triggers that class loading. Each item's properties carry a registry key built from the
 * same path used to register the item.
 */
package dev.dravetix.lornspocketrealms.item;

import dev.dravetix.lornspocketrealms.LornSPocketRealms;
import dev.dravetix.lornspocketrealms.block.ModBlocks;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModItems {
	/**
	 * Wands stack to one, since each stack carries its own realm ids in custom data.
	 */
	public static final Item GATEWAY_WAND = register("gateway_wand",
			new GatewayWandItem(properties("gateway_wand").stacksTo(1)));
	public static final Item DUAL_GATEWAY_WAND = register("dual_gateway_wand",
			new DualGatewayWandItem(properties("dual_gateway_wand").stacksTo(1)));
	public static final Item REALM_EXPANSION = register("realm_expansion",
			new RealmExpansionItem(properties("realm_expansion").stacksTo(16)));
	/**
	 * The customizer is registered as a BlockItem that places ModBlocks.DIMENSION_CUSTOMIZER.
	 */
	public static final Item DIMENSION_CUSTOMIZER = register("dimension_customizer",
			new BlockItem(ModBlocks.DIMENSION_CUSTOMIZER,
					properties("dimension_customizer").stacksTo(1)));

	public static final CreativeModeTab LORNS_POCKET_REALMS_GROUP = Registry.register(
			BuiltInRegistries.CREATIVE_MODE_TAB,
			LornSPocketRealms.id("main"),
			FabricCreativeModeTab.builder()
					.title(Component.translatable("itemGroup.lorns_pocket_realms.main"))
					.icon(() -> new ItemStack(GATEWAY_WAND))
					.displayItems((context, entries) -> {
						entries.accept(GATEWAY_WAND);
						entries.accept(DUAL_GATEWAY_WAND);
						entries.accept(REALM_EXPANSION);
						entries.accept(DIMENSION_CUSTOMIZER);
					})
					.build());

	private ModItems() {
	}

	public static void initialize() {
		LornSPocketRealms.LOGGER.info("Registering mod items.");
	}

	private static Item register(String path, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, LornSPocketRealms.id(path), item);
	}

	/**
	 * The key set here must name the same path passed to register, which is why both take the path
	 * from the same argument.
	 */
	private static Item.Properties properties(String path) {
		return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, LornSPocketRealms.id(path)));
	}
}
