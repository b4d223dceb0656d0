package org.bukkit.command;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's command: a label that runs and completes typed arguments.
 */
@Getter
@RequiredArgsConstructor
public abstract class Command
{
    private final String name;

    /**
     * Takes Player, unlike Bukkit's CommandSender.
     */
    public abstract boolean execute(Player sender, String label, String[] args);

    public abstract List<String> tabComplete(Player sender, String alias, String[] args);
}
