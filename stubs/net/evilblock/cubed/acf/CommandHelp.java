package net.evilblock.cubed.acf;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;

/**
 * Stand-in for Cubed's command help: the lines of a command's subcommands, sent to the sender.
 */
@RequiredArgsConstructor
public class CommandHelp
{
    private final Player sender;
    private final List<String> lines;

    public void showHelp()
    {
        // Sends the prepared lines as they are, unlike ACF, which formats help and splits it into
        // pages.
        this.lines.forEach(this.sender::sendMessage);
    }
}
