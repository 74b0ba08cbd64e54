package me.obletix.parkourmaker;

import java.util.HashMap;
import java.util.Map;

import me.obletix.parkourmaker.enums.MessagesE;
import me.obletix.parkourmaker.tools.saving.SettingsManager;

import org.bukkit.ChatColor;

/**
 * Holds only static members, so callers use the class directly and every caller shares one map.
 */
public class Messages {

	/**
	 * Declared above noPermission on purpose, because static fields are set in textual order;
	 * moved below it, settings would still be null when noPermission calls getConfig.
	 */
	static SettingsManager settings = SettingsManager.getInstance();
	
	/**
	 * This prefix is seven characters: two for the gold color code and five for "[PM] ". The
	 * console branches in getMessage strip exactly seven characters to remove it, so changing this
	 * text or color breaks that stripping.
	 */
	private static String parkourMaker = ChatColor.GOLD + "[PM] ";
	/**
	 * Plain prefix with no color code, swapped in for the gold one when a text is meant for the
	 * server console.
	 */
	private static String consolePM = "[PM] ";
	
	/**
	 * Read from the settings config once, when the class loads, and kept from then on. Later
	 * config changes never reach this field or its map entry. If the key is missing, Bukkit's
	 * getString gives null and the text reads "null" after the red code.
	 */
	private static String noPermission = ChatColor.RED + settings.getConfig().getString("NoPermission");
	private static String argumentError = ChatColor.RED + "Argument Error!";
	/**
	 * Mixes blue keywords into red text. ChatColor.getLastColors on this text returns red, the
	 * color of the closing "!".
	 */
	private static String alloweedKeywordTypes = ChatColor.RED + "Keywords that you are allowed to use are: " + ChatColor.BLUE + "Single" + ChatColor.RED + " and " + ChatColor.BLUE + "Multi" + ChatColor.RED +"!";
	private static String mustBeInteger = ChatColor.RED + "Position must be in number form!";
	private static String noWorldEditSelection = ChatColor.RED + "You didn't select two corners with your world edit wand please do that and try again!";
	private static String positionTaken = ChatColor.RED + "That position is already taken by another checkpoint try a diffrent checkpoint!";
	private static String clientOnlyCommand = ChatColor.RED + "This plugin has only player usable commands!";
	private static String itemIDMustBeNumber = ChatColor.RED + "Item ID must be in number form!";
	private static String itemAmountMustBeNumber = ChatColor.RED + "Item Amount must be in number form!";
	private static String alloweedKeywordsReward = ChatColor.RED + "Keywords that you are allowed to use are: " + ChatColor.BLUE + "Item" + ChatColor.RED + " and " + ChatColor.BLUE + "Command" + ChatColor.RED + "!";
	private static String noLineFound = ChatColor.RED + "There is no %line% sign line use numbers from 1 to 4!";
	private static String mustBeIntegerSign  = ChatColor.RED + "Sign line must be in number form from 1 to 4!";
	private static String maxCharacters = ChatColor.RED + "You can only put up to 15 character per line!";
	private static String hasToHaveName = ChatColor.RED + "At least one line on the sign has to have the '%name%'!";
	private static String parkourNameTaken = ChatColor.RED + "That parkour name is taken please chose another one!";
	private static String noLobby = ChatColor.RED + "You must first create parkour lobby before creating parkour map!";
	private static String rewardNotFound = ChatColor.RED + "Reward with that name was not found!";
	private static String checkpointNotFound = ChatColor.RED + "Checkpoint with that position was not found!";
	private static String fallzoneNotFound = ChatColor.RED + "Fallzone with that name was not found!";
	private static String alloweedKeywordFeatures = ChatColor.RED + "Keywords that you are allowed to use are: " + ChatColor.BLUE + "Reward, Checkpoint" + ChatColor.RED + " and " + ChatColor.BLUE + "Fallzone" + ChatColor.RED + "!";
	/**
	 * %name% is filled in blue by every getMessage form that takes a value.
	 */
	private static String parkourDoesNotExist = ChatColor.RED + "%name% parkour map does not exist!";
	private static String notInEditMode = ChatColor.RED + "You are currently not in the edit mode!";
	private static String setupError = ChatColor.RED + "Setup Error!";
	private static String noFinishLineSet = ChatColor.RED + "You have to set finish line before exiting edit mode!";
	private static String noTextOnSign = ChatColor.RED + "You have to set at least 1 line of text on sign before exiting edit mode!";
	
