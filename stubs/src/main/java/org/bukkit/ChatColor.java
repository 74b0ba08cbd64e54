// Stand-in for the Bukkit server API (the host's part): the chat colours the plug-in names,
// written as the section sign followed by the colour's code.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

    private static final char COLOR_CHAR = '\u00A7';
    private static final String COLOR_CODES = "0123456789abcdef";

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
            char next = Character.toLowerCase(input.charAt(i + 1));
            if (input.charAt(i) == COLOR_CHAR && COLOR_CODES.indexOf(next) >= 0) {
                return new String(new char[] {COLOR_CHAR, next});
            }
        }
        return "";
    }
}
