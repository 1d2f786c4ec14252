// Stand-in for Fabric API: only what this mod calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // A repeat registration replaces the handler yet returns false; Fabric keeps the first
        // one.
        return RECEIVERS.put(type, handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && PayloadTypeRegistry.serverboundPlay().has(type);
    }

    public static void send(CustomPacketPayload payload) {
        // Delivered in-process to the server handler rather than sent as a packet.
        ServerPlayNetworking.receive(Minecraft.getInstance().getConnection(),
                PayloadTypeRegistry.transfer(PayloadTypeRegistry.serverboundPlay(), payload));
    }

    // A payload the server sent, arriving at the client.
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(Minecraft client, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null) handler.receive(payload, new Context(client));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
