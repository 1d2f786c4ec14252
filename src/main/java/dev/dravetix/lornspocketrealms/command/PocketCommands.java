/*
 * Registers the /pocket command tree and carries out each subcommand for the calling player. Every
 * subcommand except list and wandmenu looks up the realm by its short code among the player's own
 * realms in PocketRealmState. If none matches it replies not_found; otherwise it hands the realm
 * to RealmMenuFactory, the state or PocketRealmManager. Handlers return 1 on success and 0 on
 * failure, while list returns the number of realms shown. Non-player sources fail in
 * getPlayerOrException with a command error.
 */
package dev.dravetix.lornspocketrealms.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.dravetix.lornspocketrealms.domain.PocketLimitReachedException;
import dev.dravetix.lornspocketrealms.domain.PocketRealm;
import dev.dravetix.lornspocketrealms.domain.PocketTheme;
import dev.dravetix.lornspocketrealms.item.GatewayWandItem;
import dev.dravetix.lornspocketrealms.persistence.PocketRealmState;
import dev.dravetix.lornspocketrealms.realm.PocketRealmManager;
import dev.dravetix.lornspocketrealms.screen.RealmMenuFactory;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PocketCommands {
    private PocketCommands() {
    }

    public static void initialize() {
        // Each code and theme argument is a single unquoted word. delete has an executes only
        // after the literal confirm, so /pocket delete CODE on its own is rejected as incomplete
        // and nothing is deleted.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("pocket")
                        .then(Commands.literal("list")
                                .executes(context -> list(context.getSource())))
                        .then(Commands.literal("wandmenu")
                                .executes(context -> wandMenu(context.getSource())))
                        .then(Commands.literal("menu")
                                .then(Commands.argument("code", StringArgumentType.word())
                                        .executes(context -> menu(context.getSource(), StringArgumentType.getString(context, "code")))))
                        .then(Commands.literal("lock")
                                .then(Commands.argument("code", StringArgumentType.word())
                                        .executes(context -> setLock(context.getSource(), StringArgumentType.getString(context, "code"), true))))
                        .then(Commands.literal("unlock")
                                .then(Commands.argument("code", StringArgumentType.word())
                                        .executes(context -> setLock(context.getSource(), StringArgumentType.getString(context, "code"), false))))
                        .then(Commands.literal("close")
                                .then(Commands.argument("code", StringArgumentType.word())
                                        .executes(context -> close(context.getSource(), StringArgumentType.getString(context, "code")))))
                        .then(Commands.literal("theme")
                                .then(Commands.argument("code", StringArgumentType.word())
                                        .then(Commands.argument("theme", StringArgumentType.word())
                                                .executes(context -> theme(
                                                        context.getSource(),
                                                        StringArgumentType.getString(context, "code"),
                                                        StringArgumentType.getString(context, "theme"))))))
                        .then(Commands.literal("delete")
                                .then(Commands.argument("code", StringArgumentType.word())
                                        .then(Commands.literal("confirm")
                                                .executes(context -> delete(context.getSource(), StringArgumentType.getString(context, "code")))))))
        );
    }

    private static int list(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PocketRealmState state = PocketRealmState.get(source.getServer());
        // Only the caller's own realms are listed.
        List<PocketRealm> realms = state.realmsFor(player.getUUID());
        if (realms.isEmpty()) {
            source.sendSuccess(() -> Component.translatable("command.lorns_pocket_realms.none"), false);
            return 0;
        }
        for (PocketRealm realm : realms) {
            // ownerSlot is shown plus one, so slot 0 reads as 1. Each message lambda captures its
            // own loop variable, so each line describes its own realm.
            source.sendSuccess(() -> Component.translatable(
                    "command.lorns_pocket_realms.list_entry",
                    realm.ownerSlot() + 1,
                    shortCode(realm),
                    localizedBoolean(realm.locked()),
                    localizedBoolean(realm.gatewayOpen())), false);
        }
        // The count becomes the command result, so three realms gives 3.
        return realms.size();
    }

    private static int menu(CommandSourceStack source, String code) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PocketRealmState state = PocketRealmState.get(source.getServer());
        Optional<PocketRealm> realm = ownedRealm(state, player, code);
        if (realm.isEmpty()) {
            return notFound(source);
        }
        RealmMenuFactory.open(player, realm.get());
        return 1;
    }

    private static int wandMenu(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        // Only the main hand is checked, so a wand held in the off hand fails here.
        if (!(player.getMainHandItem().getItem() instanceof GatewayWandItem)) {
            source.sendFailure(Component.translatable("command.lorns_pocket_realms.hold_wand"));
            return 0;
        }
        try {
            PocketRealmState state = PocketRealmState.get(source.getServer());
            // Unlike the code-based subcommands, this path can create a realm. The id comes from
            // ensureRealmId on the held stack, and getOrCreate is given the player as owner. A
            // PocketLimitReachedException from getOrCreate is caught below.
            PocketRealm realm = state.getOrCreate(GatewayWandItem.ensureRealmId(player.getMainHandItem()), player.getUUID());
            RealmMenuFactory.open(player, realm);
            return 1;
        } catch (PocketLimitReachedException exception) {
            // Reports the realm limit and returns 0 without opening any menu.
            source.sendFailure(Component.translatable("message.lorns_pocket_realms.realm_limit"));
            return 0;
        }
    }

    private static int setLock(CommandSourceStack source, String code, boolean locked) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PocketRealmState state = PocketRealmState.get(source.getServer());
        Optional<PocketRealm> realm = ownedRealm(state, player, code);
        if (realm.isEmpty()) {
            return notFound(source);
        }
        // locked is effectively final, so the reply lambda below can use it to pick the matching
        // message key.
        state.setLocked(realm.get(), locked);
        source.sendSuccess(() -> Component.translatable(locked
                ? "message.lorns_pocket_realms.gateway_locked"
                : "message.lorns_pocket_realms.gateway_unlocked"), false);
        return 1;
    }

    private static int close(CommandSourceStack source, String code) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PocketRealmState state = PocketRealmState.get(source.getServer());
        Optional<PocketRealm> realm = ownedRealm(state, player, code);
        if (realm.isEmpty()) {
            return notFound(source);
        }
        PocketRealmManager.closeExteriorGateway(source.getServer(), realm.get(), state);
        source.sendSuccess(() -> Component.translatable("command.lorns_pocket_realms.closed"), false);
        return 1;
    }

    private static int delete(CommandSourceStack source, String code) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PocketRealmState state = PocketRealmState.get(source.getServer());
        Optional<PocketRealm> realm = ownedRealm(state, player, code);
        if (realm.isEmpty()) {
            return notFound(source);
        }
        // No further confirmation happens here; the confirm literal in the command tree is the
        // only guard.
        PocketRealmManager.deleteRealm(source.getServer(), realm.get(), state);
        source.sendSuccess(() -> Component.translatable("command.lorns_pocket_realms.deleted"), false);
        return 1;
    }

    private static int theme(CommandSourceStack source, String code, String themeName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        PocketRealmState state = PocketRealmState.get(source.getServer());
        Optional<PocketRealm> realm = ownedRealm(state, player, code);
        if (realm.isEmpty()) {
            return notFound(source);
        }
        PocketTheme theme;
        try {
            // Names match case-insensitively because they are upper-cased with Locale.ROOT, which
            // avoids locale rules such as the Turkish dotted i. An unknown name makes valueOf
            // throw IllegalArgumentException.
            theme = PocketTheme.valueOf(themeName.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            source.sendFailure(Component.translatable("command.lorns_pocket_realms.invalid_theme"));
            return 0;
        }
        // The theme is applied only after both the code and the theme name have been validated.
        PocketRealmManager.applyTheme(source.getServer(), realm.get(), state, theme);
        source.sendSuccess(() -> Component.translatable(
                "command.lorns_pocket_realms.theme_changed",
                Component.translatable("theme.lorns_pocket_realms." + theme.name().toLowerCase(Locale.ROOT))), false);
        return 1;
    }

    private static Optional<PocketRealm> ownedRealm(PocketRealmState state, ServerPlayer player, String code) {
        // The input is upper-cased to match shortCode, so lower-case codes also work.
        String normalized = code.toUpperCase(Locale.ROOT);
        return state.realmsFor(player.getUUID()).stream()
                .filter(realm -> shortCode(realm).equals(normalized))
                .findFirst();
    }

    private static int notFound(CommandSourceStack source) {
        source.sendFailure(Component.translatable("command.lorns_pocket_realms.not_found"));
        // Returning 0 reports the command as failed to the dispatcher.
        return 0;
    }

    private static String shortCode(PocketRealm realm) {
        // The first eight characters of a UUID string are its first hex group, so 1a2b3c4d-…
        // becomes 1A2B3C4D. UUID.toString gives lower-case hex, which is why the result is
        // upper-cased.
        return realm.id().toString().substring(0, 8).toUpperCase(Locale.ROOT);
    }

    private static Component localizedBoolean(boolean value) {
        return Component.translatable(value ? "text.lorns_pocket_realms.yes" : "text.lorns_pocket_realms.no");
    }
}