	private static String textAdded = ChatColor.GREEN + "You added text to line %line% of %name% parkour map sign!";
	/**
	 * Holds two different placeholders, so it needs the three-argument getMessage. For example,
	 * getMessage(CHECKPOINT_ADDED, "Jungle", "3") fills %name% with blue "Jungle" and %checkpoint%
	 * with "3", and each insert is followed by green again.
	 */
	private static String checkpointAdded = ChatColor.GREEN + "You successfully added %checkpoint% checkpoint to the %name% parkour map!";
	private static String fallzoneAdded = ChatColor.GREEN + "You added fallzone %fzname% to %name% parkour map!";
	private static String rewardAdded = ChatColor.GREEN + "Reward added to %name% parkour map!";
	private static String parkourCreated = ChatColor.GREEN + "You started to create parkour map by the name %name%!";
	/**
	 * Of the getMessage forms, only the three-argument one replaces %id%.
	 */
	private static String featureDeletedReward = ChatColor.GREEN + "You successfully deleted reward under the id %id% from %name% parkour map!";
	private static String featureDeletedCheckpoint  = ChatColor.GREEN + "You successfully deleted checkpoint %checkpoint% from %name% parkour map!";
	private static String featureDeletedFallzone = ChatColor.GREEN + "You successfully deleted fallzone %fzname% from %name% parkour map!";
	private static String parkourDeleted = ChatColor.GREEN + "You successfully deleted %name% parkour map!";
	/**
	 * Shown with the map name filled in by a getMessage form that takes a value.
	 */
	private static String removeSign = ChatColor.GREEN + "Please remove the sign with %name% name!";
	private static String enteredEditMode = ChatColor.GREEN + "You enter parkour edit mode, you are currently editing %name% parkour map!";
	private static String parkourEdited = ChatColor.GREEN + "You have finished editing %name% parkour map!";
	private static String startLocationSet = ChatColor.GREEN + "You successfully set the parkour start location for %name% parkour map!";
	private static String finishSet = ChatColor.GREEN + "You successfully created %name%'s finish line!";
	private static String finishLocationChanged = ChatColor.GREEN + "You successfully changed the parkour after finish teleport location for %name% parkour map!";
	private static String defaultFinishLocationSet = ChatColor.GREEN + "Teleport location after finish has been set to default lobby location for %name% parkour map!";
	private static String startMessageSet = ChatColor.GREEN + "Start message for %name% parkour map has been set!";
	private static String lobbySet = ChatColor.GREEN + "You successfully set the parkour Lobby!";
	private static String winMessageSet = ChatColor.GREEN + "Win message for %name% parkour map has been set!";
	private static String pluginReloaded = ChatColor.GREEN + "Plugin files have been reloaded!";
	/**
	 * Built from three colors; it ends in green, so that is the color getLastColors reports for
	 * it.
	 */
	private static String allCommands = ChatColor.GREEN + "All commands from the plugin" + ChatColor.GOLD + " Parkour Maker" + ChatColor.GREEN+":";
	
	//Commands usage
	
