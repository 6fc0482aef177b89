package com.utility.flash.swift.emoji.stickers;

import android.view.inputmethod.InputMethodManager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /** Counts the input method pickers shown, which Robolectric does not record. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    /** The app's singletons outlive a test under Robolectric: each test starts without them. */
    static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{AppPrefs.class, ThemePrefs.class, FallbackStore.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
