/*
 * Provides the player-facing /coins command on ACF: it shows a balance, lets a player pay another,
 * and lets permission holders give or remove coins. Each handler fetches PersistentGrapePlayer
 * entries from the plugin's PlayerHandler cache by the online player's UUID, changes them through
 * setCoins, and messages the parties. A failed check throws ConditionFailedException, which ACF
 * reports to the sender as an error, and the rest of the handler does not run.
 */
package gg.priroto.grape.command;

import gg.priroto.grape.GrapeSpigotPlugin;
import gg.priroto.grape.player.impl.PersistentGrapePlayer;

import net.evilblock.cubed.acf.BaseCommand;
import net.evilblock.cubed.acf.CommandHelp;
import net.evilblock.cubed.acf.ConditionFailedException;
import net.evilblock.cubed.acf.annotation.CommandAlias;
import net.evilblock.cubed.acf.annotation.CommandCompletion;
import net.evilblock.cubed.acf.annotation.CommandPermission;
import net.evilblock.cubed.acf.annotation.Default;
import net.evilblock.cubed.acf.annotation.Description;
import net.evilblock.cubed.acf.annotation.HelpCommand;
import net.evilblock.cubed.acf.annotation.Optional;
import net.evilblock.cubed.acf.annotation.Subcommand;
import net.evilblock.cubed.acf.annotation.Syntax;
import net.evilblock.cubed.acf.bukkit.contexts.OnlinePlayer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@CommandAlias("coins")
public class CoinsCommand extends BaseCommand
{
    /**
     * Runs for bare /coins; with no target it shows the sender's own balance, otherwise the named
     * online player's.
     */
    @Default
    @Syntax("[optional: <target>]")
    @Description("View a specific player's balance.")
    public void onDefault(
            Player player,
            @Optional OnlinePlayer target)
    {
        PersistentGrapePlayer grapePlayer = GrapeSpigotPlugin
                .getInstance()
                .getPlayerHandler()
                .getByPlayer(target != null ? target.getPlayer() : player);

        player.sendMessage(ChatColor.GOLD +
                (target != null ? target.getPlayer().getName() + " has" : "You have") +
                " " + grapePlayer.getCoins() + " coins.");
    }

    /**
     * Shows ACF's generated help for these subcommands, paged by the optional page argument.
     */
    @HelpCommand
    @Syntax("[page]")
    public void onHelp(CommandHelp help)
    {
        help.showHelp();
    }

    /**
     * The checks below run in order: self-payment first, then a negative amount, then the balance;
     * a zero amount passes all three.
     */
    @Subcommand("pay")
    @Syntax("<target> [amount]")
    @CommandCompletion("@players")
    @Description("Send another player coins out of your own balance.")
    public void onPay(
            Player player,
            OnlinePlayer target,
            int amount)
    {
        PersistentGrapePlayer
                playerGrapePlayer = GrapeSpigotPlugin
                .getInstance()
                .getPlayerHandler()
                .getByPlayer(player),
                targetGrapePlayer = GrapeSpigotPlugin.getInstance()
                        .getPlayerHandler()
                        .getByPlayer(target.getPlayer());

        if (player.getUniqueId().equals(target.getPlayer().getUniqueId()))
        {
            throw new ConditionFailedException("You cannot pay yourself.");
        }

        if (amount < 0)
        {
            throw new ConditionFailedException("You cannot pay a negative amount.");
        }

        // Example: a sender holding 20 who tries to pay 30 is refused here, and neither balance
        // changes.
        if (playerGrapePlayer.getCoins() < amount)
        {
            throw new ConditionFailedException(
                    "You don't have " + ChatColor.YELLOW + amount + ChatColor.RED + " coins.");
        }

        // Credit, then debit; each setCoins saves its record at once.
        // Example: the sender has 100 and pays 30, so the target gains 30 and the sender ends with
        // 70.
        targetGrapePlayer.setCoins(targetGrapePlayer.getCoins() + amount);
        playerGrapePlayer.setCoins(playerGrapePlayer.getCoins() - amount);

        player.sendMessage(ChatColor.YELLOW + "You gave " + ChatColor.GOLD + target.getPlayer().getName() +
                ChatColor.YELLOW + " " + ChatColor.GREEN + amount + " coins" + ChatColor.YELLOW + ".");

        target.getPlayer().sendMessage(ChatColor.YELLOW + "You've received " + ChatColor.GREEN + amount +
                " coins" + ChatColor.YELLOW + " from " + ChatColor.GOLD + player.getName() + ChatColor.YELLOW + ".");
    }

    /**
     * Credits the target without debiting the sender, so these coins are created rather than
     * moved; it requires the give permission and answers to both give and add.
     */
    @Subcommand("give|add")
    @Syntax("<target> [amount]")
    @CommandCompletion("@players")
    @CommandPermission("grape.command.coins.give")
    @Description("Add coins to a player's balance.")
    public void onGive(
            Player player,
            OnlinePlayer target,
            int amount)
    {
        PersistentGrapePlayer
                targetGrapePlayer = GrapeSpigotPlugin
                .getInstance()
                .getPlayerHandler()
                .getByPlayer(target.getPlayer());

        // Example: a target holding 50 who is given 25 ends with 75.
        targetGrapePlayer.setCoins(targetGrapePlayer.getCoins() + amount);

        player.sendMessage(ChatColor.YELLOW + "You've given " + ChatColor.GOLD + target.getPlayer().getName() +
                ChatColor.YELLOW + " " + ChatColor.GREEN + amount + " coins" + ChatColor.YELLOW + ".");

        target.getPlayer().sendMessage(ChatColor.YELLOW + "You've received " + ChatColor.GREEN + amount +
                " coins" + ChatColor.YELLOW + ".");
    }

    /**
     * Requires the remove permission; only the sender is messaged, and the target is not told.
     */
    @Subcommand("remove")
    @Syntax("<target> [amount]")
    @CommandCompletion("@players")
    @CommandPermission("grape.command.coins.remove")
    @Description("Remove coins from a player's balance.")
    public void onRemove(
            Player player,
            OnlinePlayer target,
            int amount)
    {
        PersistentGrapePlayer
                targetGrapePlayer = GrapeSpigotPlugin
                .getInstance()
                .getPlayerHandler()
                .getByPlayer(target.getPlayer());

        // Example: a target holding 50 ends with 30 after 20 is removed.
        targetGrapePlayer.setCoins(targetGrapePlayer.getCoins() - amount);

        player.sendMessage(ChatColor.YELLOW + "You removed " + ChatColor.GREEN + amount +
                " coins" + ChatColor.YELLOW + " from " + ChatColor.GOLD + target.getPlayer().getName() +
                ChatColor.YELLOW + "'s balance.");
    }
}
