/*
 * Lists the chunks claimed by the player's clan as the block coordinates of each chunk's center.
 * m_7856_ rebuilds the chunks list from ClientClanCache each time it runs and re-clamps scroll.
 * m_6050_ moves scroll one row at a time. m_88315_ draws a header with the count out of 50 and up
 * to 14 rows from scroll onward. A Back button returns to a new ClanScreen.
 */
package net.selbevia.zaysking.ui.screens;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.selbevia.zaysking.data.clan.ClientClanCache;

import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.ui.widget.PlankButton;

public class ClanChunksScreen extends Screen {

    private static final int ROW_HEIGHT = 18;
    private static final int MAX_VISIBLE = 14;
    private int scroll = 0;

    /**
     * Each element holds two values, the center block X then Z. The list is filled only in
     * m_7856_, so claims that change while the screen is open show up only after m_7856_ runs
     * again.
     */
    private java.util.List<long[]> chunks = new java.util.ArrayList<>();

    public ClanChunksScreen() {
        super(Component.m_237119_());
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        chunks.clear();

        var clan = ClientClanCache.getClan();
        if (clan != null) {
            for (long key : clan.getClaimedChunks()) {
                // Each packed key keeps chunk X in its low 32 bits and chunk Z in its high 32
                // bits. The unsigned shift followed by the int cast recovers a negative Z, so
                // chunk X 3 and chunk Z -2 give the block center 56, -24.
                int chunkX = (int) key;
                int chunkZ = (int) (key >>> 32);

                // center of chunk
                int blockX = chunkX * 16 + 8;
                int blockZ = chunkZ * 16 + 8;

                chunks.add(new long[]{ blockX, blockZ });
            }
        }

        // clamp scroll
        int maxScroll = Math.max(0, chunks.size() - MAX_VISIBLE);
        // Re-clamping keeps scroll valid after the list shrinks: 20 chunks allow a maxScroll of 6,
        // so an old value of 9 becomes 6.
        scroll = Math.min(scroll, maxScroll);

        m_142416_(new PlankButton(
                this.f_96543_ / 2 - 50,
                this.f_96544_ - 30,
                100, 20,
                Component.m_237113_("Back"),
                b -> Minecraft.m_91087_().m_91152_(new ClanScreen())
        ));
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int maxScroll = Math.max(0, chunks.size() - MAX_VISIBLE);

        // A positive delta moves up one row and anything else moves down one, bounded by 0 and the
        // chunk count minus 14.
        if (delta > 0)
            scroll = Math.max(0, scroll - 1);
        else
            scroll = Math.min(maxScroll, scroll + 1);

        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);

        int centerX = this.f_96543_ / 2;
        int startY = 20;

        RendererHelper.drawStringWithBorder(this.f_96547_, g,
                Component.m_237113_("Claimed Chunks (" + chunks.size() + "/50)")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                centerX - 60, startY, -1);

        if (chunks.isEmpty()) {
            RendererHelper.drawStringWithBorder(this.f_96547_, g,
                    Component.m_237113_("No chunks claimed.").m_130940_(ChatFormatting.GRAY),
                    centerX - 40, startY + 20, -1);

            // The superclass pass still runs before this early return, as it does at the end of
            // the normal path.
            super.m_88315_(g, mouseX, mouseY, partialTick);
            return;
        }

        int y = startY + 20;

        int end = Math.min(scroll + MAX_VISIBLE, chunks.size());

        // Row numbers use i + 1, so they stay absolute: with scroll 3, the first row reads #4.
        for (int i = scroll; i < end; i++) {
            long[] entry = chunks.get(i);

            Component line =
                    Component.m_237113_("#" + (i + 1) + "  ")
                            .m_130940_(ChatFormatting.GRAY)
                            .m_7220_(Component.m_237113_("X: " + entry[0] + "   Z: " + entry[1])
                                    .m_130940_(ChatFormatting.WHITE));

            RendererHelper.drawStringWithBorder(this.f_96547_, g, line, centerX - 60, y, -1);

            y += ROW_HEIGHT;
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
