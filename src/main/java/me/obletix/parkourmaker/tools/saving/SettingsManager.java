/*
 * Single shared holder for the plugin's two YAML files: data.yml holds parkour map data and
 * config.yml holds the player-facing message texts. setup must run first, since it creates the
 * folder and files, loads both into memory and stores the plugin that getDesc and
 * saveLanguageWithComments read. After that, callers change the in-memory data through getData and
 * persist it with saveData, while the reload methods re-read a file from disk and discard unsaved
 * changes. config.yml gets its default message text only when setup has just created it.
 */
package me.obletix.parkourmaker.tools.saving;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class SettingsManager {
	Plugin p;
	FileConfiguration data;
	File dfile;
	FileConfiguration config;
	File cfile;
	
	private SettingsManager() {
	}
	
	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance.
	 */
	static SettingsManager instance = new SettingsManager();
	
	public static SettingsManager getInstance() {
		return instance;
	}
	
	public void setup(Plugin p) {
		if (!p.getDataFolder().exists()) {
			// mkdir creates only the last folder level, so the parent plugins folder must already
			// exist.
			p.getDataFolder().mkdir(); // creates PM folder
		}
		
		dfile = new File(p.getDataFolder(), "data.yml"); // file to save data of parkour maps
		cfile = new File(p.getDataFolder(), "config.yml"); 
		if (!dfile.exists()) {
			try {
				// An empty file loads as an empty configuration, so later reads simply find no
				// keys.
				dfile.createNewFile();
				
			} catch (IOException e) {
				Bukkit.getServer().getLogger()
				.severe("[PM] Could not create data.yml!");
			}
		}
		
		if (!cfile.exists()) {
			try {
				cfile.createNewFile();
				
				// Defaults are written only right after creation, so a message file an owner has
				// edited is never overwritten on later startups; if createNewFile throws, this
				// call is skipped.
				this.writeLanguageText();
				
			} catch (IOException e) {
				e.printStackTrace();
				Bukkit.getServer().getLogger()
				.severe("[PM] Could not create language.yml!");
			}
		}
		
		// Both files are loaded after any creation above, so a fresh config.yml already holds the
		// default messages.
		data = YamlConfiguration.loadConfiguration(dfile);
		config = YamlConfiguration.loadConfiguration(cfile);
		// Assigned last, so getDesc only works once setup has finished.
		this.p = p;
	}
	
	public PluginDescriptionFile getDesc() {
		return p.getDescription();
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	/**
	 * The field is replaced with a new object, so references obtained earlier from getConfig still
	 * point at the old contents.
	 */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(cfile);
	}
	
	public void saveLanguageWithComments() {
	    String path;
	    try {

	        path = p.getDataFolder().getAbsolutePath();
	        // Backslashes become forward slashes, which Paths.get and FileOutputStream also accept
	        // on Windows.
	        path = path.replace('\\', '/');
	        path += "/config.yml";
	        // The whole file is read before the writer below empties it.
	        BufferedReader br = new BufferedReader(new StringReader(new String(Files.readAllBytes(Paths.get(path)), Charset.defaultCharset())));
	        String line = br.readLine();
	        // Opening this stream empties config.yml, so the read above must already have
	        // finished. Text decoded with the platform default charset is written back as UTF-8,
	        // and every line, including the last, ends with the platform line separator.
	        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));

	        while (line != null) {
	            bw.write(line);
	            bw.newLine();
	            line = br.readLine();
	        }
	        br.close();
	        bw.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public FileConfiguration getData() {
		return data;
	}
	
	public void saveData() {
		try {
			// Only the in-memory data is written; a failure is logged and the changes stay unsaved
			// on disk.
			data.save(dfile);
			
		} catch (IOException e) {
			Bukkit.getServer().getLogger()
			.severe("[PM] Could not save data.yml!");
		}
	}
	
	public void reloadData() {
		// Replaces the in-memory data with the file contents, dropping anything not yet passed to
		// saveData.
		data = YamlConfiguration.loadConfiguration(dfile);
	}
	
	
	/**
	 * Writes the default messages as key: value lines. Values are wrapped in single quotes so YAML
	 * reads them as plain strings, and placeholders such as %parkourName%, %rewards% and
	 * %checkpoint% are left in the text. Lines starting with # are YAML comments.
	 */
	private void writeLanguageText() {
		try {
			BufferedWriter bw =new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cfile),"UTF-8")); // Encoding to UTF-8
			bw.write("# This config will be used to change the messages that are to be displayed on the server.");
			bw.newLine();
			bw.write("# Please make sure that u put ' before and after the message.");
			bw.newLine();
			bw.newLine();

		
			bw.write("# This messages are displayed when player join or finishes parkour map.");
			bw.newLine();
			bw.write("ParkourStartMessage: 'You entered the %parkourName% parkour map good luck! '");
			bw.newLine();
			bw.write("ParkourWinMessage: 'You have finished the %parkourName% parkour map good job! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This message is displayed when player finishes parkour map and gets the rewards.");
			bw.newLine();
			bw.write("RewardInfoMessage: 'You just got %rewards% from finishing the %parkourName% parkour map! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This message will be displayed when player fall in fall zone.");
			bw.newLine();
			bw.write("PlayerFallsInFallZone: 'You have been teleported to your last checkpoint! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This message will be displayed when player steps on the new checkpoint.");
			bw.newLine();
			bw.write("NewCheckpointReached: 'You have reached %checkpoint% checkpoint good job! '"); 
			bw.newLine();
			bw.newLine();
			
			bw.write("# This will be displayer when player tries to fly while in parkour map. ");
			bw.newLine();
			bw.write("PlayreTriesToFlyInParkourMap: 'You can not fly while you are in the parkour! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This messages are displayed when player types lobby command.");
			bw.newLine();
			bw.write("LobbyMessage: 'Welcome to the parkour Lobby! '");
			bw.newLine();
			bw.write("NoLobbyMessage: 'This server does not have a lobby! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This messages are displayed when player tries to join parkour map while in another.");
			bw.newLine();
			bw.write("AlreadyInParkourMap: 'You are already in %parkourName% parkour map! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This messages are displayed when player types leave command. ");
			bw.newLine();
			bw.write("NotInAParkourMap: 'You are not in a parkour map! ' ");
			bw.newLine();
			bw.write("LeaveParkor: 'You left %parkourName% parkour map and have been teleported to the lobby! ' ");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This messages are displayed when player types list command.");
			bw.newLine();
			bw.write("NoParkourMaps: 'There are no parkour maps on this server! '");
			bw.newLine();
			bw.write("ParkourMaps: 'List of all available parkour maps: '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This message will be displayed when someone tries to break a sign");
			bw.newLine();
			bw.write("# that is connected to a parkour map.");
			bw.newLine();
			bw.write("OnUnableToDestrySign: 'You can not destroy that Sign! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This message is displayed when player dosen't have a permission ");
			bw.newLine();
			bw.write("# for a thing he is trying to do.");
			bw.newLine();
			bw.write("NoPermission: 'You do not have the permission to do that! '");
			bw.newLine();
			bw.newLine();
			
			bw.write("# This message is displayed when player types invalid command.");
			bw.newLine();
			// The last entry is not followed by a newline.
			bw.write("InvalidCommand: 'Invalid Command! '");
			
			bw.close();
			
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe("[PM] Could not write to language.yml!");
		}
		

	}
}
