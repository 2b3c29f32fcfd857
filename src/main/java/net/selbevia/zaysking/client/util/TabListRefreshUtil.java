/*
 * Re-applies tab-list names by walking each entry of mc.m_91403_().m_105142_(). For each one it
 * builds a Component from the profile name, passes it through ClientTabNameApplier.apply, and
 * stores the result with m_105323_.
 */
package net.selbevia.zaysking.client.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.selbevia.zaysking.client.bounty.ClientTabNameApplier;

public final class TabListRefreshUtil {

    public static void forceRefresh() {
        Minecraft mc = Minecraft.m_91087_();

        // Returns without doing any work when m_91403_() is null.
        if (mc.m_91403_() == null) return;

        for (PlayerInfo info : mc.m_91403_().m_105142_()) {
            // Starts from the bare profile name each time, so apply always receives the
            // undecorated name rather than its previous result.
            Component base = Component.m_237113_(
                    info.m_105312_().getName()
            );

            Component decorated =
                    ClientTabNameApplier.apply(info, base);

            info.m_105323_(decorated);
        }
    }
}
