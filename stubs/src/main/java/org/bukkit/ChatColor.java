// Stand-in for the Bukkit server API (the host's part): chat colour codes, written as the
// section sign followed by the code.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
    LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /** The last colour code in the text, or "" when it has none. */
    public static String getLastColors(String input) {
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) == COLOR_CHAR) {
                for (ChatColor color : values()) {
                    if (color.code == Character.toLowerCase(input.charAt(i + 1))) {
                        return color.toString();
                    }
                }
            }
        }
        return "";
    }
}
