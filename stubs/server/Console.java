package server;

import gg.priroto.lemon.Lemon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

import me.lucko.helper.Events;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the server console: does the server's part and no more. It creates Lemon, loads the
 * plugin named by plugin.yml's main, enables it, then reads lines: join NAME, quit NAME, op NAME,
 * NAME /command line, NAME tab /partial line.
 */
public final class Console
{
    public static void main(String[] args) throws Exception
    {
        enable();
        System.out.println("Grape enabled. Type: join NAME, quit NAME, op NAME, NAME /command, NAME tab /partial");

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            if (!line.isBlank())
            {
                handle(line);
            }
        }
    }

    public static void enable() throws IOException, ReflectiveOperationException
    {
        new Lemon();

        Properties description = new Properties();

        try (InputStream input = Console.class.getResourceAsStream("/plugin.yml"))
        {
            description.load(input);
        }

        ((JavaPlugin) Class.forName(description.getProperty("main")).getConstructor().newInstance()).onEnable();
    }

    public static void handle(String line)
    {
        String[] parts = line.split(" ", 2);
        String rest = parts.length > 1 ? parts[1] : "";

        if (parts[0].equals("join"))
        {
            if (rest.isEmpty() || Bukkit.getPlayer(rest) != null)
            {
                System.out.println("Cannot join: " + line);
                return;
            }

            // An offline-mode server makes the UUID from the name, so one name is one player.
            UUID uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + rest).getBytes(StandardCharsets.UTF_8));

            // Fired here on the console thread, with no login or join event after it; Bukkit fires
            // it off the main thread, then PlayerLoginEvent and PlayerJoinEvent.
            Events.call(new AsyncPlayerPreLoginEvent(rest, uniqueId));
            Bukkit.getOnlinePlayers().add(new Player(rest, uniqueId));
            return;
        }

        Player player = Bukkit.getPlayer(parts[0].equals("quit") || parts[0].equals("op") ? rest : parts[0]);

        if (player == null)
        {
            System.out.println("No online player in: " + line);
        }
        else if (parts[0].equals("quit"))
        {
            Events.call(new PlayerQuitEvent(player));
            Bukkit.getOnlinePlayers().remove(player);
        }
        else if (parts[0].equals("op"))
        {
            // Only sets the flag; Bukkit also saves operators to ops.json.
            player.setOp(true);
        }
        else if (rest.startsWith("tab /"))
        {
            System.out.println(Bukkit.getCommandMap().tabComplete(player, rest.substring(5)));
        }
        else if (!rest.startsWith("/") || !Bukkit.getCommandMap().dispatch(player, rest.substring(1)))
        {
            System.out.println("Unknown command: " + line);
        }
    }
}
