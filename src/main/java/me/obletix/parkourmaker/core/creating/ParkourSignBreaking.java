/*
 * Keeps the join signs and exit signs of registered parkour courses from being broken by anyone
 * except the player who is currently creating that course. Each of the two handlers reads the
 * broken sign's text and rebuilds the expected text for every name under parkourNames. On a full
 * four-line match, it compares that name with the breaker's ParkourNameTemp.Maker entry. Both
 * handlers receive every block break on their own, so either one can cancel it, while signs that
 * match no course break normally. The sign block type is chosen by whether the server's Bukkit
 * version string contains 1.13.
 */
package me.obletix.parkourmaker.core.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class ParkourSignBreaking implements Listener {

	/**
	 * Shared settings singleton; every lookup goes through getData() at event time, so courses
	 * added after this listener was created are still seen.
	 */
	private SettingsManager settings = SettingsManager.getInstance();

	/**
	 * Handles join signs, whose text comes from each course's stored SignText lines.
	 */
	@EventHandler
	public void onBreakSignJoin(BlockBreakEvent e) {
		boolean version13 = false;
		// Any version string containing 1.13 takes the first branch; all others use the SIGN_POST
		// type for standing signs.
		if (Bukkit.getBukkitVersion().contains("1.13")) {
			version13 = true;
		}
		if (version13) {
			// Blocks that are not signs skip both branches, and the method ends without touching
			// the event.
			if (e.getBlock().getType() == Material.SIGN || e.getBlock().getType() == Material.WALL_SIGN) {
				Sign s = (Sign) e.getBlock().getState();
				ConfigurationSection pN = settings.getData().getConfigurationSection("parkourNames");
				// No courses are registered yet, so no sign can belong to one.
				if (pN == null) {
					return;
				}
				boolean checker = false;
				String parqName = "";
				// Keys are read without nesting, so each key is a course name; the first full
				// match ends the loop, so if two courses share sign text the earlier key wins.
				for (String parqs : pN.getKeys(false)) {
					String l1 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.1");
					String l2 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.2");
					String l3 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.3");
					String l4 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.4");

					// Rebuilds the text exactly as ParkourSignCreate wrote it: %name% becomes the
					// course name and & becomes §, so a stored &6[%name%] for course jump becomes
					// §6[jump]. All four lines must be stored, or replace is called on null.
					l1 = l1.replace("%name%", parqs).replaceAll("&", "§");
					l2 = l2.replace("%name%", parqs).replaceAll("&", "§");
					l3 = l3.replace("%name%", parqs).replaceAll("&", "§");
					l4 = l4.replace("%name%", parqs).replaceAll("&", "§");

					boolean one = false;
					boolean two = false;
					boolean three = false;
					boolean four = false;
					// The comparison ignores case, so a sign that differs only in letter case
					// still counts as this course's sign.
					if (l1.equalsIgnoreCase(s.getLine(0))) {
						one = true;
					}
					if (l2.equalsIgnoreCase(s.getLine(1))) {
						two = true;
					}
					if (l3.equalsIgnoreCase(s.getLine(2))) {
						three = true;
					}
					if (l4.equalsIgnoreCase(s.getLine(3))) {
						four = true;
					}

					if (one && two && three && four) {
						checker = true;
						// parqName starts empty and the loop stops here, so it ends up equal to
						// the matched name.
						parqName += parqs;
						break;

					}
				}
				if (checker) {
					// This entry holds the course the player is in the middle of creating; its key
					// joins "Maker " and the player's name.
					String temp = settings.getData().getString("ParkourNameTemp.Maker " + e.getPlayer().getName());
					// A player who is not creating any course is refused, and the break is
					// cancelled.
					if (temp == null) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					// A player creating a different course is also refused, so only the creator of
					// this course, compared ignoring case, may break its sign.
					if (!temp.equalsIgnoreCase(parqName)) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					// Allowed: the event is left as it is and the block breaks.
					return;
				}
				return;
			}
		} else {
			// SIGN_POST is looked up by name at run time, so the code compiles without that
			// constant; valueOf throws IllegalArgumentException if the running server has no such
			// constant.
			if (e.getBlock().getType() == Material.valueOf("SIGN_POST") || e.getBlock().getType() == Material.WALL_SIGN) {
				// Same matching and permission steps as the 1.13 branch; only the standing-sign
				// type differs.
				Sign s = (Sign) e.getBlock().getState();
				ConfigurationSection pN = settings.getData().getConfigurationSection("parkourNames");
				if (pN == null) {
					return;
				}
				boolean checker = false;
				String parqName = "";
				for (String parqs : pN.getKeys(false)) {
					String l1 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.1");
					String l2 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.2");
					String l3 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.3");
					String l4 = settings.getData().getString("ParkourMaker." + parqs + ".SignText.4");

					l1 = l1.replace("%name%", parqs).replaceAll("&", "§");
					l2 = l2.replace("%name%", parqs).replaceAll("&", "§");
					l3 = l3.replace("%name%", parqs).replaceAll("&", "§");
					l4 = l4.replace("%name%", parqs).replaceAll("&", "§");

					boolean one = false;
					boolean two = false;
					boolean three = false;
					boolean four = false;
					if (l1.equalsIgnoreCase(s.getLine(0))) {
						one = true;
					}
					if (l2.equalsIgnoreCase(s.getLine(1))) {
						two = true;
					}
					if (l3.equalsIgnoreCase(s.getLine(2))) {
						three = true;
					}
					if (l4.equalsIgnoreCase(s.getLine(3))) {
						four = true;
					}

					if (one && two && three && four) {
						checker = true;
						parqName += parqs;
						break;

					}
				}
				if (checker) {
					String temp = settings.getData().getString("ParkourNameTemp.Maker " + e.getPlayer().getName());
					if (temp == null) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					if (!temp.equalsIgnoreCase(parqName)) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					return;
				}
				return;
			}
		}
	}

	/**
	 * Handles exit signs, whose four lines are fixed rather than stored, so only the third line
	 * depends on the course.
	 */
	@EventHandler
	public void onBreakSignExit(BlockBreakEvent e) {
		boolean version13 = false;
		if (Bukkit.getBukkitVersion().contains("1.13")) {
			version13 = true;
		}
		if (version13) {
			if (e.getBlock().getType() == Material.SIGN || e.getBlock().getType() == Material.WALL_SIGN) {
				Sign s = (Sign) e.getBlock().getState();
				ConfigurationSection pN = settings.getData().getConfigurationSection("parkourNames");
				if (pN == null) {
					return;
				}
				boolean checker = false;
				String parqName = "";
				for (String parqs : pN.getKeys(false)) {
					// Example: for course jump the sign must read §4Exit Sign, §4for, §9jump,
					// §4Click to Exit, ignoring case.
					String l1 = "§4Exit Sign";
					String l2 = "§4for";
					String l3 = "§9" + parqs;
					String l4 = "§4Click to Exit";

					boolean one = false;
					boolean two = false;
					boolean three = false;
					boolean four = false;
					if (l1.equalsIgnoreCase(s.getLine(0))) {
						one = true;
					}
					if (l2.equalsIgnoreCase(s.getLine(1))) {
						two = true;
					}
					if (l3.equalsIgnoreCase(s.getLine(2))) {
						three = true;
					}
					if (l4.equalsIgnoreCase(s.getLine(3))) {
						four = true;
					}

					if (one && two && three && four) {
						checker = true;
						parqName += parqs;
						break;

					}
				}
				if (checker) {
					// Same creator rule and refusal message as for join signs.
					String temp = settings.getData().getString("ParkourNameTemp.Maker " + e.getPlayer().getName());
					if (temp == null) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					if (!temp.equalsIgnoreCase(parqName)) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					return;
				}
				return;
			}
		} else {
			// Branch for servers other than 1.13, the same as the branch above apart from the
			// standing-sign type.
			if (e.getBlock().getType() == Material.valueOf("SIGN_POST") || e.getBlock().getType() == Material.WALL_SIGN) {
				Sign s = (Sign) e.getBlock().getState();
				ConfigurationSection pN = settings.getData().getConfigurationSection("parkourNames");
				if (pN == null) {
					return;
				}
				boolean checker = false;
				String parqName = "";
				for (String parqs : pN.getKeys(false)) {
					String l1 = "§4Exit Sign";
					String l2 = "§4for";
					String l3 = "§9" + parqs;
					String l4 = "§4Click to Exit";

					boolean one = false;
					boolean two = false;
					boolean three = false;
					boolean four = false;
					if (l1.equalsIgnoreCase(s.getLine(0))) {
						one = true;
					}
					if (l2.equalsIgnoreCase(s.getLine(1))) {
						two = true;
					}
					if (l3.equalsIgnoreCase(s.getLine(2))) {
						three = true;
					}
					if (l4.equalsIgnoreCase(s.getLine(3))) {
						four = true;
					}

					if (one && two && three && four) {
						checker = true;
						parqName += parqs;
						break;

					}
				}
				if (checker) {
					String temp = settings.getData().getString("ParkourNameTemp.Maker " + e.getPlayer().getName());
					if (temp == null) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					if (!temp.equalsIgnoreCase(parqName)) {
						String mess = settings.getConfig().getString("OnUnableToDestrySign");
						e.getPlayer().sendMessage(Messages.fixMessage(mess, false));
						e.setCancelled(true);
						return;
					}
					return;
				}
				return;
			}
		}
	}

}
