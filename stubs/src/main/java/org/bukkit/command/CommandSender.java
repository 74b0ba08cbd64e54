// Stand-in for the Bukkit server API (the host's part): whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String node);
}
