/*
 * Drives the coins and karma commands as players would type them, through Console lines, and
 * checks the exact messages each player received and the resulting balances. Each test joins fresh
 * names on the shared server, so a player's message list holds only what that test caused and
 * balances start at zero. Stored balances are awaited because saves finish after the command
 * returns.
 */
package gg.priroto.grape.command;

import gg.priroto.grape.TestServer;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.Console;

import static gg.priroto.grape.TestServer.await;
import static gg.priroto.grape.TestServer.grapePlayer;
import static gg.priroto.grape.TestServer.join;
import static gg.priroto.grape.TestServer.record;
import static org.junit.jupiter.api.Assertions.assertEquals;

class CommandsTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
    }

    @Test
    void coinsShowsOwnOrTargetBalance()
    {
        Player ann = join("Ann");

        // Setting the target's coins to 12 makes its line differ from the sender's own balance of
        // 0.
        grapePlayer(join("Ben")).setCoins(12);
        Console.handle("Ann /coins");
        Console.handle("Ann /coins Ben");

        // Exactly two lines arrive, so joining sends the player nothing.
        assertEquals(List.of(ChatColor.GOLD + "You have 0 coins.", ChatColor.GOLD + "Ben has 12 coins."), ann.getMessages());
    }

    @Test
    void karmaShowsOwnOrTargetKarma()
    {
        Player kay = join("Kay");

        grapePlayer(join("Lee")).setKarma(4);
        Console.handle("Kay /karma");
        Console.handle("Kay /karma Lee");

        assertEquals(List.of(ChatColor.LIGHT_PURPLE + "You have 0 karma.", ChatColor.LIGHT_PURPLE + "Lee has 4 karma."),
                kay.getMessages());
    }

    @Test
    void helpListsEachSubcommandWithSyntaxAndDescription()
    {
        Player player = join("Reader");

        Console.handle("Reader /coins help");

        // Five help lines. With primary AQUA and secondary GREEN from TestServer's properties, the
        // pay line is the usage in AQUA, then the description in GREEN.
        assertEquals(5, player.getMessages().size());
        assertEquals(ChatColor.AQUA + "/coins pay <target> [amount]" + ChatColor.GREEN
                + " - Send another player coins out of your own balance.", player.getMessages().get(2));
    }

    @Test
    void payMovesCoinsTellsBothAndSaves()
    {
        Player payer = join("Payer");
        Player payee = join("Payee");

        grapePlayer(payer).setCoins(100);
        // 100 minus 30 leaves the payer 70, the payee goes from 0 to 30, and each side gets one
        // message.
        Console.handle("Payer /coins pay Payee 30");

        assertEquals(70, grapePlayer(payer).getCoins());
        assertEquals(30, grapePlayer(payee).getCoins());
        assertEquals(List.of(1, 1), List.of(payer.getMessages().size(), payee.getMessages().size()));
        await(() -> record(payer).getInteger("coins") == 70 && record(payee).getInteger("coins") == 30);
    }

    @Test
    void refusedPaymentsChangeNoBalance()
    {
        Player payer = join("Miser");
        Player payee = join("Unpaid");
        String usage = ChatColor.AQUA + "Usage: " + ChatColor.GREEN + "/coins pay <target> [amount]";

        grapePlayer(payer).setCoins(10);
        // Each line is refused for a different reason: paying oneself, a negative amount, 11
        // against a balance of 10, an offline name, a missing amount and a non-number.
        List.of("Miser 1", "Unpaid -1", "Unpaid 11", "Nobody 1", "Unpaid", "Unpaid ten")
                .forEach(arguments -> Console.handle("Miser /coins pay " + arguments));

        assertEquals(List.of(ChatColor.RED + "Error: You cannot pay yourself.",
                ChatColor.RED + "Error: You cannot pay a negative amount.",
                ChatColor.RED + "Error: You don't have " + ChatColor.YELLOW + 11 + ChatColor.RED + " coins.",
                ChatColor.RED + "Error: No player matching Nobody could be found.", usage, usage), payer.getMessages());
        assertEquals(10, grapePlayer(payer).getCoins());
        assertEquals(0, grapePlayer(payee).getCoins());
    }

    @Test
    void giveAndRemoveNeedTheirPermissions()
    {
        join("Admin");
        Player target = join("Target");

        // The target is not op, so both of its lines are refused; after op, 0 + 50 + 5 - 15 leaves
        // it 40.
        Console.handle("Target /coins give Target 5");
        Console.handle("Target /coins remove Target 5");
        Console.handle("op Admin");
        Console.handle("Admin /coins give Target 50");
        Console.handle("Admin /coins add Target 5");
        Console.handle("Admin /coins remove Target 15");

        assertEquals(40, grapePlayer(target).getCoins());
        assertEquals(2, target.getMessages().stream().filter(message -> message.contains("permission")).count());
    }

    @Test
    void payCompletesOnlineNames()
    {
        Player player = join("Xavier");

        join("Xena");

        // After pay, the first argument completes online names by prefix, ignoring case, so xe
        // matches Xena but not Xavier; without pay nothing completes.
        assertEquals(List.of("Xena"), Bukkit.getCommandMap().tabComplete(player, "coins pay xe"));
        assertEquals(List.of(), Bukkit.getCommandMap().tabComplete(player, "coins xe"));
    }
}
