/*
 * Holds fixed tables of Android resource ids, in array order, for other code to index into;
 * nothing here reads or changes them.
 */
package com.utility.flash.swift.emoji.stickers;

public class StickerIcons {
    public static final int[] cornerIcons = {
            R.drawable.emoji_1f437,
            R.drawable.emoji_1f33a,
    };
    /**
     * Unlike the other arrays, these entries are layout ids, not drawable ids.
     */
    public static final int[] dividerIcons = {
            R.layout.flower,
            R.layout.flower8,
    };
    /**
     * Both entries are the same drawable, which is also the second entry of cornerIcons.
     */
    public static final int[] pressedIcons = {
            R.drawable.emoji_1f33a,
            R.drawable.emoji_1f33a,
    };

    /**
     * Twenty-four drawable ids, so valid indices run from 0 to 23.
     */
    public static final int[] emojiIcons = {
            R.drawable.emoji_1f438,
            R.drawable.emoji_1f61c,
            R.drawable.emoji_1f600,
            R.drawable.emoji_1f603,
            R.drawable.emoji_1f604,
            R.drawable.emoji_1f609,
            R.drawable.emoji_1f60d,
            R.drawable.emoji_1f618,
            R.drawable.emoji_1f61a,
            R.drawable.emoji_1f633,
            R.drawable.emoji_1f60c,
            R.drawable.emoji_1f60f,
            R.drawable.emoji_1f61e,
            R.drawable.emoji_1f625,
            R.drawable.emoji_1f630,
            R.drawable.emoji_1f628,
            R.drawable.emoji_1f631,
            R.drawable.emoji_1f62d,
            R.drawable.emoji_1f602,
            R.drawable.emoji_1f621,
            R.drawable.emoji_1f622,
            R.drawable.emoji_1f62a,
            R.drawable.emoji_1f637,
            R.drawable.emoji_1f47f
    };

}
