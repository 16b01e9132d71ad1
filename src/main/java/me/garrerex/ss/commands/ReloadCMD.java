/*
 * Handles acheatreload by only telling the sender to restart the proxy; nothing is reloaded.
 */
package me.garrerex.ss.commands;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReloadCMD extends Command {
    public ReloadCMD() {
        super("acheatreload");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Reload and No permission messages
        String restart = ChatColor.translateAlternateColorCodes('&', "§cYou have to restart the proxy!");
        String noperms = ChatColor.translateAlternateColorCodes('&', "&cYou don't have the permission to execute this command!");
        // Non-player senders, such as the console, skip the permission check and get the notice on
        // standard output instead of as a chat message.
        if (sender instanceof ProxiedPlayer) {
            if (sender.hasPermission("advancedcheatcontrol.reload")) {
                sender.sendMessage(new ComponentBuilder(restart).create());
            } else sender.sendMessage(new ComponentBuilder(noperms).create());

        } else
            System.out.println("You have to restart the proxy!");
    }
}
