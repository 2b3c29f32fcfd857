/*
 * Starts the host on a temporary world folder and checks what the mod registers: the two command
 * roots, the number of packets on its network channel, and the clan key bound to O. It then has a
 * joined player press O and prints the screen to check the no-clan view.
 */
package net.selbevia.zaysking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import com.mojang.brigadier.tree.RootCommandNode;

import host.ModLoader;
import net.minecraft.commands.CommandSourceStack;
import net.selbevia.zaysking.client.ClanKeybind;
import net.selbevia.zaysking.network.FexrNetwork;

class ModLoadTest {
    @TempDir
    Path world;

    @Test
    void theModRegistersItsCommandsPacketsAndKey() {
        Session session = new Session(world);
        RootCommandNode<CommandSourceStack> root = session.host.server.m_129892_().getDispatcher().getRoot();
        assertNotNull(root.getChild("clan"));
        assertNotNull(root.getChild("zaysspawner"));
        // Thirteen is the total number of message types registered on the channel, so adding or
        // removing a packet type changes this number.
        assertEquals(13, FexrNetwork.CHANNEL.messageCount());
        assertTrue(ModLoader.KEY_MAPPINGS.contains(ClanKeybind.OPEN_CLAN));
        assertEquals(GLFW.GLFW_KEY_O, ClanKeybind.OPEN_CLAN.getKey());
    }

    @Test
    void keyOOpensTheClanScreenWithTheNoClanView() {
        String out = new Session(world).run("join Alice", "key O", "screen");
        // A screen dump prints the screen's class name and then each widget indented by two
        // spaces. The clan-name box is expected to start empty.
        assertTrue(out.contains("ClanScreen\n  No Clan\n  [edit box Clan Name: \"\"]\n  [button Create]\n"), out);
    }
}
