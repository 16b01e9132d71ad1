/*
 * Ends a check. For an online target who is on the configured server-ss server and lacks
 * advancedcheatcontrol.ss.bypass, it sends the configured leave messages to both players, moves
 * both to the server-hub server and fires a PlayerSSListenerQuit event for the target. Other
 * targets get ss-bypass, no-ss or no-online text, a wrong argument count gets a usage line, and a
 * non-player sender gets the configured not-a-player text. Players without advancedcheatcontrol.ss
 * get no reply.
 */
package me.garrerex.ss.commands;

import me.garrerex.ss.Main;
import me.garrerex.ss.events.PlayerSSListenerQuit;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SSEnd extends Command {
    public SSEnd() {
        super("unss");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer) {
            if (sender.hasPermission("advancedcheatcontrol.ss")) {
                ProxiedPlayer staff = (ProxiedPlayer) sender;
                // Both zero and more than one argument end in the same hard-coded usage line.
                if (args.length == 0) {
                    staff.sendMessage(new ComponentBuilder("§c/unss <player>").create());
                } else if (args.length == 1) {
                    // Both server names are read before the target lookup, so they are fetched
                    // even when the target turns out to be offline.
                    String finish_server = Main.configuration.getString("server-hub");
                    String server_ss = Main.configuration.getString("server-ss");
                    ProxiedPlayer cheater = ProxyServer.getInstance().getPlayer(args[0]);
                    if (cheater == null) {
                        // Cheater offline message from the config
                        String cheater_offline = ChatColor.translateAlternateColorCodes('&', Main.configuration.getString("no-online").replaceAll("%staffer%", staff.getName())
                                .replace("%player%", args[0]));
                        staff.sendMessage(new ComponentBuilder(cheater_offline).create());
                        return;
                    }
                    // Searching for if the cheater is in ss server
                    if (cheater.getServer().getInfo() == ProxyServer.getInstance().getServerInfo(server_ss) &&
                            !cheater.hasPermission("advancedcheatcontrol.ss.bypass")) {
                        // Staff message for finishing the ss from the config
                        String staffer_message = ChatColor.translateAlternateColorCodes('&', Main.configuration.getString("ss-staff-left").replaceAll("%player%", cheater.getName())
                                .replaceAll("%staffer%", staff.getName()));
                        // The messages go out before the connects, while both players are still on
                        // their current servers.
                        staff.sendMessage(new ComponentBuilder(staffer_message).create());
                        // Player message from the config
                        String player_message = ChatColor.translateAlternateColorCodes('&', Main.configuration.getString("ss-cheater-left").replaceAll("%player%", cheater.getName())
                                .replaceAll("%staffer%", staff.getName()));
                        cheater.sendMessage(new ComponentBuilder(player_message).create());
                        // Connecting both players
                        staff.connect(ProxyServer.getInstance().getServerInfo(finish_server));
                        cheater.connect(ProxyServer.getInstance().getServerInfo(finish_server));
                        // The quit event is fired after both connect requests and names only the
                        // target.
                        ProxyServer.getInstance().getPluginManager().callEvent(new PlayerSSListenerQuit(cheater));
                        return;
                        // Checking if the cheater has the bypass perm
                    } if (cheater.hasPermission("advancedcheatcontrol.ss.bypass")) {
                        // Ss bypass messages
                        String ss_immunity = Main.configuration.getString("ss-bypass").replace("&", "§")
                                .replace("%staffer%", staff.getName())
                                .replace("%player%", cheater.getName());
                        // Checked only after the success branch has returned, so a bypassing
                        // target gets this message whichever server they are on.
                        staff.sendMessage(new ComponentBuilder(ss_immunity).create());
                        return;
                        // No ss message
                    } else if (cheater.getServer().getInfo() != ProxyServer.getInstance().getServerInfo(server_ss)) {
                        // Reaching here means the target lacks the bypass and is not on server-ss,
                        // so the test above always holds at this point and the method never falls
                        // past it.
                        String no_ss = ChatColor.translateAlternateColorCodes('&', Main.configuration.getString("no-ss").replaceAll("%player%", cheater.getName())
                                .replaceAll("%staffer%", staff.getName()));
                        staff.sendMessage(new ComponentBuilder(no_ss).create());
                        return;
                    }
                } else {
                    staff.sendMessage(new ComponentBuilder("§c/unss <player>").create());
                }
            }
        } else {
            // Non-player senders get this configured text as a chat message, with every & turned
            // into §.
            String not_a_player = Main.configuration.getString("not-a-player").replace("&", "§");
            sender.sendMessage(new ComponentBuilder(not_a_player).create());
        }
    }
}