	private static String usageAddCheckpoint = ChatColor.AQUA + "Usage: /PM AddCheckpoint <Type> <CheckpointName> <Position>";
	/**
	 * The usage texts carry no placeholders and are meant for the one-argument getMessage.
	 */
	private static String usageDeleteParkour = ChatColor.AQUA + "Usage: /PM DeleteParkour <ParkourName>";
	private static String usageAddFallzone = ChatColor.AQUA + "Usage: /PM AddFallZone <FallzoneName>";
	private static String usageAddRewardr = ChatColor.AQUA + "Usage: /PM AddReward <Type> <ItemType> <Amount> or /PM AddReward <Type> <Command>";
	private static String usageCreateParkour = ChatColor.AQUA + "Usage: /PM CreateParkour <ParkourName>";
	private static String usageAddSignText = ChatColor.AQUA + "Usage: /PM AddSignText <Line> <Text>";
	private static String usageDeleteFeature = ChatColor.AQUA + "Usage: /PM DeleteFeature <Type> <Name/ID>";
	private static String usageEditParkour = ChatColor.AQUA + "Usage: /PM EditParkour <ParkourName>";
	private static String usageSetStart = ChatColor.AQUA +"Usage: /PM SetStart";
	private static String usageSetFinish = ChatColor.AQUA +"Usage: /PM SetFinish <Type> <InstantExit>";
	private static String usageSetFinishTeleport = ChatColor.AQUA +"Usage: /PM SetFinishTeleport";
	private static String usageSetLobby = ChatColor.AQUA +"Usage: /PM SetLobby";
	private static String usageSetStartMessage = ChatColor.AQUA +"Usage: /PM SetStartMessage <Message>";
	private static String usageSetWinMessage = ChatColor.AQUA +"Usage: /PM SetWinMessage <Message>";
	private static String usageLobby = ChatColor.AQUA +"Usage: /PM Lobby";
	private static String usageList = ChatColor.AQUA +"Usage: /PM List";
	private static String usageLeave = ChatColor.AQUA +"Usage: /PM Leave";
	
	//Version Checker
	
	private static String newVersionMessagePart1 = "There is a new version of the Parkour Maker plugin, you are running %oldVersion%!";
	/**
	 * The version texts carry no color codes. Once the gold prefix is swapped for the plain one,
	 * they print cleanly on the console.
	 */
	private static String newVersionMessagePart2 = "%newVersion% version of Parkour Maker is out!";
	/**
	 * Holds the resource-site address that the one-argument getMessage searches for to decide on
	 * the console prefix.
	 */
	private static String newVersionMessagePart3 = "Download it at: https://www.spigotmc.org/resources/parkour-maker.21424/";
	private static String noNewVersionMessage = "No new version found Parkour Maker is up to date!";
	/**
	 * The two-argument getMessage matches the phrase "Unable to detect" from this text to switch
	 * to the console prefix.
	 */
	private static String probWithCheckingTVerMessagePart1 = "Unable to detect the latest version of Parkour Maker!";
	/**
	 * Matched in the two-argument getMessage by the phrase "not connected to the internet " with
	 * its trailing space, which this text supplies because another word follows.
	 */
	private static String probWithCheckingTVerMessagePart2 = "Ether your server is not connected to the internet or the spigot servers are down!";
	
	//Misc
	
	private static String notInProcessOfCreatingPM = ChatColor.RED + "You are not in process of making a parkour map!";
	private static String needFinishLineBeforeSignPlace = ChatColor.RED + "You have to set finish line before creating that sign!";
	/**
	 * Same wording as noTextOnSign, stored under a different key.
	 */
	private static String needAtLeast1LineOfTextOnSing = ChatColor.RED + "You have to set at least 1 line of text on sign before exiting edit mode!";
	private static String finishedCreatingParkourMap = ChatColor.GREEN + " Congratulations you successfully made %name% parkour map!";
	private static String notInEditOrCreatMode = ChatColor.RED + "You are not in the process of making or editing a parkour map!";
	private static String serverError = ChatColor.RED + "Server Error!";
	private static String noWorldEdit = ChatColor.RED + "This server does not have World Edit instaled!";
	private static String helpPageNotFound = ChatColor.RED + "That help page does not exist!";
	private static String mustBeIntHelp = ChatColor.RED + "Help page has to be a number!";
	/**
	 * %name% here takes the map the player is already creating.
	 */
	private static String alreadyCreatingAMap= ChatColor.RED + "You are already in process of creating a %name% parkour map!";
	private static String needsExitSign=  ChatColor.RED + "You have to set exit sign since your finish line is set to no instant exit!";
	private static String dontNeedExitSign=  ChatColor.RED + "This parkour map has instant finish enabled you don't need exit sign!";
	private static String alloweedKeywordsFinishState = ChatColor.RED + "Keywords that you are allowed to use are: " + ChatColor.BLUE + "True" + ChatColor.RED + " and " + ChatColor.BLUE + "False" + ChatColor.RED +"!";
			
			
			
	
	/**
	 * Empty until addMessages runs. Every getter reads it without filling it first.
	 */
	private static Map<MessagesE, String> messages = new HashMap<MessagesE, String>();
	
