/*
 * Hooks the plugin's ten listeners into the server's plugin manager so that they start receiving
 * events. The listeners cover sign creation, sign protection, the update notice for operators and
 * the in-course mechanics. Each listener is created once, and this class keeps no reference to any
 * of them.
 */
package me.obletix.parkourmaker.core;

import me.obletix.parkourmaker.core.creating.OwnerJoinNottification;
import me.obletix.parkourmaker.core.creating.ParkourSignBreaking;
import me.obletix.parkourmaker.core.creating.ParkourSignCreate;
import me.obletix.parkourmaker.core.creating.PlayerJoinParkour;
import me.obletix.parkourmaker.core.creating.PlayerLeavesServer;
import me.obletix.parkourmaker.core.mechanics.PlayerClickOnExitSign;
import me.obletix.parkourmaker.core.mechanics.PlayerReachFinishLine;
import me.obletix.parkourmaker.core.mechanics.PlayerSetpInFallzone;
import me.obletix.parkourmaker.core.mechanics.PlayerStepOnCheckpoint;
import me.obletix.parkourmaker.core.mechanics.PlayerTyiesToFly;

import org.bukkit.plugin.Plugin;

/**
 * All work happens in the constructor, so building a second instance would register every listener
 * again and each event would then be handled twice.
 */
public class EventRegister {

	public EventRegister(Plugin plugin) {

		// Each listener is a new instance tied to plugin, so the server unregisters them along
		// with the plugin when it is disabled.
		plugin.getServer().getPluginManager().registerEvents(new OwnerJoinNottification(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new ParkourSignCreate(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new ParkourSignBreaking(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new PlayerJoinParkour(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new PlayerLeavesServer(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new PlayerReachFinishLine(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new PlayerStepOnCheckpoint(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new PlayerSetpInFallzone(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new PlayerTyiesToFly(), plugin);
		plugin.getServer().getPluginManager().registerEvents(new PlayerClickOnExitSign(), plugin);

	}
}
