/*
 * Stores one integer theme id in the private preferences file "keybord", read as 0 until set,
 * through a singleton that keeps the first Context it is given.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {
	protected Context context;
	private static ThemePrefs instance;

	private ThemePrefs(Context context) {
		this.context = context;
	}

	public static ThemePrefs getInstance(Context context) {
		if (instance == null)
			instance = new ThemePrefs(context);

		return instance;
	}
	public int getThemeId(){
		return getPrefs().getInt("themesid", 0);

	}
	public void setThemeId(int themeId){
		SharedPreferences.Editor editor = getEditor();
		editor.putInt("themesid", themeId);
		editor.commit();
	}
	/**
	 * The preferences object is looked up on every read and write rather than held in a field.
	 */
	protected SharedPreferences getPrefs() {
		return context.getSharedPreferences("keybord", Context.MODE_PRIVATE);
	}

	protected SharedPreferences.Editor getEditor() {
		return getPrefs().edit();
	}
}
