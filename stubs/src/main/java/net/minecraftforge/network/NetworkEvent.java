// Stand-in for Forge's NetworkEvent.Context: the sender, the direction and the work queue of a packet.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Queues the work on the receiving side's main thread; the host drains the queues. */
        public void enqueueWork(Runnable work) {
            if (direction.getReceptionSide().isClient()) Minecraft.m_91087_().execute(work);
            else ServerLifecycleHooks.getCurrentServer().execute(work);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
