package org.bukkit.command;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's command map: a typed line goes to the command of its label.
 */
public class SimpleCommandMap
{
    private final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

    public boolean register(String fallbackPrefix, Command command)
    {
        // The fallback prefix is ignored here; Bukkit also registers the command under
        // fallbackPrefix:name.
        return this.knownCommands.putIfAbsent(command.getName().toLowerCase(), command) == null;
    }

    public Command getCommand(String name)
    {
        return this.knownCommands.get(name.toLowerCase());
    }

    public boolean dispatch(Player sender, String commandLine)
    {
        String[] parts = commandLine.split(" ");
        Command command = this.getCommand(parts[0]);

        return command != null && command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public List<String> tabComplete(Player sender, String commandLine)
    {
        String[] parts = commandLine.split(" ", -1);
        Command command = this.getCommand(parts[0]);

        return command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
