/*
 * Mod entry point that Forge constructs at load. The constructor attaches the shared registers to
 * the mod event bus, subscribes this instance to the game event bus and sets up networking. On the
 * client only, it also references the keybind and client setup classes.
 */
package net.selbevia.zaysking;

import java.io.Serializable;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.selbevia.zaysking.api.IsaiahRegistry;
import net.selbevia.zaysking.client.ClanKeybind;
import net.selbevia.zaysking.client.ClientSetup;
import net.selbevia.zaysking.network.FexrNetwork;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ZaZaAddon.MODID)
public class ZaZaAddon {

    public static final String MODID = "zaysking";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public ZaZaAddon() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        IsaiahRegistry.registerAll(modBus);
        MinecraftForge.EVENT_BUS.register(this);
        FexrNetwork.register();

        // DistExecutor runs the method reference only on the client distribution, so ClientSetup
        // and ClanKeybind are not referenced on a dedicated server. The intersection cast makes
        // the reference a SafeRunnable that is also Serializable.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) ClientOnlyInit::init);

        LOGGER.info("ZaZaAddon constructed");
    }

    private static class ClientOnlyInit {
        private static void init() {
            // Safe no-op initializers - calling touches/initializes classes on client only.
            ClientSetup.class.getName();
            ClanKeybind.class.getName();
        }
    }
}
