/*
 * When the client mod bus raises the key-mapping registration event, creates the open-clan mapping
 * (default key O) and stores it for ClanKeyHandler to poll.
 */
package net.selbevia.zaysking.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.selbevia.zaysking.ZaZaAddon;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(
        modid = ZaZaAddon.MODID,
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT
)
public class ClanKeybind {

    /**
     * Stays null until onRegisterKeyMappings runs.
     */
    public static KeyMapping OPEN_CLAN;

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        OPEN_CLAN = new KeyMapping(
                "key.zaysking.open_clan",
                GLFW.GLFW_KEY_O,
                "key.categories.zaysking"
        );
        event.register(OPEN_CLAN);
    }
}
