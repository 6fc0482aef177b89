/*
 * Opens the input method settings as a single fragment page. getIntent adds the extras that make
 * PreferenceActivity show PreferencesFragment directly with no header list, and isValidFragment
 * accepts only that class. onCreate keeps the default SharedPreferences so that onPause can write
 * the vibrate toggle back.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.android.inputmethodcommon.InputMethodSettingsFragment;

public class ImePreferences extends PreferenceActivity
{
    private SharedPreferences prefs;

    @Override
    public Intent getIntent()
    {
        // Copies the launching intent before adding extras, so every call returns the original
        // extras plus the two that pick the fragment and hide the headers.
        Intent intent = new Intent(super.getIntent());
        intent.putExtra(":android:show_fragment", PreferencesFragment.class.getName());
        intent.putExtra(":android:no_headers", true);
        return intent;
    }

    @Override
    protected boolean isValidFragment(String fragmentName)
    {
        return PreferencesFragment.class.getName().equals(fragmentName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ime_settings);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        SharedPreferences.Editor editor = this.prefs.edit();
        // Rewrites toggleVibrate with its own value; if it was never set, this stores the default
        // true, so later reads find an explicit entry.
        editor.putBoolean("toggleVibrate", this.prefs.getBoolean("toggleVibrate", true));
        editor.commit();
    }

    public static class PreferencesFragment
            extends InputMethodSettingsFragment
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setInputMethodSettingsCategoryTitle(R.string.ime_category);
            setSubtypeEnablerTitle(R.string.ime_input_method);
            addPreferencesFromResource(R.xml.prefs);
        }
    }
}
