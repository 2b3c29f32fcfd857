/*
 * Subscribes to RegisterCommandsEvent for mod id zaysking and hands the event's command dispatcher
 * to ClanCommand and SpawnerCommand, so both register their commands each time the event fires.
 */
package net.selbevia.zaysking.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zaysking")
public class CommandManager {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        ClanCommand.register(dispatcher);
        SpawnerCommand.register(dispatcher);

    }
}
