/*
 * Robolectric tests of the settings surfaces: the Setting tab's two buttons, the Themes tab grid,
 * and the ImePreferences activity with its single fragment. Each test launches the main screen
 * fresh after clearing the app singletons and zeroing KeyboardTest's picker counter, which is how
 * a picker opening is observed. Theme choices are read back through ThemePrefs, and keyboard
 * options through the default shared preferences.
 */
package com.utility.flash.swift.emoji.stickers;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardTest.PickerShadow.class)
public class SettingsTest {

    private Activity_MainTab main;

    @Before
    public void launchMain() throws Exception {
        KeyboardTest.resetSingletons();
        // The counter is static and shared with KeyboardTest, so it must start at zero here as
        // well.
        KeyboardTest.PickerShadow.shown = 0;
        main = Robolectric.buildActivity(Activity_MainTab.class).setup().get();
    }

    /**
     * Only ACTION_DOWN is dispatched, so these tests expect the buttons to act on touch down
     * alone.
     */
    private static void pressDown(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void settingTabButtonsOpenInputMethodSettingsAndPicker() {
        pressDown(main.findViewById(R.id.enableButt));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());
        // The settings intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        pressDown(main.findViewById(R.id.selectButt));
        assertEquals(1, KeyboardTest.PickerShadow.shown);
    }

    @Test
    public void themeTileStoresItsNumberToastsAndTogglesKeyboard() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        GridView grid = main.findViewById(R.id.gridView);
        assertTrue(main.findViewById(R.id.editText).isShown());
        // The grid holds 24 tiles, and the tile at position 4 is labelled and stored as theme 5,
        // its position plus one.
        assertEquals(24, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(4, null, grid);
        assertEquals("Theme No :- 5", ((TextView) tile.findViewById(R.id.stickerLabel)).getText().toString());

        grid.performItemClick(tile, 4, 4);
        assertEquals(5, ThemePrefs.getInstance(main).getThemeId());
        assertEquals("Theme5Selected..", ShadowToast.getTextOfLatestToast());
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A second click on the same tile hides the soft keyboard the first click showed.
        grid.performItemClick(tile, 4, 4);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void keyboardSettingsShowItsFragmentAndWriteVibrateBackOnLeaving() {
        ActivityController<ImePreferences> controller = Robolectric.buildActivity(ImePreferences.class).setup();
        ImePreferences preferences = controller.get();
        assertEquals("Keyboard Settings", preferences.getTitle().toString());
        Fragment shown = preferences.getFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof ImePreferences.PreferencesFragment);
        PreferenceFragment fragment = (PreferenceFragment) shown;
        PreferenceCategory category = (PreferenceCategory) fragment.getPreferenceScreen().getPreference(0);
        assertEquals("Keyboard", category.getTitle().toString());
        Preference entry = category.getPreference(0);
        assertEquals("Input method settings", entry.getTitle().toString());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, entry.getIntent().getAction());
        assertTrue(((CheckBoxPreference) fragment.findPreference("toggleVibrate")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("toggleCancelKey")).isChecked());

        // The stored vibrate value is removed, then pausing the activity must write it back as
        // true, the value the checkbox showed.
        PreferenceManager.getDefaultSharedPreferences(preferences).edit().remove("toggleVibrate").commit();
        controller.pause();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(preferences).getBoolean("toggleVibrate", false));
    }

    @Test
    public void keyboardSettingsRefuseAnyOtherFragment() {
        ImePreferences preferences = Robolectric.buildActivity(ImePreferences.class).setup().get();
        // Only ImePreferences.PreferencesFragment is accepted; even the framework's own
        // PreferenceFragment is refused.
        assertTrue(preferences.isValidFragment(ImePreferences.PreferencesFragment.class.getName()));
        assertFalse(preferences.isValidFragment(PreferenceFragment.class.getName()));
    }
}
