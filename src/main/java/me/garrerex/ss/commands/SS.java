/*
 * Starts a check: a player with advancedcheatcontrol.ss names an online target, and both are sent
 * to the configured server-ss server. A PlayerSSListenerJoin event is then fired for the target
 * and, if ss-msg is true, each side gets a configured message. Targets that are offline, hold
 * advancedcheatcontrol.ss.bypass or already sit on server-ss are refused with their own configured
 * message, and the method returns before any connect. Non-players and players without the
 * permission get no reply.
 */
package me.garrerex.ss.commands;

import me.garrerex.ss.Main;
import me.garrerex.ss.events.PlayerSSListenerJoin;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class SS extends Command {
    public SS() {
        super("ss");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer){
            if (sender.hasPermission("advancedcheatcontrol.ss")){
                ProxiedPlayer staff = (ProxiedPlayer) sender;
                // Read once per call and used both to detect a target already on the check server
                // and as the destination of both connects.
                String start_ss = Main.configuration.getString("server-ss");
                if (args.length == 0) {
                    // You don't have so much arguments message from the config
                    String not_enough_args = Main.configuration.getString("no-args").replace("&", "§")
                            .replace("%staffer%", staff.getName());
                    staff.sendMessage(new ComponentBuilder(not_enough_args).create());
                } else if (args.length == 1) {
                    ProxiedPlayer cheater = ProxyServer.getInstance().getPlayer(args[0]);
                    if (cheater == null) {
                        // Online messages from the config
                        String cheater_offline = ChatColor.translateAlternateColorCodes('&', Main.configuration.getString("no-online").replaceAll("%staffer%", staff.getName())
                                .replace("%player%", args[0]));
                        staff.sendMessage(new ComponentBuilder(cheater_offline).create());
                        return;
                    }
                        // Checking if the cheater is in ss server
                        if (cheater.hasPermission("advancedcheatcontrol.ss.bypass") ||
                                cheater.getServer().getInfo() == ProxyServer.getInstance().getServerInfo(start_ss)) {
                            // Ss bypass messages
                            if (cheater.hasPermission("advancedcheatcontrol.ss.bypass")) {
                                // The bypass test comes first, so a bypassing target already on
                                // server-ss gets ss-bypass rather than other-ss.
                                String ss_immunity = Main.configuration.getString("ss-bypass").replace("&", "§")
                                        .replace("%staffer%", staff.getName())
                                        .replace("%player%", cheater.getName());
                                staff.sendMessage(new ComponentBuilder(ss_immunity).create());
                                return;
                            } else if (cheater.getServer().getInfo() == ProxyServer.getInstance().getServerInfo(start_ss)) {
                                // Ss other server messages
                                String other_ss = Main.configuration.getString("other-ss").replace("&", "§")
                                        .replaceAll("%staffer%", staff.getName())
                                        .replaceAll("%player%", cheater.getName());
                                // A target already on server-ss without the bypass ends here, so
                                // neither player is moved and no event fires.
                                staff.sendMessage(new ComponentBuilder(other_ss).create());
                                return;
                            }
                        }
                        // Connect both players to ss
                        staff.connect(ProxyServer.getInstance().getServerInfo(start_ss));
                        // Both connects are requested before the event, which names only the
                        // target, not the staff member.
                        cheater.connect(ProxyServer.getInstance().getServerInfo(start_ss));
                        ProxyServer.getInstance().getPluginManager().callEvent(new PlayerSSListenerJoin(cheater));
                        // Global ss message (On/Off)
                        boolean global_msg = Main.configuration.getBoolean("ss-msg");
                        if (global_msg) {
                            // Each template has & turned into § before the placeholders are
                            // filled, so names are inserted after colour conversion.
                            String staffMsg = Main.configuration.getString("ss-message-staff").replace("&", "§")
                                    .replace("%staffer%", staff.getName())
                                    .replace("%player%", cheater.getName());
                            String cheaterMsg = Main.configuration.getString("ss-message-cheater").replace("&", "§")
                                    .replace("%staffer%", staff.getName())
                                    .replace("%player%", cheater.getName());
                            staff.sendMessage(new ComponentBuilder(staffMsg).create());
                            cheater.sendMessage(new ComponentBuilder(cheaterMsg).create());
                        }
                }
            }
        }
    }
}
