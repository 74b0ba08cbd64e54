/*
 * Turns a sign whose first line is [setJoinSign] into the join sign of the course the player is
 * creating. The course must first have a finish line, sign text and, unless it exits instantly, an
 * exit sign. On success it writes the stored text onto the sign, registers the course under
 * parkourNames, ends the player's creation session and saves the data.
 */
package me.obletix.parkourmaker.core.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class ParkourSignCreate implements Listener {

	private SettingsManager settings = SettingsManager.getInstance();

	@EventHandler
	public void onParkourSignCreate(SignChangeEvent e) {
		// Signs with any other first line are left unchanged.
		if (e.getLine(0).equalsIgnoreCase("[setJoinSign]")) {
			String name = settings.getData().getString("ParkourNameTemp.Maker " + e.getPlayer().getName());
			if (name == null) {
				e.getPlayer().sendMessage(Messages.getMessage(MessagesE.NOT_IN_PROCESS_OF_CREATING_PM));
				return;
			}
			// All three checks run before anything is decided, so the player is told about every
			// missing step at once.
			boolean finishSet = true;
			boolean signTextSet = true;
			boolean instantExit = true;

			if (settings.getData().getString("ParkourMaker." + name + ".Finish.Type") == null) {
				e.getPlayer().sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
				e.getPlayer().sendMessage(Messages.getMessage(MessagesE.NEED_FINISH_LINE_BEFORE_SIGN_PLACE));
				// Drops the sign as an item, which undoes the placement.
				e.getBlock().breakNaturally();
				finishSet = false;
			}
			if (settings.getData().getString("ParkourMaker." + name + ".SignText.1") == null) {
				e.getPlayer().sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
				e.getPlayer().sendMessage(Messages.getMessage(MessagesE.NEED_AT_LEAST_1_LINE_OF_TEXT_ON_SIGN));
				e.getBlock().breakNaturally();
				signTextSet = false;
			}
			// getBoolean yields false for missing keys, so an unset InstantExit requires a placed
			// exit sign; this failure is reported but does not break the sign.
			if (!settings.getData().getBoolean("ParkourMaker." + name + ".Finish.InstantExit")) {
				if (!settings.getData().getBoolean("ParkourMaker." + name + ".Finish.ExitSignPlaced")) {
					e.getPlayer().sendMessage(Messages.getMessage(MessagesE.SETUP_ERROR));
					e.getPlayer().sendMessage(Messages.getMessage(MessagesE.NEEDS_EXIT_SIGN));
					instantExit = false;
				}
			}

			if (finishSet && signTextSet && instantExit) {
				String l1 = settings.getData().getString("ParkourMaker." + name + ".SignText.1");
				String l2 = settings.getData().getString("ParkourMaker." + name + ".SignText.2");
				String l3 = settings.getData().getString("ParkourMaker." + name + ".SignText.3");
				String l4 = settings.getData().getString("ParkourMaker." + name + ".SignText.4");

				// Same transformation that ParkourSignBreaking uses to recognise this sign later.
				l1 = l1.replace("%name%", name).replaceAll("&", "§");
				l2 = l2.replace("%name%", name).replaceAll("&", "§");
				l3 = l3.replace("%name%", name).replaceAll("&", "§");
				l4 = l4.replace("%name%", name).replaceAll("&", "§");

				e.setLine(0, l1);
				e.setLine(1, l2);
				e.setLine(2, l3);
				e.setLine(3, l4);

				settings.getData().set("parkourNames." + name, name);
				// Clearing the entry ends the session, after which ParkourSignBreaking also stops
				// this player from breaking the course's signs.
				settings.getData().set("ParkourNameTemp.Maker " + e.getPlayer().getName(), null);
				settings.saveData();

				e.getPlayer().sendMessage(Messages.getMessage(MessagesE.FINISHED_CREATING_PARKOUR_MAP, name));

			}

		}
	}
}
