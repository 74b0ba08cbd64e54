/*
 * Adds a reward to the parkour a player is building, either as an item (args[2] item id, args[3]
 * amount) or as a command (every argument from args[2] onward). addReward first checks sender
 * type, permission, argument count and create mode. In each branch it then counts the existing
 * rewards to get a starting index and moves up to the first free numbered key under
 * ParkourMaker.<parkour>.Rewards. Finally it writes the entry with its Type and saves the data
 * file.
 */
package me.obletix.parkourmaker.commands.creating;

import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.UtilTools;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class AddReward {
	
	public static void addReward(CommandSender sender, String[] args, SettingsManager settings) {
		if (sender instanceof Player) {
//Checking permission
			Player player = (Player) sender;
			int length = args.length;
			{
				if ((player.hasPermission("pm.*")) || (player.hasPermission("pm.create.*")) || (player.hasPermission("pm.create.addreward"))){
					// At least three arguments are needed before args[1] is looked at; the ITEM
					// branch also needs a fourth.
					if(length < 3)
					{
						player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
						player.sendMessage(Messages.getMessage(MessagesE.USAGE_ADD_REWARD));
						
					}
					else
					{
//Checking if player make a parkour
						String parkourName = settings.getData().getString("ParkourNameTemp.Maker " + player.getName());
						boolean doesExist = UtilTools.isInCreateMode(parkourName, player);
						if (!doesExist) {
							return;
							}
//Checking if reward is command or item
						if (args[1].equalsIgnoreCase("ITEM")) {
							// ITEM reads both args[2] and args[3], so a length of exactly 3 is
							// rejected here with the usage message.
							if(length <= 3)
							{
								player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
								player.sendMessage(Messages.getMessage(MessagesE.USAGE_ADD_REWARD));
								
							}
							else
							{
//Finnding out amount of rewards
								int i = 0;
								// This count is only where the free-key search starts: with
								// rewards 1 and 2 it starts at 2, finds it taken and writes at 3;
								// a missing Rewards section starts at 1.
								ConfigurationSection amountOfRews = settings.getData().getConfigurationSection(
										"ParkourMaker." + parkourName + ".Rewards");
								if(amountOfRews != null)
								{
									for(String key : amountOfRews.getKeys(false)){
										i = i + 1;
										}
									}
								else
								{
									i = 1;
								}
//Checking if given arguments are correct
								if(!UtilTools.isInt(args[2]))
									{	
									player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
									player.sendMessage(Messages.getMessage(MessagesE.ITEM_ID_MUST_BE_NUMBER));
									return;
									}
								if(!UtilTools.isInt(args[3]))
									{
									player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
									player.sendMessage(Messages.getMessage(MessagesE.ITEM_AMOUNT_MUST_BE_NUMBER));									
									return;
									}
//Finding a free reward slot and writing the item reward
								String itemID = args[2];
								// Both values passed UtilTools.isInt above, but the id is stored
								// as the text given while the amount is stored as a parsed number.
								int itemAmount = Integer.parseInt(args[3]);
								String check = settings.getData().getString("ParkourMaker." + parkourName + ".Rewards." + i);
								while(check != null)
								{
									i++;
									check = settings.getData().getString("ParkourMaker." + parkourName + ".Rewards." + i);
								}
								// Type keeps args[1] exactly as typed, so it may read ITEM, item
								// or any other capitalization.
								settings.getData().set("ParkourMaker." + parkourName + ".Rewards." + i + ".Type", args[1]);
								settings.getData().set("ParkourMaker." + parkourName + ".Rewards." + i + ".ItemType", itemID);
								settings.getData().set("ParkourMaker." + parkourName + ".Rewards." + i + ".Amount", itemAmount);
								settings.saveData();
								player.sendMessage(Messages.getMessage(MessagesE.REWARD_ADDED, parkourName));
							}
						}
						else if (args[1].equalsIgnoreCase("COMMAND"))
						{
							if(length <= 2)
							{
								player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
								player.sendMessage(Messages.getMessage(MessagesE.USAGE_ADD_REWARD));
							}
							else
							{
//Finding out amount of rewards
								int i = 0;
								ConfigurationSection amountOfRews = settings.getData().getConfigurationSection(
										"ParkourMaker." + parkourName + ".Rewards");
								if(amountOfRews != null)
								{
									for(String key : amountOfRews.getKeys(false)){
										i = i + 1;
										}
									}
								else
								{
									i = 1;
								}
								StringBuilder sb = new StringBuilder();
								// Each argument from args[2] onward is followed by a space, so
								// "say" and "hi" become "say hi " with a trailing space.
								for(int g = 2; g < length; g++)
								{
									sb.append(args[g]).append(" ");
								}
//Katamo komande ponovno u jednu, zadnji space nam je nebitan
								String command = sb.toString();
//Ovaj check nam je da pronadem slobodan kutak
								String check = settings.getData().getString("ParkourMaker." + parkourName + ".Rewards." + i);
								while(check != null)
								{
									i++;
									check = settings.getData().getString("ParkourMaker." + parkourName + ".Rewards." + i);
								}
								// A command reward stores only Type and the joined Command text;
								// no ItemType or Amount is written for it.
								settings.getData().set("ParkourMaker." + parkourName + ".Rewards." + i + ".Type", args[1]);
								settings.getData().set("ParkourMaker." + parkourName + ".Rewards." + i + ".Command", command);
								settings.saveData();
								player.sendMessage(Messages.getMessage(MessagesE.REWARD_ADDED, parkourName));
							}
						}
						else
						{
							player.sendMessage(Messages.getMessage(MessagesE.ARGUMENT_ERROR));
							player.sendMessage(Messages.getMessage(MessagesE.ALLOWED_KEYWORDS_REWARD));
						}
					}
				}
				else
				{
					player.sendMessage(Messages.getMessage(MessagesE.NO_PERMISSION));
				}
			}
		}
		else
		{
			sender.sendMessage(Messages.getMessage(MessagesE.CLIENT_ONLY_COMMAND));
		}
	}
}
