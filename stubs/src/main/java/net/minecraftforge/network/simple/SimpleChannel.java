// Stand-in for Forge's SimpleChannel inside one JVM: every message is really encoded into bytes and
// decoded into a new message before its handler runs. Packets for a player whose client is not in
// the host's seat are held until that player takes the seat. The mod's client caches are static, so
// one JVM cannot keep each player's client apart: a player taking the seat gets the latest packet of
// each kind sent to them (held ones included), which rebuilds their client's state.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new LinkedHashMap<>();
    private final Map<UUID, Map<Class<?>, Consumer<NetworkEvent.Context>>> latestToClient = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
        CHANNELS.add(this);
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Codec<?> codec : codecs.values()) {
            if (codec.id() == id) throw new IllegalArgumentException("Packet id " + id + " used twice on " + name);
        }
        codecs.put(type, new Codec<>(id, encoder, decoder, handler));
    }

    public int messageCount() {
        return codecs.size();
    }

    /** Sent by the client in the seat; its server-side player is the sender. */
    public void sendToServer(Object message) {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = mc.f_91074_ == null ? null
                : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(mc.f_91074_.m_20148_());
        transmit(message).accept(new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        Minecraft mc = Minecraft.m_91087_();
        for (ServerPlayer player : target.players().get()) {
            Consumer<NetworkEvent.Context> delivery = transmit(message);
            Map<Class<?>, Consumer<NetworkEvent.Context>> latest = latestToClient.computeIfAbsent(player.m_20148_(), k -> new LinkedHashMap<>());
            latest.remove(message.getClass());
            latest.put(message.getClass(), delivery);
            if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) delivery.accept(toClient());
        }
    }

    private static NetworkEvent.Context toClient() {
        return new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Encodes now; each run of the returned delivery decodes a new message and runs its handler. */
    @SuppressWarnings("unchecked")
    private <M> Consumer<NetworkEvent.Context> transmit(M message) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(codec.id());
        codec.encoder().accept(message, buf);
        return context -> {
            FriendlyByteBuf received = buf.copy();
            if (received.m_130242_() != codec.id()) throw new IllegalStateException("Packet id mismatch");
            M decoded = codec.decoder().apply(received);
            codec.handler().accept(decoded, () -> context);
        };
    }

    /** Delivers to the seat's client the latest packet of each kind sent to this player. */
    public static void deliverToSeat(UUID player) {
        for (SimpleChannel channel : CHANNELS) {
            for (Consumer<NetworkEvent.Context> delivery : List.copyOf(channel.latestToClient.getOrDefault(player, Map.of()).values())) {
                delivery.accept(toClient());
            }
        }
    }

    /** Forgets the packets of a player who left, or of every player when null. */
    public static void forget(UUID player) {
        for (SimpleChannel channel : CHANNELS) {
            if (player == null) channel.latestToClient.clear();
            else channel.latestToClient.remove(player);
        }
    }
}
