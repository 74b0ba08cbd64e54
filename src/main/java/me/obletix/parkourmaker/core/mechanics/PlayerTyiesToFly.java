/*
 * Stops players in a parkour from flying unless they hold pm.* or pm.flyinparkour. On a move made
 * while flying, flight is switched off and disallowed, the player goes back to the move's start
 * point, and the PlayreTriesToFlyInParkourMap message is sent.
 */
package me.obletix.parkourmaker.core.mechanics;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.core.creating.PlayerJoinParkour;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerTyiesToFly implements Listener{
	
	
	SettingsManager settings = SettingsManager.getInstance();
	
	@EventHandler
	public void onTryToFly(PlayerMoveEvent e) {
		String parkourPlayerIsIn = PlayerJoinParkour.playerInWitchParkour.get(e.getPlayer().getName());
		if (parkourPlayerIsIn ==null) 
			return;
		if (e.getPlayer().hasPermission("pm.*") || e.getPlayer().hasPermission("pm.flyinparkour")) { 
			return;
		} else {
			if (e.getPlayer().isFlying()) {
				e.getPlayer().setFlying(false);
				// Also removes the ability to fly, so the player cannot simply start flying again.
				e.getPlayer().setAllowFlight(false);
				// Teleporting to getFrom() undoes the move that was made while flying.
				e.getPlayer().teleport(e.getFrom());
				
				//send info msg
				String message = settings.getConfig().getString("PlayreTriesToFlyInParkourMap");
				e.getPlayer().sendMessage(Messages.fixMessage(message, false));
			}
		} //end permission check
	}
}
