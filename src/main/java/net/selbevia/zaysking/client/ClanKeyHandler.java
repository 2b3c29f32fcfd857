/*
 * On the client, each key input event checks the open-clan mapping from ClanKeybind and opens the
 * clan screen when that check returns true.
 */
package net.selbevia.zaysking.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.selbevia.zaysking.ZaZaAddon;
import net.selbevia.zaysking.ui.screens.ClanScreen;

@Mod.EventBusSubscriber(modid = ZaZaAddon.MODID, value = Dist.CLIENT)
public class ClanKeyHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (ClanKeybind.OPEN_CLAN.m_90859_()) {
            ClanScreen.open();
        }
    }
}
