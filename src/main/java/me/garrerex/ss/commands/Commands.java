/*
 * Answers the advancedcheatcontrol command for players holding advancedcheatcontrol.help. With no
 * arguments it sends the configured no-args text, and with the single argument help it sends a
 * fixed list of the plugin's commands. Console senders get no reply, and any other argument or
 * argument count is silently ignored.
 */
package me.garrerex.ss.commands;

import me.garrerex.ss.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Commands extends Command {

    public Commands() {
        super("advancedcheatcontrol");
    }
    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer) {
            ProxiedPlayer executor = (ProxiedPlayer) sender;
            // Permission is checked only after the sender is known to be a player, and a player
            // lacking it gets the hard-coded refusal below whatever the arguments.
            if (executor.hasPermission("advancedcheatcontrol.help")) {
                if (args.length == 0) {
                    // no args message from the config
                    String not_enough_args = Main.configuration.getString("no-args").replace("&", "§");
                    // Every ampersand in the configured text becomes a section sign, so a literal
                    // & in the message is also turned into a colour prefix.
                    executor.sendMessage(new ComponentBuilder(not_enough_args).create());
                } else if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("help")) {
                        // Messages for help command
                        String help = ChatColor.translateAlternateColorCodes('&', "&bAdvancedCheatControl &e» &6Version 1.0.0");
                        // A lone space after translation gives a visually empty line between the
                        // header and the command list.
                        String help1 = ChatColor.translateAlternateColorCodes('&', " ");
                        String help2 = ChatColor.translateAlternateColorCodes('&', "&b/ss <player> &e» &6To put a player in control");
                        String help3 = ChatColor.translateAlternateColorCodes('&', "&b/unss <player> &e» &6To take a player out of control");
                        String help4 = ChatColor.translateAlternateColorCodes('&', "&b/debug <player> &e» &6To enter a check that is already in progress");
                        String help5 = ChatColor.translateAlternateColorCodes('&', "&b/undebug &e» &6To quit debugging the control");
                        executor.sendMessage(new ComponentBuilder(help).create());
                        executor.sendMessage(new ComponentBuilder(help1).create());
                        executor.sendMessage(new ComponentBuilder(help2).create());
                        executor.sendMessage(new ComponentBuilder(help3).create());
                        executor.sendMessage(new ComponentBuilder(help4).create());
                        executor.sendMessage(new ComponentBuilder(help5).create());
                    }
                }
            } else {
                // You don't have permission message
                String noperms = ChatColor.translateAlternateColorCodes('&', "&cYou don't have the permission to execute this command!");
                executor.sendMessage(new ComponentBuilder(noperms).create());
            }
        }
    }
}
