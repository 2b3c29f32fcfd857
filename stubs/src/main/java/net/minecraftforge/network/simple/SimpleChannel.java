// Stand-in for Forge's SimpleChannel inside one JVM: every message is really encoded into bytes and
// decoded into a new message before its handler runs. Packets for a player whose client is not in
// the host's seat are held until that player takes the seat.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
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
    private final Map<UUID, List<Runnable>> held = new HashMap<>();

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
            var delivery = transmit(message);
            Runnable toClient = () -> delivery.accept(new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) toClient.run();
            else held.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>()).add(toClient);
        }
    }

    /** Encodes now; the returned delivery decodes a new message and runs its handler. */
    @SuppressWarnings("unchecked")
    private <M> java.util.function.Consumer<NetworkEvent.Context> transmit(M message) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(codec.id());
        codec.encoder().accept(message, buf);
        return context -> {
            if (buf.m_130242_() != codec.id()) throw new IllegalStateException("Packet id mismatch");
            M decoded = codec.decoder().apply(buf);
            codec.handler().accept(decoded, () -> context);
        };
    }

    /** Delivers every packet held for this player's client (the player took the seat). */
    public static void releaseHeld(UUID player) {
        for (SimpleChannel channel : CHANNELS) {
            List<Runnable> packets = channel.held.remove(player);
            if (packets != null) packets.forEach(Runnable::run);
        }
    }

    /** Drops the packets held for a player who left, or for every player when null. */
    public static void dropHeld(UUID player) {
        for (SimpleChannel channel : CHANNELS) {
            if (player == null) channel.held.clear();
            else channel.held.remove(player);
        }
    }
}
