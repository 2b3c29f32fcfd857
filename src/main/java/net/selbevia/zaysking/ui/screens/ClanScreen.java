/*
 * Main clan panel driven by ClientClanCache. With no clan it offers creating one or accepting a
 * pending invite. With a clan it shows navigation, war, leave or disband, leader-only invite and
 * claim controls, and a scrolling member list. Every action only sends a packet through
 * FexrNetwork.CHANNEL; the screen changes no clan state itself. m_7856_ builds all widgets from
 * the cached clan and memberScroll, m_6050_ changes memberScroll and calls m_7856_ again, and
 * m_88315_ draws the clan's name, level, member count and chunk count.
 */
package net.selbevia.zaysking.ui.screens;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.selbevia.zaysking.client.bounty.ClientBountyCache;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClientClanCache;
import net.selbevia.zaysking.network.FexrNetwork;
import net.selbevia.zaysking.network.packet.CStartClanWarPacket;
import net.selbevia.zaysking.network.packets.server.CAcceptClanInvitePacket;
import net.selbevia.zaysking.network.packets.server.CClaimChunkPacket;
import net.selbevia.zaysking.network.packets.server.CCreateClanPacket;
import net.selbevia.zaysking.network.packets.server.CInviteClanPlayerPacket;
import net.selbevia.zaysking.network.packets.server.CKickClanMemberPacket;
import net.selbevia.zaysking.network.packets.server.CLeaveClanPacket;
import net.selbevia.zaysking.network.packets.server.CUnclaimChunkPacket;

import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.ui.widget.PlankButton;

public class ClanScreen extends Screen {

    /**
     * Locale.US gives comma grouping for member bounties, so 25000.7 is shown as [25,000] after
     * the long cast.
     */
    private static final NumberFormat FORMAT =
            NumberFormat.getNumberInstance(Locale.US);

    private EditBox nameField;
    private EditBox inviteField;

    /**
     * Index of the first member row built by m_7856_; m_6050_ keeps it between 0 and the member
     * count minus 12.
     */
    private int memberScroll = 0;
    private static final int MAX_VISIBLE_MEMBERS = 12;

    public ClanScreen() {
        super(Component.m_237119_());
    }

