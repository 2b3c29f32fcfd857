/*
 * Sends a name typed by a clan leader to the server, which invites the matching player into the
 * leader's clan. On the server's work queue the handler checks that the sender leads a clan and
 * finds the target by name. It refuses targets already in a clan, records the invite on the Clan
 * and syncs it to the target. The target then gets a chat line with a clickable accept link, and
 * the sender gets a confirmation.
 */
package net.selbevia.zaysking.network.packets.server;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.network.ClanNetworkHelper;

public class CInviteClanPlayerPacket {
    private final String playerName;

    public CInviteClanPlayerPacket(String playerName) {
        this.playerName = playerName;
    }

    public static void encode(CInviteClanPlayerPacket msg, FriendlyByteBuf buf) {
        // Names are capped at 16 characters on both sides, so the encode and decode limits have to
        // agree.
        buf.m_130072_(msg.playerName, 16);
    }

    public static CInviteClanPlayerPacket decode(FriendlyByteBuf buf) {
        return new CInviteClanPlayerPacket(buf.m_130136_(16));
    }

    public static void handle(CInviteClanPlayerPacket msg, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;

            ClanWorldData world = ClanWorldData.get(sender.m_284548_());
            Clan clan = world.getClanOf(sender.m_20148_());
            if (clan == null) return;
            // Non-leaders and players without a clan are ignored without a message.
            if (!clan.getLeader().equals(sender.m_20148_())) return;

            // Matches the profile name ignoring case, so "steve" finds "Steve". Only the first
            // match is taken.
            ServerPlayer target = sender.m_20194_().m_6846_().m_11314_().stream()
                    .filter(p -> p.m_36316_().getName().equalsIgnoreCase(msg.playerName))
                    .findFirst()
                    .orElse(null);

            if (target == null) {
                sender.m_213846_(Component.m_237113_("Player not found or not online.").m_130940_(ChatFormatting.RED));
                return;
            }

            // This also catches a leader inviting themselves, since the sender is always in a clan
            // at this point.
            if (world.hasClan(target.m_20148_())) {
                sender.m_213846_(Component.m_237113_("That player is already in a clan.").m_130940_(ChatFormatting.RED));
                return;
            }

            clan.addInvite(target.m_20148_());
            world.m_77762_();
            ClanNetworkHelper.syncPlayer(target);

            // The bracketed text runs the /clan accept command when clicked, and hovering over it
            // shows a short hint.
            target.m_213846_(
                Component.m_237113_("You have been invited to join clan ")
                    .m_7220_(Component.m_237113_(clan.getName()).m_130940_(ChatFormatting.GOLD))
                    .m_7220_(Component.m_237113_(". "))
                    .m_7220_(Component.m_237113_("[CLICK TO ACCEPT]").m_130938_(style ->
                        style.m_131140_(ChatFormatting.GREEN)
                             .m_131136_(true)
                             .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan accept"))
                             .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                 Component.m_237113_("Click to join the clan")))
                    ))
            );

            sender.m_213846_(Component.m_237113_("Invite sent to ").m_7220_(Component.m_237113_(target.m_7755_().getString()).m_130940_(ChatFormatting.YELLOW)));
        });

        context.setPacketHandled(true);
    }
}
