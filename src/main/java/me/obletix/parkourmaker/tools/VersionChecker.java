package me.obletix.parkourmaker.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.obletix.parkourmaker.Main;
import me.obletix.parkourmaker.Messages;
import me.obletix.parkourmaker.enums.MessagesE;

import org.bukkit.Bukkit;

public class VersionChecker {
	
	/**
	 * Set only as a side effect of checkUpdate. It stays null until the first call reaches the
	 * readLine.
	 */
	private static String newVer;

	/**
	 * Added to the end of the update address, by default as its "resource" query parameter.
	 */
	public static int pluginID = 21424; // this is the plugin id on spigot

	/**
	* Checks if the plugin version is the same as version on spigot
	* 
	* @return int - 0 = Unable to check , 1 = Same Version, 2 = New Version!
	*/
	@SuppressWarnings("deprecation")
	public static int checkUpdate(int PluginID) {
		// Only IOException is caught. Any failure to connect or read maps to 0.
		try {

		// The address is a setting: the system property parkourmaker.updateUrl replaces the
		// default, and the plugin id is added to its end.
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(
		"parkourmaker.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + PluginID).openConnection();
			connection.setRequestMethod("GET");
			String newVersion = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
			String oldVersion = Main.getInstance().getDescription().getVersion();
			newVer = newVersion;
			// Exact string comparison, so any mismatch with the remote text counts as 2, not only
			// a higher number.
			if (newVersion.equals(oldVersion)) {
				return 1;
			} else {
				return 2;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}

	}
	
	public static String getNewVersion() {
		return newVer;
	}
	
	// This methods sends all messages to console related to current PM version
	public static void sendUpdateMessage(){
		// Must run before getNewVersion, which returns what this call stored. The HTTP request
		// blocks the calling thread until it answers or fails.
		int update = VersionChecker.checkUpdate(pluginID);
		String oldVersion = Main.getInstance().getDescription().getVersion();
		String newVersion = VersionChecker.getNewVersion();
		
		if (update == 2) {
			Bukkit.getLogger().info(Messages.getMessage(MessagesE.NEW_VERSION_MESSAGE_PART_1, oldVersion));
			Bukkit.getLogger().info(Messages.getMessage(MessagesE.NEW_VERSION_MESSAGE_PART_2, newVersion));
			Bukkit.getLogger().info(Messages.getMessage(MessagesE.NEW_VERSION_MESSAGE_PART_3));
		} else if (update == 1) {
			Bukkit.getLogger().info(Messages.getMessage(MessagesE.NO_NEW_VERSION_MESSAGE, ""));
		} else if (update == 0) {
			Bukkit.getLogger().info(Messages.getMessage(MessagesE.PROB_WITH_CHECKING_T_VER_MESSAGE_PART_1, ""));
			Bukkit.getLogger().info(Messages.getMessage(MessagesE.PROB_WITH_CHECKING_T_VER_MESSAGE_PART_2, ""));
		}
	}
	

}
