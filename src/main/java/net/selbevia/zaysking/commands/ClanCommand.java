/*
 * Registers the clan command with an accept subcommand. It moves the running player from a pending
 * invite into the inviting clan, then pushes the new state out through ClanNetworkHelper. The
 * executor returns 1 on success and 0 when the player already has a clan or holds no invite.
 */
package net.selbevia.zaysking.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.selbevia.zaysking.data.clan.Clan;
import net.selbevia.zaysking.data.clan.ClanWorldData;
import net.selbevia.zaysking.network.ClanNetworkHelper;

public class ClanCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(
                        Commands.m_82127_("clan")

                                .then(Commands.m_82127_("accept")
                                        .executes(ctx -> {

                                            ServerPlayer player = ctx.getSource().m_81375_();

                                            ClanWorldData data = ClanWorldData.get(player.m_284548_());

                                            // Checked before the invite lookup, so a player
                                            // already in a clan cannot join a second one even
                                            // while holding an invite.
                                            if (data.hasClan(player.m_20148_())) {
                                                return 0;
                                            }

                                            // If several clans invited the player, the one met
                                            // first while iterating ClanWorldData's clan map is
                                            // the one joined.
                                            Clan clan = data.getInvitingClan(player.m_20148_());
                                            if (clan == null) return 0;

                                            clan.removeInvite(player.m_20148_());

                                            data.addMember(
                                                    clan,
                                                    player.m_20148_(),
                                                    player.m_7755_().getString()
                                            );

                                            data.m_77762_();

                                            // The joining player is synced first, then every
                                            // member of the clan they joined.
                                            ClanNetworkHelper.syncPlayer(player);
                                            ClanNetworkHelper.syncClanMembers(player.m_284548_(), clan);

                                            return 1;
                                        })
                                )
        );
    }
}
