package net.evilblock.cubed.command.manager;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Cubed's command manager: reads a command class's annotations, registers its root
 * labels with the server and fills each handler's parameters from the typed arguments.
 */
public class CubedCommandManager
{
    private final JavaPlugin plugin;
    private final ChatColor primary;
    private final ChatColor secondary;

    public CubedCommandManager(JavaPlugin plugin, ChatColor primary, ChatColor secondary)
    {
        this.plugin = plugin;
        this.primary = primary;
        this.secondary = secondary;
    }

    public void registerCommand(BaseCommand command)
    {
        CommandAlias classAlias = command.getClass().getAnnotation(CommandAlias.class);

        for (Method method : command.getClass().getDeclaredMethods())
        {
            CommandAlias alias = method.getAnnotation(CommandAlias.class);
            String labels = alias != null ? alias.value() : classAlias != null ? classAlias.value() : null;

            if (labels == null)
            {
                continue;
            }

            for (String label : labels.split("\\|"))
            {
                RootCommand root = (RootCommand) Bukkit.getCommandMap().getCommand(label);

                if (root == null)
                {
                    root = new RootCommand(label, command);
                    Bukkit.getCommandMap().register(this.plugin.getClass().getSimpleName().toLowerCase(), root);
                }

                for (String subcommand : this.getSubcommands(method, alias != null))
                {
                    root.handlers.put(subcommand, method);
                }
            }
        }
    }

    /**
     * The names a handler answers to after the label; the empty name is the default.
     */
    private String[] getSubcommands(Method method, boolean ownAlias)
    {
        Subcommand subcommand = method.getAnnotation(Subcommand.class);

        if (subcommand != null)
        {
            return subcommand.value().toLowerCase().split("\\|");
        }

        if (method.isAnnotationPresent(HelpCommand.class))
        {
            return new String[]{"help"};
        }

        return ownAlias || method.isAnnotationPresent(Default.class) ? new String[]{""} : new String[0];
    }

    private String getUsage(String label, Method method)
    {
        String subcommand = this.getSubcommands(method, true)[0];
        Syntax syntax = method.getAnnotation(Syntax.class);

        return "/" + label + (subcommand.isEmpty() ? "" : " " + subcommand) + (syntax == null ? "" : " " + syntax.value());
    }

    private class RootCommand extends Command
    {
        private final BaseCommand command;
        private final Map<String, Method> handlers = new LinkedHashMap<>();

        private RootCommand(String name, BaseCommand command)
        {
            super(name);
            this.command = command;
        }

        @Override
        public boolean execute(Player sender, String label, String[] args)
        {
            Method method = args.length > 0 ? this.handlers.get(args[0].toLowerCase()) : null;
            int next = 1;

            if (method == null)
            {
                method = this.handlers.get("");
                next = 0;
            }

            CommandPermission permission = method.getAnnotation(CommandPermission.class);

            if (permission != null && !sender.hasPermission(permission.value()))
            {
                sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
                return true;
            }

            Parameter[] parameters = method.getParameters();
            Object[] values = new Object[parameters.length];

            for (int i = 0; i < parameters.length; i++)
            {
                Class<?> type = parameters[i].getType();

                if (type == Player.class)
                {
                    values[i] = sender;
                }
                else if (type == CommandHelp.class)
                {
                    values[i] = new CommandHelp(sender, new LinkedHashSet<>(this.handlers.values()).stream()
                            .map(this::getHelpLine)
                            .collect(Collectors.toList()));
                }
                else if (next >= args.length)
                {
                    if (!parameters[i].isAnnotationPresent(Optional.class))
                    {
                        return this.showUsage(sender, method);
                    }
                }
                else if (type == OnlinePlayer.class)
                {
                    Player target = Bukkit.getPlayer(args[next++]);

                    if (target == null)
                    {
                        sender.sendMessage(ChatColor.RED + "Error: No player matching " + args[next - 1] + " could be found.");
                        return true;
                    }

                    values[i] = new OnlinePlayer(target);
                }
                else
                {
                    try
                    {
                        // Any other parameter is parsed as an int here, while Cubed's command
                        // framework resolves many more types, such as String and double, through
                        // its contexts.
                        values[i] = Integer.parseInt(args[next++]);
                    }
                    catch (NumberFormatException exception)
                    {
                        return this.showUsage(sender, method);
                    }
                }
            }

            try
            {
                method.invoke(this.command, values);
            }
            catch (ReflectiveOperationException exception)
            {
                if (!(exception.getCause() instanceof ConditionFailedException))
                {
                    // As a server does, the error is logged and the sender told; the console goes on.
                    exception.printStackTrace();
                    sender.sendMessage(ChatColor.RED + "Error: the command failed.");
                    return true;
                }

                sender.sendMessage(ChatColor.RED + "Error: " + exception.getCause().getMessage());
            }

            return true;
        }

        @Override
        public List<String> tabComplete(Player sender, String alias, String[] args)
        {
            Method method = args.length > 1 ? this.handlers.get(args[0].toLowerCase()) : null;
            int index = args.length - 2;

            if (method == null)
            {
                method = this.handlers.get("");
                index = args.length - 1;
            }

            CommandCompletion completion = method.getAnnotation(CommandCompletion.class);
            String[] completions = completion == null ? new String[0] : completion.value().split(" ");

            // Only the @players completion works in this stub; Cubed's command framework also
            // resolves its other built-in and registered completion ids.
            if (index < 0 || index >= completions.length || !completions[index].equals("@players"))
            {
                return List.of();
            }

            String partial = args[args.length - 1].toLowerCase();

            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(name -> name.toLowerCase().startsWith(partial))
                    .collect(Collectors.toList());
        }

        private boolean showUsage(Player sender, Method method)
        {
            sender.sendMessage(primary + "Usage: " + secondary + getUsage(this.getName(), method));
            return true;
        }

        private String getHelpLine(Method method)
        {
            Description description = method.getAnnotation(Description.class);

            return primary + getUsage(this.getName(), method) + (description == null ? "" : secondary + " - " + description.value());
        }
    }
}
