/*
 * Replacement for an outside preference fragment that no registry serves: a framework
 * PreferenceFragment whose a(int) titles a category and whose b(int) titles an entry in it that
 * opens the system's input method settings.
 */
package com.a.a;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.provider.Settings;

public class a extends PreferenceFragment {
    private PreferenceCategory category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        category = new PreferenceCategory(getActivity());
        getPreferenceScreen().addPreference(category);
    }

    public void a(int titleRes) {
        category.setTitle(titleRes);
    }

    public void b(int titleRes) {
        Preference entry = new Preference(getActivity());
        entry.setTitle(titleRes);
        entry.setIntent(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        category.addPreference(entry);
    }
}
