package com.utility.flash.swift.emoji.stickers;

public class CaseMapper {
    // Upper-cases each character of "to" whose counterpart in "from" is upper case.
    public static String applyCase(final String from, final String to) {
        final StringBuilder output = new StringBuilder(to);

        // Only positions present in both strings can change; for example, applyCase("HeLLO",
        // "world") gives "WoRLD".
        for (int i = 0; i < to.length(); i++) {
            if (i < from.length() && Character.isUpperCase(from.charAt(i))) {
                output.setCharAt(i, Character.toUpperCase(output.charAt(i)));
            }
        }
        return output.toString();
    }
}
