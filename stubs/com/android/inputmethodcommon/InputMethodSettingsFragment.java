/*
 * Replacement for the input method settings fragment of Android's inputmethod-common library, which
 * no registry serves: a framework PreferenceFragment whose setInputMethodSettingsCategoryTitle
 * titles a category and whose setSubtypeEnablerTitle titles an entry in it that opens the system's
 * input method settings.
 */
package com.android.inputmethodcommon;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.provider.Settings;

public class InputMethodSettingsFragment extends PreferenceFragment {
    private PreferenceCategory category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        category = new PreferenceCategory(getActivity());
        getPreferenceScreen().addPreference(category);
    }

    public void setInputMethodSettingsCategoryTitle(int titleRes) {
        category.setTitle(titleRes);
    }

    public void setSubtypeEnablerTitle(int titleRes) {
        Preference entry = new Preference(getActivity());
        entry.setTitle(titleRes);
        entry.setIntent(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        category.addPreference(entry);
    }
}
