package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the add-sign-text command. The arguments are <LINE> <TEXT>, and the text goes onto one
 * of the four lines of the parkour sign.
 */
public class AddSignText {

	/**
	 * Adds text to a line of the parkour sign: <LINE> <TEXT>
	 */
	public static void addSignText(CommandSender sender, String[] args, final SettingsManager settings) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			int l = args.length;
			// Need Permission
			if (player.hasPermission("pm.*") || player.hasPermission("pm.create.*") || player.hasPermission("pm.create.addsigntext")) {

				// args[0] is the subcommand, args[1] the line and args[2..] the words of the text,
				// so at least three entries are needed.
				if (l > 2) {

					String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + player.getName());

					/**
					 * Checking if the player is in create mode or not
					 */
					boolean doesExist = UtilTools.isInCreateMode(parkourName, player);
					// Nothing is sent from here when this is false. The method simply returns
					// without writing any data.
					if (doesExist == false) {
						return;
					}

					/**
					 * Checking if that is an integer or not
					 */
					boolean isInt = UtilTools.isInt(args[1]);
					if (isInt == false) {
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.MUST_BE_INTEGER_SIGN));
						return;
					}

					// This is only reached after isInt accepted args[1].
					int signLine = Integer.parseInt(args[1]);

					/**
					 * checking if the signLine is not bigger then 4 and smaller
					 * then 1.
					 */
					if (signLine < 1 || signLine > 4) {
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.NO_LINE_FOUND, signLine + ""));
						return;
					}

					/**
					 * Joining the remaining arguments, each followed by a
					 * space.
					 */
					StringBuilder bul = new StringBuilder();
					// Every word gets a trailing space. For example,
					// {"addsigntext","2","Best","%name%"} gives "Best %name% ", which is 12
					// characters.
					for (int i = 2; i < l; i++) {
						bul.append(args[i]).append(" ");
					}
					String finalString = bul.toString();

					/**
					 * If the length without the trailing space is bigger then 15
					 * it will not ad the sign and return
					 */
					if (finalString.length() - 1 > 15) {
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.MAX_CHARACTERS));
						return;
					}

					/**
					 * Setting the sign line with the proper line
					 */
					settings.getData().set("ParkourMaker." + parkourName + ".SignText." + signLine, finalString);
					settings.saveData();

					/**
					 * Sets 1 to a "" if its not set(in case of the then started
					 * on sign line 2)
					 */
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 1) == null) {
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 1, "");
						settings.saveData();
					}
					/**
					 * Sets 2 to a "" if its not set(in case of the then started
					 * on sign line 3)
					 */
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 2) == null) {
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 2, "");
						settings.saveData();
					}
					/**
					 * Sets 3 to a "" if its not set(in case of the then started
					 * on sign line 4)
					 */
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 3) == null) {
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 3, "");
						settings.saveData();
					}
					/**
					 * Sets 4 to a "" if its not set
					 */
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 4) == null) {
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 4, "");
						settings.saveData();
					}

					boolean line1DosentHaveName = false;
					boolean line2DosentHaveName = false;
					boolean line3DosentHaveName = false;
					boolean line4DosentHaveName = false;

					// The search includes the trailing space. The join always ends each word with
					// a space, so "%name%" as the last word still matches, while the "" fillers
					// never do.
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 1).contains("%name% ") == false) {
						line1DosentHaveName = true;
					}
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 2).contains("%name% ") == false) {
						line2DosentHaveName = true;
					}
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 3).contains("%name% ") == false) {
						line3DosentHaveName = true;
					}
					if (settings.getData().getString("ParkourMaker." + parkourName + ".SignText." + 4).contains("%name% ") == false) {
						line4DosentHaveName = true;
					}

					// All four lines are cleared, including text from earlier calls. This means
					// the first text added to a sign must contain %name%.
					if (line1DosentHaveName && line2DosentHaveName && line3DosentHaveName && line4DosentHaveName) {
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.HAS_TO_HAVE_NAME));
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 1, null);
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 2, null);
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 3, null);
						settings.getData().set("ParkourMaker." + parkourName + ".SignText." + 4, null);
						settings.saveData();
						return;
					}

					player.sendMessage(Messages.getMessage(MessagesE.TEXT_ADDED, parkourName, signLine + ""));
					return;
				} else {
					player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
					player.sendMessage(Messages.getMessage(MessagesE.USAGE_ADD_SIGN_TEXT));
					return;
				}
			} else {
				player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
				return;
			}
		} else {
			sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
		}
	}
}
