/*
 * Shows a read-only ranking of player bounties from ClientBountyCache, highest first. Each call to
 * m_88315_ re-reads and re-sorts the cache, keeps at most 100 entries, and draws up to 20 of them
 * starting at scrollOffset. m_6050_ moves scrollOffset within that same 100-entry bound. m_7856_
 * only adds a Back button that opens a new ClanScreen.
 */
package net.selbevia.zaysking.ui.screens;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.selbevia.zaysking.client.bounty.ClientBountyCache;

public class BountyLeaderboardScreen extends Screen {

    /**
     * Locale.US fixes the grouping to commas, so a bounty of 1234567.9 is drawn as 1,234,567 after
     * the long cast drops the fraction.
     */
    private static final NumberFormat FORMAT = NumberFormat.getNumberInstance(Locale.US);

    /**
     * Index of the first drawn row in the sorted list; m_6050_ keeps it between 0 and maxScroll.
     */
    private int scrollOffset = 0;
    private static final int ROW_HEIGHT = 12;
    private static final int MAX_VISIBLE = 20;

    public BountyLeaderboardScreen() {
        super(Component.m_237113_("Bounty Leaderboard"));
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Back"),
                                b -> Minecraft.m_91087_().m_91152_(new ClanScreen()))
                        .m_252987_(this.f_96543_ / 2 - 40, 20, 80, 20)
                        .m_253136_()
        );
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);

        int x = this.f_96543_ / 2 - 120;
        int y = 60;

        Map<UUID, Double> map = ClientBountyCache.getAllBounties();
        Map<UUID, String> names = ClientBountyCache.getAllNames();

        // Sort Descending
        List<Map.Entry<UUID, Double>> sorted =
                map.entrySet().stream()
                        .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
                        .limit(100)
                        .toList();

        int start = scrollOffset;
        // end is capped by the list size, so with 7 entries only rows 0 to 6 are drawn, and an
        // empty cache draws no rows.
        int end = Math.min(start + MAX_VISIBLE, sorted.size());

        for (int i = start; i < end; i++) {
            Map.Entry<UUID, Double> e = sorted.get(i);
            UUID id = e.getKey();
            double bounty = e.getValue();

            // A bounty whose id has no entry in the name map is listed as Unknown rather than
            // skipped.
            String name = names.getOrDefault(id, "Unknown");
            // Ranks stay absolute while scrolling: with scrollOffset 5, the first drawn row reads
            // #6.
            int rank = i + 1;

            Component line = Component.m_237113_("#" + rank + " " + name + " - " + FORMAT.format((long) bounty))
                    .m_130940_(ChatFormatting.GOLD);

            graphics.m_280430_(this.f_96547_, line, x, y, -1);

            y += ROW_HEIGHT;
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        Map<UUID, Double> map = ClientBountyCache.getAllBounties();
        // the list only shows the top 100 entries
        int maxScroll = Math.max(0, Math.min(map.size(), 100) - MAX_VISIBLE);

        if (scroll > 0) scrollOffset = Math.max(0, scrollOffset - 1);
        else scrollOffset = Math.min(maxScroll, scrollOffset + 1);

        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
