// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // A repeated type replaces the handler here, while Fabric keeps the first handler and
        // returns false.
        return RECEIVERS.put(type, handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (player.client != null) {
            ClientPlayNetworking.receive(player.client, PayloadTypeRegistry.transfer(PayloadTypeRegistry.clientboundPlay(), payload));
        }
    }

    // A payload the client sent, arriving at the server.
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        // The handler runs at once on the caller's thread, while Fabric runs it on the server
        // thread.
        if (handler != null) handler.receive(payload, new Context(player.level().getServer(), player));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {
    }
}
