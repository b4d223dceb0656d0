/*
 * Read-only /karma command that reports the sender's karma, or a named online player's, taken from
 * the plugin's PlayerHandler cache.
 */
package gg.priroto.grape.command;

import gg.priroto.grape.GrapeSpigotPlugin;
import gg.priroto.grape.player.impl.PersistentGrapePlayer;

import net.evilblock.cubed.acf.BaseCommand;
import net.evilblock.cubed.acf.annotation.CommandAlias;
import net.evilblock.cubed.acf.annotation.Optional;
import net.evilblock.cubed.acf.annotation.Syntax;
import net.evilblock.cubed.acf.bukkit.contexts.OnlinePlayer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class KarmaCommand extends BaseCommand
{
    /**
     * The alias sits on the method, not the class, so /karma itself runs this handler; with no
     * target it reports the sender's own karma.
     */
    @CommandAlias("karma")
    @Syntax("[optional: <target>]")
    public void onDefault(Player player, @Optional OnlinePlayer target)
    {
        PersistentGrapePlayer karmaPlayer = GrapeSpigotPlugin
                .getInstance()
                .getPlayerHandler()
                .getByPlayer(target != null ? target.getPlayer() : player);

        player.sendMessage(ChatColor.LIGHT_PURPLE +
                (target != null ? target.getPlayer().getName() + " has" : "You have") +
                " " + karmaPlayer.getKarma() + " karma.");
    }
}
