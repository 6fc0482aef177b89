/*
 * Keeps two app settings in a private SharedPreferences file behind a lazily created singleton: a
 * flag for showing the rate prompt, read as true until set, and a launch counter, read as 0 until
 * first incremented.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

	private SharedPreferences prefs;
	private static AppPrefs instance;

	private AppPrefs(Context context) {
		prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public static AppPrefs getInstance(Context context){
		if(instance == null){
			instance = new AppPrefs(context);
		}
		return instance;
	}

	public void setShouldShowRate(boolean val){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("pref_app_rate", val);
		editor.commit();
	}

	public boolean shouldShowRate(){
		return prefs.getBoolean("pref_app_rate", true);
	}

	public int getLaunchCount(){
		return prefs.getInt("pref_launch_count", 0);
	}

	public void incrementLaunchCount(){
		int launchCount = getLaunchCount();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_launch_count", ++launchCount);
		editor.commit();
	}

	/**
	 * Removing the key rather than writing 0 makes getLaunchCount fall back to its default, so the
	 * next increment stores 1.
	 */
	public void resetLaunchCount(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("pref_launch_count");
		editor.commit();
	}
}
