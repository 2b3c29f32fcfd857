// Stand-in for Minecraft's ResourceLocationArgument: a command argument holding an "ns:path" id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ResourceLocationException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    /** The argument type. */
    public static ResourceLocationArgument m_106984_() {
        return new ResourceLocationArgument();
    }

    /** The parsed id. */
    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(String token) throws CommandSyntaxException {
        // Parses the whole token; Minecraft reads only up to the first character an id cannot
        // hold.
        try {
            return new ResourceLocation(token);
        } catch (ResourceLocationException e) {
            throw new CommandSyntaxException("Invalid ID: " + token);
        }
    }
}
