// Stand-in for Mine Mine no Mi's `abilityprotection new|props|remove` command, run by the host: it
// keeps the protected areas by label, saved with the world, and reports each change to its source.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.saveddata.SavedData;

final class AbilityProtection extends SavedData {
    private CompoundTag protections = new CompoundTag();

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("abilityprotection").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("new").then(Commands.m_82129_("label", StringArgumentType.word())
                        .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1)).executes(ctx -> create(
                                ctx.getSource(), StringArgumentType.getString(ctx, "label"),
                                IntegerArgumentType.getInteger(ctx, "radius"))))))
                .then(Commands.m_82127_("props").then(Commands.m_82129_("prop", StringArgumentType.word())
                        .then(Commands.m_82129_("label", StringArgumentType.word())
                                .then(Commands.m_82129_("value", StringArgumentType.word()).executes(ctx -> setProp(
                                        ctx.getSource(), StringArgumentType.getString(ctx, "label"),
                                        StringArgumentType.getString(ctx, "prop"),
                                        StringArgumentType.getString(ctx, "value")))))))
                .then(Commands.m_82127_("remove").then(Commands.m_82129_("label", StringArgumentType.word())
                        .executes(ctx -> remove(ctx.getSource(), StringArgumentType.getString(ctx, "label"))))));
    }

    private static AbilityProtection get(CommandSourceStack source) {
        return source.getLevel().m_8895_().m_164861_(AbilityProtection::load, AbilityProtection::new, "abilityprotection");
    }

    private static AbilityProtection load(CompoundTag tag) {
        AbilityProtection data = new AbilityProtection();
        data.protections = tag;
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        for (String label : protections.m_128431_()) tag.m_128365_(label, protections.m_128469_(label));
        return tag;
    }

    private static int create(CommandSourceStack source, String label, int radius) {
        AbilityProtection data = get(source);
        if (data.protections.m_128441_(label)) return fail(source, "A protection named " + label + " already exists");
        BlockPos center = BlockPos.m_274446_(source.getPosition());
        CompoundTag protection = new CompoundTag();
        protection.m_128405_("X", center.m_123341_());
        protection.m_128405_("Y", center.m_123342_());
        protection.m_128405_("Z", center.m_123343_());
        protection.m_128405_("Radius", radius);
        data.protections.m_128365_(label, protection);
        data.m_77762_();
        return succeed(source, "Protection " + label + " created at " + center + " with radius " + radius);
    }

    private static int setProp(CommandSourceStack source, String label, String prop, String value) {
        AbilityProtection data = get(source);
        if (!data.protections.m_128441_(label)) return fail(source, "No protection named " + label);
        data.protections.m_128469_(label).m_128359_(prop, value);
        data.m_77762_();
        return succeed(source, "Protection " + label + ": " + prop + " set to " + value);
    }

    private static int remove(CommandSourceStack source, String label) {
        AbilityProtection data = get(source);
        if (!data.protections.m_128441_(label)) return fail(source, "No protection named " + label);
        data.protections.remove(label);
        data.m_77762_();
        return succeed(source, "Protection " + label + " removed");
    }

    private static int succeed(CommandSourceStack source, String message) {
        // The host's CommandSourceStack ignores the broadcast flag, so only the source sees this
        // message; Minecraft also relays it to other operators when admin command logging is on.
        source.m_288197_(() -> Component.m_237113_(message), true);
        return 1;
    }

    private static int fail(CommandSourceStack source, String message) {
        source.m_81352_(Component.m_237113_(message));
        return 0;
    }
}
