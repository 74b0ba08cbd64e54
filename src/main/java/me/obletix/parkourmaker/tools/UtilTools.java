/*
 * Small static checks shared by command handling: parsing text as booleans or integers, testing
 * whether a configuration section holds only blank keys, and guarding a player's action. The two
 * guard methods message the player themselves and return false so a caller can simply stop. The
 * WorldEdit guard depends on getWorldEdit, which looks the plugin up by name each time it is
 * called.
 */
package me.obletix.parkourmaker.tools;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

import java.util.ArrayList;
import java.util.List;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class UtilTools {
	
	/**
	 * Only "true" in any letter case gives true; any other text, such as "yes" or "1", gives
	 * false. The argument must not be null.
	 */
	public static boolean stringToBoolean(String s) {
	    if(!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false")){
	        return false;
	    }
	    return Boolean.parseBoolean(s);
	}
	
	/**
	 * Also false for numbers outside the int range, e.g. "3000000000", since parseInt rejects
	 * them.
	 */
	public static boolean isInt(String s){
	    try {
	        Integer.parseInt(s);
	        return true;
	    } catch(NumberFormatException nFE) { // not an integer
	        return false;
	    } 
	}

	 
	  /**
	   * The check counts keys equal to "" and compares that count with the total, so a section
	   * with no keys at all also returns true (0 == 0).
	   */
	  public static boolean isCompletelyEmpty(ConfigurationSection names) {

		    List<Boolean> emptyChecker = new ArrayList<Boolean>();
		    
		    int amount = names.getKeys(true).size();
			
		    for (String name : names.getKeys(true)) {

			      if ("".equals(name)) {
			    	  emptyChecker.add(true);
			        }
			    }
		    
		    if (amount == emptyChecker.size()) { // if config is completely empty return true
		  	      return true;
		  	    }

		   return false;
		 }
	  
	  public static boolean isInCreateMode(String parkourName, Player player) {
		  // A null name means the player has no parkour open for creating or editing, so they are
		  // told and the caller gets false.
		  if (parkourName == null) {
		        player.sendMessage(Messages.getMessage(MessagesE.NOT_IN_EDIT_OR_CREATE_MODE));
		        return false;
		      }
		  return true;
	  }
	  
	  public static boolean doesServerHaveWorldEdit(Player player) {
		  if (getWorldEdit() == null) {
		        player.sendMessage(Messages.getMessage(MessagesE.SERVER_ERROR));
		        player.sendMessage(Messages.getMessage(MessagesE.NO_WORLD_EDIT));
		        return false;
		      }
		  return true;
	  }
	  
	  public static WorldEditPlugin getWorldEdit() {
			Plugin p = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");
			// instanceof is false only for null, so null comes back when no plugin named
			// "WorldEdit" is registered.
			if (p instanceof Plugin) {
				return (WorldEditPlugin) p;
			} else {
				return null;
			}
		}

}