	/**
	 * Fills the map from the fields above. It must run before any getter, since lookups on the
	 * empty map return "". Running it again puts the same field values back, so repeated calls do
	 * not change what is returned.
	 */
	public static void addMessages() {
		
		messages.put(MessagesE.PARKOUR_MAKERP, parkourMaker);
		messages.put(MessagesE.ARGUMENT_ERROR, argumentError);
		messages.put(MessagesE.NO_PERMISSION, noPermission);
		messages.put(MessagesE.USAGE_ADD_CHECKPOINT, usageAddCheckpoint);
		messages.put(MessagesE.ALLOWED_KEYWORD_TYPES, alloweedKeywordTypes);
		messages.put(MessagesE.MUST_BE_INTEGER , mustBeInteger);
		messages.put(MessagesE.NO_WORLD_EDIT_SELECTION , noWorldEditSelection);
		messages.put(MessagesE.POSITION_TAKEN , positionTaken);
		messages.put(MessagesE.CHECKPOINT_ADDED , checkpointAdded);
		messages.put(MessagesE.CLIENT_ONLY_COMMAND , clientOnlyCommand);
		messages.put(MessagesE.NO_PERMISSION , noPermission);
		messages.put(MessagesE.USAGE_ADD_FALLZONE , usageAddFallzone);
		messages.put(MessagesE.FALLZONE_ADDED , fallzoneAdded);
		messages.put(MessagesE.ITEM_ID_MUST_BE_NUMBER , itemIDMustBeNumber);
		messages.put(MessagesE.ITEM_AMOUNT_MUST_BE_NUMBER , itemAmountMustBeNumber);
		messages.put(MessagesE.USAGE_ADD_REWARD , usageAddRewardr);
		messages.put(MessagesE.REWARD_ADDED , rewardAdded);
		messages.put(MessagesE.ALLOWED_KEYWORDS_REWARD , alloweedKeywordsReward);
		messages.put(MessagesE.USAGE_ADD_SIGN_TEXT , usageAddSignText);
		messages.put(MessagesE.NO_LINE_FOUND , noLineFound);
		messages.put(MessagesE.MUST_BE_INTEGER_SIGN , mustBeIntegerSign);
		messages.put(MessagesE.MAX_CHARACTERS , maxCharacters);
		messages.put(MessagesE.HAS_TO_HAVE_NAME , hasToHaveName);
		messages.put(MessagesE.TEXT_ADDED , textAdded);
		messages.put(MessagesE.PARKOUR_NAME_TAKEN , parkourNameTaken);
		messages.put(MessagesE.USAGE_CREATE_PARKOUR , usageCreateParkour);
		messages.put(MessagesE.NO_LOBBY , noLobby);
		messages.put(MessagesE.PARKOUR_CREATED , parkourCreated);
		messages.put(MessagesE.USAGE_DELETED_FEATURE , usageDeleteFeature);
		messages.put(MessagesE.REWARD_NOT_FOUND, rewardNotFound);
		messages.put(MessagesE.CHECKPOINT_NOT_FOUND, checkpointNotFound);
		messages.put(MessagesE.FALLZONE_NOT_FOUND, fallzoneNotFound);
		messages.put(MessagesE.ALLOWED_KEYWORD_FEATURES, alloweedKeywordFeatures);
		messages.put(MessagesE.FEATURE_DELETED_REWARD, featureDeletedReward);
		messages.put(MessagesE.FEATURE_DELETED_CHECKPOINT, featureDeletedCheckpoint);
		messages.put(MessagesE.FEATURE_DELETED_FALLZONE, featureDeletedFallzone);
		messages.put(MessagesE.USAGE_DELETE_PARKOUR, usageDeleteParkour);
		messages.put(MessagesE.PARKOUR_DOES_NOT_EXIST, parkourDoesNotExist);
		messages.put(MessagesE.PARKOUR_DELETED, parkourDeleted);
		messages.put(MessagesE.REMOVE_SIGN , removeSign);
		messages.put(MessagesE.USAGE_EDIT_PARKOUR , usageEditParkour);
		messages.put(MessagesE.NOT_IN_EDIT_MODE , notInEditMode);
		messages.put(MessagesE.SETUP_ERROR , setupError);
		messages.put(MessagesE.NO_FINISH_LINE_SET , noFinishLineSet);
		messages.put(MessagesE.NO_TEXT_ON_SIGN , noTextOnSign);
		messages.put(MessagesE.ENTERED_EDIT_MODE , enteredEditMode);
		messages.put(MessagesE.PARKOUR_EDITED , parkourEdited);
		messages.put(MessagesE.USAGE_SET_START , usageSetStart);
		messages.put(MessagesE.START_LOCATION_SET , startLocationSet);
		messages.put(MessagesE.USAGE_SET_FINISH , usageSetFinish);
		messages.put(MessagesE.FINISH_SET , finishSet);
		messages.put(MessagesE.USAGE_SET_FINISH_TELEPORT , usageSetFinishTeleport);
		messages.put(MessagesE.FINISH_LOCATION_CHANGED , finishLocationChanged);
		messages.put(MessagesE.DEFAULT_FINISH_LOCATION_SET , defaultFinishLocationSet);
		messages.put(MessagesE.USAGE_SET_LOBBY , usageSetLobby);
		messages.put(MessagesE.LOBBY_SET , lobbySet);
		messages.put(MessagesE.USAGE_SET_START_MESSAGE , usageSetStartMessage);
		messages.put(MessagesE.START_MESSAGE_SET , startMessageSet);
		messages.put(MessagesE.USAGE_SET_WIN_MESSAGE , usageSetWinMessage);
		messages.put(MessagesE.WIN_MESSAGE_SET , winMessageSet);
		messages.put(MessagesE.USAGE_LIST , usageList);
		messages.put(MessagesE.USAGE_LEAVE , usageLeave);
		messages.put(MessagesE.USAGE_LOBBY , usageLobby);
		messages.put(MessagesE.PLUGIN_RELOADED , pluginReloaded);
		messages.put(MessagesE.ALL_COMMANDS , allCommands);
		// The three parts of the new-version notice are separate keys, and each one is fetched and
		// sent on its own.
		messages.put(MessagesE.NEW_VERSION_MESSAGE_PART_1 , newVersionMessagePart1);
		messages.put(MessagesE.NEW_VERSION_MESSAGE_PART_2 , newVersionMessagePart2);
		messages.put(MessagesE.NEW_VERSION_MESSAGE_PART_3, newVersionMessagePart3);
		messages.put(MessagesE.NO_NEW_VERSION_MESSAGE , noNewVersionMessage);
		messages.put(MessagesE.PROB_WITH_CHECKING_T_VER_MESSAGE_PART_1 , probWithCheckingTVerMessagePart1);
		messages.put(MessagesE.PROB_WITH_CHECKING_T_VER_MESSAGE_PART_2 , probWithCheckingTVerMessagePart2);
		messages.put(MessagesE.NOT_IN_PROCESS_OF_CREATING_PM , notInProcessOfCreatingPM);
		messages.put(MessagesE.NEED_FINISH_LINE_BEFORE_SIGN_PLACE , needFinishLineBeforeSignPlace);
		messages.put(MessagesE.NEED_AT_LEAST_1_LINE_OF_TEXT_ON_SIGN , needAtLeast1LineOfTextOnSing);
		messages.put(MessagesE.FINISHED_CREATING_PARKOUR_MAP, finishedCreatingParkourMap);
		messages.put(MessagesE.NOT_IN_EDIT_OR_CREATE_MODE, notInEditOrCreatMode);
		messages.put(MessagesE.SERVER_ERROR, serverError);
		messages.put(MessagesE.NO_WORLD_EDIT, noWorldEdit);
		messages.put(MessagesE.HELP_PAGE_NOT_FOUND, helpPageNotFound);
		messages.put(MessagesE.MUST_BE_INT_HELP, mustBeIntHelp);
		messages.put(MessagesE.ALREADY_CREATING_A_MAP, alreadyCreatingAMap);
		messages.put(MessagesE.NEEDS_EXIT_SIGN, needsExitSign);
		messages.put(MessagesE.ALLOWED_KEYWORDS_FINISH_STATE, alloweedKeywordsFinishState);
		messages.put(MessagesE.DONT_NEED_EXIT_SIGN, dontNeedExitSign);
		
	}
	
