/*
 * Decorates a tab-list name on the client. When the applier is enabled and the player has a
 * non-empty title in ClientTabVisualCache, the name gets its scoreboard team formatting and is
 * then prefixed with the colored title. In every other case the original component comes back
 * unchanged, and a null base gives null.
 */
package net.selbevia.zaysking.client.bounty;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.selbevia.zaysking.network.data.TabVisualData;

public final class ClientTabNameApplier {

    /**
     * Global switch read by apply. It defaults to on and applies to all players at once.
     */
    private static boolean ENABLED = true;

    private ClientTabNameApplier() {}

    public static void setEnabled(boolean enabled) {
        ENABLED = enabled;
    }

    public static Component apply(PlayerInfo info, Component base) {

        if (base == null) return null;
        if (!ENABLED) return base;

        UUID uuid = info.m_105312_().getId();
        if (uuid == null) return base;

        TabVisualData data = ClientTabVisualCache.get(uuid);
        if (data == null) return base;

        if (data.title == null || data.title.isEmpty()) return base;

        // Team formatting wraps the name before the title prefix is added
        Component withTeam = applyTeamFormatting(info, base);

        return build(withTeam, data);
    }

    /* =========================
       TEAM SUPPORT
       ========================= */

    private static Component applyTeamFormatting(PlayerInfo info, Component base) {

        // If mc.f_91073_ is null, no scoreboard is read and the name is left as given.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return base;

        Scoreboard scoreboard = mc.f_91073_.m_6188_();
        PlayerTeam team = scoreboard.m_83500_(info.m_105312_().getName());

        if (team == null) return base;

        return PlayerTeam.m_83348_(team, base);
    }

    /* =========================
       TITLE BUILDER
       ========================= */

    private static Component build(Component base, TabVisualData data) {

        // Builds "[ title ] name": the brackets and spacing use data.secondaryColor, the title
        // uses data.primaryColor, and base keeps its own style. Example: title Yonko before a
        // player name gives "[ Yonko ] " followed by that name.
        MutableComponent out = Component.m_237119_();

        out.m_7220_(Component.m_237113_("[ ").m_130938_(s ->
                s.m_131148_(TextColor.m_131266_(data.secondaryColor))));

        out.m_7220_(Component.m_237113_(data.title).m_130938_(s ->
                s.m_131136_(true)
                        .m_131148_(TextColor.m_131266_(data.primaryColor))));

        out.m_7220_(Component.m_237113_(" ] ").m_130938_(s ->
                s.m_131148_(TextColor.m_131266_(data.secondaryColor))));

        out.m_7220_(base);

        return out;
    }
}
