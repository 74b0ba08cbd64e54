// Stand-in for the Bukkit server API (the host's part): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Set<String> commands;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptySet();
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        // A missing entry becomes the text "null" here, while Bukkit throws
        // InvalidDescriptionException when name, version or main is absent.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        Map<String, Object> declared = (Map<String, Object>) map.get("commands");
        commands = declared == null ? Collections.<String>emptySet() : declared.keySet();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** The names of the commands the plug-in declares. */
    public Set<String> getCommandNames() {
        return commands;
    }
}