    /**
     * Reads the cache on every call, so each caller sees the current clan, or null when the player
     * has none.
     */
    private Clan getClan() {
        return ClientClanCache.getClan();
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        Clan clan = getClan();
        // Without a clan there is no member list, so the scroll is not consumed and false is
        // returned.
        if (clan == null) return false;

        int maxScroll = Math.max(0, clan.getMembers().size() - MAX_VISIBLE_MEMBERS);

        // A positive amount moves the list up one row and anything else moves it down one. With 15
        // members maxScroll is 3, so memberScroll stays within 0 to 3.
        if (scroll > 0) memberScroll = Math.max(0, memberScroll - 1);
        else memberScroll = Math.min(maxScroll, memberScroll + 1);

        // Member rows are widgets whose range and position come from memberScroll only while
        // m_7856_ builds them, so m_7856_ must run again for the scroll to take effect.
        m_7856_();
        return true;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();

        int centerX = this.f_96543_ / 2;
        int startY = this.f_96544_ / 2 - 60;
        // f_91074_ must be non-null here; the id it yields decides leadership and the Kick buttons
        // below.
        UUID playerId = Minecraft.m_91087_().f_91074_.m_20148_();
        Clan clan = getClan();

        // ---------------------------------------------------------
        // NO CLAN — CREATE / ACCEPT INVITE VIEW
        // ---------------------------------------------------------
        if (clan == null) {
            nameField = new EditBox(this.f_96547_, centerX - 100, startY, 200, 20, Component.m_237113_("Clan Name"));
            nameField.m_94199_(16);
            m_142416_(nameField);

            m_142416_(new PlankButton(
                    centerX - 50, startY + 30, 100, 26,
                    Component.m_237113_("Create").m_130940_(ChatFormatting.GREEN),
                    b -> {
                        // The name is trimmed and sent only when non-empty, so blank or all-space
                        // names never reach the server.
                        String name = nameField.m_94155_().trim();
                        if (!name.isEmpty())
                            FexrNetwork.CHANNEL.sendToServer(new CCreateClanPacket(name));
                    }
            ));
            // Accept Invite is added only when the cache reports a pending invite.
            if (ClientClanCache.hasInvite()) {
                m_142416_(new PlankButton(
                        centerX - 50, startY + 70, 100, 26,
                        Component.m_237113_("Accept Invite").m_130940_(ChatFormatting.GOLD),
                        b -> FexrNetwork.CHANNEL.sendToServer(new CAcceptClanInvitePacket())
                ));
            }

            // Returning here keeps the no-clan view free of every clan control.
            return;
        }
        // From here on the player has a clan, and War is offered to every member, not only the
        // leader.
        m_142416_(new PlankButton(
                this.f_96543_ - 110,
                110, 100, 26,
                Component.m_237113_("War").m_130940_(ChatFormatting.DARK_RED),
                b -> FexrNetwork.CHANNEL.sendToServer(new CStartClanWarPacket())
        ));

        // LEAVE / DISBAND
        boolean isLeader = clan.getLeader().equals(playerId);
        // The label depends on whether the local player leads the clan, but the same
        // CLeaveClanPacket is sent either way.
        m_142416_(new PlankButton(
                this.f_96543_ - 110, 80, 100, 26,
                Component.m_237113_(isLeader ? "Disband Clan" : "Leave Clan")
                        .m_130940_(ChatFormatting.RED),
                b -> FexrNetwork.CHANNEL.sendToServer(new CLeaveClanPacket())
        ));
        // ---------------------------------------------------------
        // HAS CLAN — NAVIGATION, LEADER CONTROLS, MEMBERS
        // ---------------------------------------------------------
        m_142416_(new PlankButton(
                10, 20, 140, 26,
                Component.m_237113_("Fame Leaderboard").m_130940_(ChatFormatting.GOLD),
                b -> Minecraft.m_91087_().m_91152_(new BountyLeaderboardScreen())
        ));
        m_142416_(new PlankButton(
                10, 50, 140, 26,
                Component.m_237113_("Claimed Chunks").m_130940_(ChatFormatting.AQUA),
                b -> Minecraft.m_91087_().m_91152_(new ClanChunksScreen())
        ));

        // Only the leader gets the invite field, its button, and the claim and unclaim buttons.
        // Claim and unclaim send no coordinates, so the chunk is not chosen on this screen.
        if (isLeader) {
            inviteField = new EditBox(this.f_96547_, centerX - 100, startY, 200, 20, Component.m_237113_("Player Name"));
            inviteField.m_94199_(36);
            m_142416_(inviteField);

            m_142416_(new PlankButton(
                    centerX - 50, startY + 30, 100, 26,
                    Component.m_237113_("Invite"),
                    b -> {
                        try {
                            // As with Create, the invite name is trimmed and sent only if it is
                            // non-empty.
                            String name = inviteField.m_94155_().trim();
                            if (!name.isEmpty())
                                FexrNetwork.CHANNEL.sendToServer(
                                        new CInviteClanPlayerPacket(name)
                                );
                        } catch (Exception ignored) {}
                    }
            ));


            m_142416_(new PlankButton(
                    this.f_96543_ - 110, 20, 100, 26,
                    Component.m_237113_("Claim Chunk").m_130940_(ChatFormatting.GREEN),
                    b -> FexrNetwork.CHANNEL.sendToServer(new CClaimChunkPacket())
            ));

            m_142416_(new PlankButton(
                    this.f_96543_ - 110, 50, 100, 26,
                    Component.m_237113_("Unclaim Chunk").m_130940_(ChatFormatting.RED),
                    b -> FexrNetwork.CHANNEL.sendToServer(new CUnclaimChunkPacket())
            ));
        }

        // Member rows start 70 below startY and are spaced 25 apart, so the twelfth visible row
        // starts 275 below the first.
        int y = startY + 70;

        // Rows follow the key order of the members map; the keys are copied into a list so they
        // can be indexed from memberScroll.
        List<UUID> members = new ArrayList<>(clan.getMembers().keySet());
        int start = memberScroll;
        // end is capped by the member count, so a clan of 5 gets maxScroll 0 in m_6050_ and shows
        // rows 0 to 4.
        int end = Math.min(start + MAX_VISIBLE_MEMBERS, members.size());

        for (int i = start; i < end; i++) {
            UUID member = members.get(i);

            // If the member has no name value, the first 8 characters of the UUID string are
            // shown, for example 123e4567 for an id beginning 123e4567-e89b.
            String displayName = clan.getMembers()
                    .getOrDefault(member,
                            member.toString().substring(0, 8));

            // The bounty is cast to long before formatting, so any fraction is dropped rather than
            // rounded.
            double bounty = ClientBountyCache.get(member);

            Component nameComponent =
                    Component.m_237113_(displayName + " ")
                            .m_7220_(
                                    Component.m_237113_("[" + FORMAT.format((long) bounty) + "]")
                                            .m_130940_(ChatFormatting.GOLD)
                            );

            // The leader's whole row is restyled GOLD on top of the name and bounty parts.
            if (member.equals(clan.getLeader()))
                nameComponent = nameComponent.m_6881_().m_130940_(ChatFormatting.GOLD);

            // Names are shown as buttons with an empty action, so clicking a name does nothing.
            this.m_142416_(
                    Button.m_253074_(nameComponent, b -> {})
                            .m_252987_(centerX - 100, y, 120, 20)
                            .m_253136_()
            );

            // A Kick button appears only when the viewer leads the clan and the row is not the
            // leader, so the leader never gets a Kick button for themself.
            if (isLeader && !member.equals(clan.getLeader())) {
                m_142416_(
                        Button.m_253074_(
                                        Component.m_237113_("Kick"),
                                        b -> FexrNetwork.CHANNEL.sendToServer(
                                                new CKickClanMemberPacket(member)
                                        )
                                )
                                .m_252987_(centerX + 25, y, 75, 20)
                                .m_253136_()
                );
            }

            y += 25;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        m_280273_(g);

        Clan clan = getClan();
        int centerX = this.f_96543_ / 2;
        int startY = this.f_96544_ / 2 - 60;

        // Header lines are drawn 15 apart, starting 60 above startY, so they sit above the field
        // m_7856_ places at startY. The chunk count turns RED once it reaches 50, as in 50/50, and
        // is GREEN below that.
        if (clan != null) {

            // Clan Name
            RendererHelper.drawStringWithBorder(this.f_96547_, g,
                    Component.m_237113_("Clan: ").m_130940_(ChatFormatting.BOLD)
                            .m_7220_(Component.m_237113_(clan.getName())),
                    centerX - 100, startY - 60, -1);

            // Clan Level
            RendererHelper.drawStringWithBorder(this.f_96547_, g,
                    Component.m_237113_("Level: ")
                            .m_7220_(Component.m_237113_(String.valueOf(clan.getLevel()))),
                    centerX - 100, startY - 45, -1);

            // Members Count
            RendererHelper.drawStringWithBorder(this.f_96547_, g,
                    Component.m_237113_("Members: ")
                            .m_7220_(Component.m_237113_(String.valueOf(clan.getMembers().size()))),
                    centerX - 100, startY - 30, -1);

            // Chunk Count
            RendererHelper.drawStringWithBorder(this.f_96547_, g,
                    Component.m_237113_("Chunks: ")
                            .m_7220_(Component.m_237113_(clan.getClaimedChunks().size() + "/50")
                                    .m_130940_(clan.getClaimedChunks().size() >= 50
                                            ? ChatFormatting.RED
                                            : ChatFormatting.GREEN)),
                    centerX - 100, startY - 15, -1);

        } else {
            // Without a clan, only the No Clan label is drawn, at the height the level line would
            // use.
            RendererHelper.drawStringWithBorder(this.f_96547_, g,
                    Component.m_237113_("No Clan").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                    centerX - 100, startY - 45, -1);
        }

        super.m_88315_(g, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Replaces the current screen with a fresh ClanScreen, so memberScroll starts again at 0.
     */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new ClanScreen());
    }
}
