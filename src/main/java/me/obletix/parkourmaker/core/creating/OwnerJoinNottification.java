/*
 * When an operator joins and the update check returns 2, sends them a three-line, colour-formatted
 * notice. The notice names the running version, taken from the plugin description, and the newer
 * one reported by VersionChecker.
 */
package me.obletix.parkourmaker.core.creating;

import me.obletix.parkourmaker.Main;
import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.VersionChecker;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OwnerJoinNottification implements Listener{
	
	@EventHandler
	public void onOwnerJoin(PlayerJoinEvent e){
		
		// The update check runs only for operators, and it runs again on every operator join.
		if(e.getPlayer().isOp()){
			int update = VersionChecker.checkUpdate(VersionChecker.pluginID);
			String oldVersion = Main.getInstance().getDescription().getVersion();
			String newVersion = VersionChecker.getNewVersion();
			// Only a result of 2 shows the notice; any other value sends nothing.
			if(update == 2){
				String l1 = Messages.getMessage(MessagesE.NEW_VERSION_MESSAGE_PART_1, oldVersion);
				// Colours the first four characters gold and the rest red, so each message must be
				// at least four characters long or substring throws.
				l1 = ChatColor.GOLD + l1.substring(0, 4) + ChatColor.RED + l1.substring(4, l1.length());
				// Highlights the plugin name, then switches back to red so the text after it keeps
				// the line's colour.
				l1 = l1.replaceAll("Parkour Maker", ChatColor.GOLD + "Parkour Maker" + ChatColor.RED);
				l1 = l1.replaceAll(oldVersion, ChatColor.GREEN + oldVersion + ChatColor.RED);
				String l2 = Messages.getMessage(MessagesE.NEW_VERSION_MESSAGE_PART_2, newVersion);
				l2 = ChatColor.GOLD + l2.substring(0, 4) + ChatColor.RED + l2.substring(4, l2.length());
				l2 = l2.replaceAll("Parkour Maker", ChatColor.GOLD + "Parkour Maker" + ChatColor.RED);
				l2 = l2.replaceAll(newVersion, ChatColor.GREEN + newVersion + ChatColor.RED);
				String l3 = Messages.getMessage(MessagesE.NEW_VERSION_MESSAGE_PART_3);
				// The third line gets a third colour from character 21 on, so this message needs
				// at least 21 characters.
				l3 = ChatColor.GOLD + l3.substring(0, 4) + ChatColor.RED + l3.substring(4, 21) +  ChatColor.BLUE + l3.substring(21, l3.length());
				e.getPlayer().sendMessage(l1);
				e.getPlayer().sendMessage(l2);
				e.getPlayer().sendMessage(l3);
			}
		}
		
	}

}
