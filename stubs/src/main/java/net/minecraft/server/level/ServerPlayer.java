// Stand-in for Minecraft's ServerPlayer: a connected player; its messages print on the console.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import host.Output;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player implements CommandSource {
    /** Server. */
    public final MinecraftServer f_8924_;
    private final ServerLevel serverLevel;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.serverLevel = level;
    }

    /** Server level. */
    public ServerLevel m_284548_() {
        return serverLevel;
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    @Override
    public void m_213846_(Component message) {
        Output.line("[" + m_36316_().getName() + "] " + Output.plain(message));
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) Output.line("[" + m_36316_().getName() + " actionbar] " + Output.plain(message));
        else m_213846_(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, new Vec3(m_20185_(), m_20186_(), m_20189_()), serverLevel,
                permissionLevel, this);
    }
}