	/**
	 * Returns the prefixed text for msg with no placeholder filling. Any %...% in the text stays
	 * as it is.
	 */
	public static String getMessage(MessagesE msg) {
		// Stays "" when msg is null, has no entry, or addMessages has not run yet, so callers get
		// an empty string rather than null.
		String res = "";
		// Scans the keys until one is the same enum constant as msg. The result is the same as a
		// direct get on the map, plus the prefix.
		for(MessagesE m: messages.keySet()) {
			if(m == msg) {
				res += messages.get(MessagesE.PARKOUR_MAKERP) + messages.get(m);
				break;
			}
		}
		// Console text: only the download notice holds this address. It gets the plain prefix in
		// place of the colored one.
		if(res.contains("https://www.spigotmc.org/")) {
			// Drops the seven characters of the gold prefix. For example, gold "[PM] Download it
			// at: ..." becomes "Download it at: ...", and the next line puts the plain "[PM] " in
			// front.
			res = res.substring(7, res.length());
			res = consolePM + res;
		}
		return res;
	}
	
	/**
	 * Puts the single replaceText into every placeholder found, so a text holding two different
	 * placeholders shows the same value in both. Use the three-argument form for such texts, for
	 * example checkpointAdded. replaceText is put in as it is, "$" and "\" included.
	 */
	public static String getMessage(MessagesE msg, String replaceText) {
		// Same lookup as the one-argument form. Missing keys leave res as "", and no replacement
		// matches it.
		String res = "";
		for(MessagesE m: messages.keySet()) {
			if(m == msg) {
				res += messages.get(MessagesE.PARKOUR_MAKERP) + messages.get(m);
				break;
			}
		}
		
		if(res.contains("%name%")) {
			// getLastColors runs on the whole text, so the value is followed by the color in force
			// at its end, not at the placeholder. For PARKOUR_DELETED with "Jungle", the result is
			// gold prefix, green text, blue "Jungle", then green again for " parkour map!".
			res = res.replace("%name%", ChatColor.BLUE + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%parkourName%")) {
			res = res.replace("%parkourName%", ChatColor.BLUE + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%playerName%")) {
			res = res.replace("%playerName%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%checkpoint%")) {
			res = res.replace("%checkpoint%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%particle%")) {
			// Reassigns replaceText itself, so any later placeholder in this method, such as
			// %shape%, gets the value with spaces in place of underscores.
			replaceText = replaceText.replaceAll("_", " ");
			res = res.replace("%particle%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%shape%")) {
			res = res.replace("%shape%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%sound%")) {
			// Same in-place change as for %particle%. %range%, %line% and the others below see the
			// spaced value.
			replaceText = replaceText.replaceAll("_", " ");
			res = res.replace("%sound%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%range%")) {
			res = res.replace("%range%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%line%")) {
			res = res.replace("%line%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%fzname%")) {
			res = res.replace("%fzname%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%timeFormat%")) {
			res = res.replace("%timeFormat%", ChatColor.YELLOW + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%oldVersion%")) {
			// Puts the version in with no color. The next two lines strip the gold prefix and add
			// the plain one, because this notice goes to the console.
			res = res.replace("%oldVersion%", replaceText);
			res = res.substring(7, res.length());
			res = consolePM + res;
		}
		
		if(res.contains("%newVersion%")) {
			// Handled like %oldVersion%. Each notice part holds only one of the two placeholders,
			// so the prefix is stripped once per text.
			res = res.replace("%newVersion%", replaceText);
			res = res.substring(7, res.length());
			res = consolePM + res;
		}
		
		// These three phrase checks give the console prefix to the version-check texts. Those
		// texts have no placeholders, so they need this two-argument form to get that prefix.
		if(res.contains("Unable to detect")) {
			res = res.substring(7, res.length());
			res = consolePM + res;
		}
		
		if(res.contains("not connected to the internet ")) {
			res = res.substring(7, res.length());
			res = consolePM + res;
		}
		
		// Matches noNewVersionMessage, the console report that the running version is current.
		if(res.contains("No new version found")) {
			res = res.substring(7, res.length());
			res = consolePM + res;
		}
		return res;
	}
	
	/**
	 * parkourName fills %name%, %parkourName% and %playerName%. replaceText fills every other
	 * placeholder it handles.
	 */
	public static String getMessage(MessagesE msg, String parkourName, String replaceText) {
		String res = "";
		for(MessagesE m: messages.keySet()) {
			if(m == msg) {
				res += messages.get(MessagesE.PARKOUR_MAKERP) + messages.get(m);
				break;
			}
		}

		// Filled before the second value, so a text like checkpointAdded gets the map name and the
		// checkpoint from separate arguments.
		if(res.contains("%name%")) {
			res = res.replace("%name%", ChatColor.BLUE + parkourName + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%parkourName%")) {
			res = res.replace("%parkourName%", ChatColor.BLUE + parkourName + ChatColor.getLastColors(res));
		}

		if(res.contains("%potionEff%")) {
			res = res.replace("%potionEff%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%particle%")) {
			// Changes replaceText in place, just as the two-argument form does, so later
			// placeholders get the spaced value.
			replaceText = replaceText.replaceAll("_", " ");
			res = res.replace("%particle%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%shape%")) {
			res = res.replace("%shape%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%sound%")) {
			replaceText = replaceText.replaceAll("_", " ");
			res = res.replace("%sound%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%checkpoint%")) {
			// Unlike the two-argument form, the checkpoint value is inserted with no color of its
			// own, only followed by the text's closing color.
			res = res.replace("%checkpoint%", replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%line%")) {
			res = res.replace("%line%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%fzname%")) {
			res = res.replace("%fzname%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%id%")) {
			res = res.replace("%id%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		// In this form %playerName% takes parkourName. In the four-argument form it takes
		// replaceText instead.
		if(res.contains("%playerName%")) {
			res = res.replace("%playerName%", ChatColor.AQUA + parkourName + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%timeFormat%")) {
			res = res.replace("%timeFormat%", ChatColor.YELLOW + replaceText + ChatColor.getLastColors(res));
		}
		
		return res;
	}
	
	/**
	 * parkourName fills %name% and %parkourName%. replaceText fills %cdType% and %playerName%.
	 * replaceText2 fills %cdTime% and %timeFormat%.
	 */
	public static String getMessage(MessagesE msg, String parkourName, String replaceText, String replaceText2) {
		String res = "";
		for(MessagesE m: messages.keySet()) {
			if(m == msg) {
				res += messages.get(MessagesE.PARKOUR_MAKERP) + messages.get(m);
				break;
			}
		}
		if(res.contains("%parkourName%")) {
			res = res.replace("%parkourName%", ChatColor.BLUE + parkourName + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%name%")) {
			res = res.replace("%name%", ChatColor.BLUE + parkourName + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%cdTime%")) {
			// The time value is the third text argument. For example, with ("Jungle", "daily",
			// "5m") the %cdTime% spot shows aqua "5m" and %cdType% shows aqua "daily".
			res = res.replace("%cdTime%", ChatColor.AQUA + replaceText2 + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%cdType%")) {
			res = res.replace("%cdType%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%timeFormat%")) {
			res = res.replace("%timeFormat%", ChatColor.YELLOW + replaceText2 + ChatColor.getLastColors(res));
		}
		
		if(res.contains("%playerName%")) {
			// Here %playerName% takes replaceText, so a text using both %playerName% and %cdType%
			// shows the same value in both.
			res = res.replace("%playerName%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}

		return res;
	}
	
	/**
	 * Prefixes text the caller supplies, not a map entry. color true paints it green and false
	 * paints it red. No placeholders are filled. If addMessages has not run, the prefix reads as
	 * "null".
	 */
	public static String fixMessage(String msg, boolean color) {
		String res = "";
		if(color) {
			res += messages.get(MessagesE.PARKOUR_MAKERP) + ChatColor.GREEN + msg;
		}else {
			res += messages.get(MessagesE.PARKOUR_MAKERP) + ChatColor.RED + msg;
		}
		
		return res;
	}
	
	/**
	 * Fills %parkourName% in blue and %checkpoint% with no extra color, both from the single
	 * replaceText.
	 */
	public static String fixMessage(String msg, boolean color, String replaceText) {
		String res = "";
		if(color) {
			res += messages.get(MessagesE.PARKOUR_MAKERP) + ChatColor.GREEN + msg;
		}else {
			res += messages.get(MessagesE.PARKOUR_MAKERP) + ChatColor.RED + msg;
		}
		// getLastColors here returns green or red, whichever this method added, unless msg carries
		// color codes of its own.
		if(res.contains("%parkourName%")) {
			res = res.replace("%parkourName%", ChatColor.BLUE + replaceText + ChatColor.getLastColors(res));
		}
		if(res.contains("%checkpoint%")) {
			res = res.replace("%checkpoint%", replaceText + ChatColor.getLastColors(res));
		}
		return res;
	}
	
	/**
	 * parkourName fills %parkourName%, %name%, %particle% and %potion%. replaceText fills
	 * %cdTime%, %checkpoint%, %duration%, %line%, %id% and %rewards%.
	 */
	public static String fixMessage(String msg, boolean color, String parkourName, String replaceText) {
		String res = "";
		if(color) {
			res += messages.get(MessagesE.PARKOUR_MAKERP) + ChatColor.GREEN + msg;
		}else {
			res += messages.get(MessagesE.PARKOUR_MAKERP) + ChatColor.RED + msg;
		}
		if(res.contains("%parkourName%")) {
			res = res.replace("%parkourName%", ChatColor.BLUE + parkourName + ChatColor.getLastColors(res));
		}
		if(res.contains("%name%")) {
			res = res.replace("%name%", ChatColor.BLUE + parkourName + ChatColor.getLastColors(res));
		}
		if(res.contains("%cdTime%")) {
			// Replaces every %cdTime% in the text, as String.replace does for all occurrences.
			res = res.replace("%cdTime%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		if(res.contains("%particle%")) {
			// The particle name, parkourName here, gets spaces for underscores. The spaced value also
			// fills %potion%, which is handled after this one.
			parkourName = parkourName.replaceAll("_", " ");
			res = res.replace("%particle%", ChatColor.AQUA + parkourName + ChatColor.getLastColors(res));
		}
		if(res.contains("%checkpoint%")) {
			res = res.replace("%checkpoint%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		if(res.contains("%duration%")) {
			res = res.replace("%duration%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		if(res.contains("%potion%")) {
			// Uses parkourName after any underscore change made in the %particle% step above.
			res = res.replace("%potion%", ChatColor.AQUA + parkourName + ChatColor.getLastColors(res));
		}
		if(res.contains("%line%")){
			res = res.replace("%line%", ChatColor.AQUA + replaceText + ChatColor.getLastColors(res));
		}
		if(res.contains("%id%")){
			res = res.replace("%id%", ChatColor.AQUA + replaceText+ ChatColor.getLastColors(res));
		}
		if(res.contains("%rewards%")){
			// Last step. A text holding several of these placeholders shows the same replaceText
			// in each of them.
			res = res.replace("%rewards%", ChatColor.AQUA + replaceText+ ChatColor.getLastColors(res));
		}
		return res;
	}
}
