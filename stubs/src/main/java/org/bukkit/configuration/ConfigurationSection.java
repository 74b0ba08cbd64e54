// Stand-in for the Bukkit server API (the host's part): a tree of values under dotted paths.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys in the order they were set; deep adds every nested path, joined with dots. */
    Set<String> getKeys(boolean deep);

    Object get(String path);

    /** Any value as text (a number gives its digits), or null where nothing is stored. */
    String getString(String path);

    /** The same, or def where nothing is stored. */
    String getString(String path, String def);

    /** The number stored there, or 0. */
    int getInt(String path);

    /** The boolean stored there, or false. */
    boolean getBoolean(String path);

    /** The section stored there, or null. */
    ConfigurationSection getConfigurationSection(String path);

    /** Stores the value, replacing any plain value on the way by a section; null removes. */
    void set(String path, Object value);
}
