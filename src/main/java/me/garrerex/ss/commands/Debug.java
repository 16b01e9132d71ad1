/*
 * Lets a player with advancedcheatcontrol.ss join the configured server-ss server when the named
 * target player is already there, then fires a PlayerDebugListener event for the staff member. An
 * offline target, or one on another server, produces a configured message instead. Non-players and
 * players without the permission get no reply.
 */
package me.garrerex.ss.commands;

import me.garrerex.ss.Main;
import me.garrerex.ss.events.PlayerDebugListener;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Debug extends Command {
    public Debug() {
        super("debug");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer) {
            if (sender.hasPermission("advancedcheatcontrol.ss")) {
                ProxiedPlayer staff = (ProxiedPlayer) sender;
                if (args.length == 0) {
                    // You don't have so much arguments message from the config
                    String not_enough_args = Main.configuration.getString("no-args").replace("&", "§")
                            .replace("%staffer%", staff.getName());
                    // %staffer% is filled with the sender's name here, unlike the same no-args key
                    // in Commands, where the placeholder is left as written.
                    staff.sendMessage(new ComponentBuilder(not_enough_args).create());
                } else if (args.length == 1) {
                    // getPlayer looks up an online player by name and returns null when none
                    // matches, which the next check handles before the target is used.
                    ProxiedPlayer cheater = ProxyServer.getInstance().getPlayer(args[0]);
                    String start_debug = Main.configuration.getString("server-ss");
                    if (cheater == null) {
                        // Online messages from the config
                        String cheater_offline = ChatColor.translateAlternateColorCodes('&', Main.configuration.getString("no-online").replaceAll("%staffer%", staff.getName())
                                .replace("%player%", args[0]));
                        sender.sendMessage(new ComponentBuilder(cheater_offline).create());
                        return;
                    }
                    // Check if the cheater is in a ss server
                    if (cheater.getServer().getInfo() == ProxyServer.getInstance().getServerInfo(start_debug)) {
                        staff.connect(ProxyServer.getInstance().getServerInfo(start_debug));
                        // The event is fired right after the connect request and carries only the
                        // staff member.
                        ProxyServer.getInstance().getPluginManager().callEvent(new PlayerDebugListener(staff));
                    } else {
                        // No ss message from the config
                        String noss = ChatColor.translateAlternateColorCodes('&', Main.configuration.getString("no-ss").replaceAll("%staffer%", staff.getName())
                                .replaceAll("%player%", cheater.getName()));
                        staff.sendMessage(new ComponentBuilder(noss).create());
                    }
                }
            }
        }
    }
}
