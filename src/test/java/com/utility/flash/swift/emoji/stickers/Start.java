/*
 * Walks the app under Robolectric from the launcher activity to the second tab's EditText, typing
 * into it through a SoftKeyboard service. The splash activity runs first, and its main looper
 * idles until it starts the next activity, which is then built with window focus. The field's one
 * InputConnection is bound to the service before any key is sent. The field text and the service's
 * private candidateView are read only after typing ends.
 */
package com.utility.flash.swift.emoji.stickers;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.support.design.widget.TabLayout;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric as Android would, from the launcher activity to
 * the keyboard typing -Dkeys into the Themes tab's text field, and prints what it reaches. Run by
 * name only (mvn -q test -Dtest=Start -Dkeys="hello world"); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Comes from the manifest's launcher entry; if there is none, launch is null and the next
        // line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched: " + splash.getClass().getSimpleName());
        // Three simulated seconds let delayed posts from the splash screen run; if it has started
        // nothing by then, next is null.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().windowFocusChanged(true).get();
        System.out.println("Reached: " + main.getClass().getSimpleName());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }

        // Index 1 needs at least two tabs; idling afterwards lets the tab's content attach before
        // the field is looked up.
        tabs.getTabAt(1).select();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText field = main.findViewById(R.id.editText);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        // Fills info with the field's editor attributes, so the service is started with the same
        // info and connection.
        InputConnection ic = field.onCreateInputConnection(info);
        SoftKeyboard ime = Robolectric.setupService(SoftKeyboard.class);
        InputMethodService.InputMethodImpl impl =
                (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
        impl.bindInput(new InputBinding(ic, null, 0, 0));
        impl.startInput(ic, info);
        KeyboardTest.showWindow(ime);
        // Each character goes in as its own code, as a tap would, and the looper idles after each
        // one so posted work finishes before the next key.
        for (char c : System.getProperty("keys", "hello world").toCharArray()) {
            ime.onPress(c);
            ime.onKey(c, new int[]{c});
            ime.onRelease(c);
            shadowOf(main.getMainLooper()).idle();
        }
        System.out.println("Field: " + field.getText());
        // Read by reflection because the field is private; a null strip prints "none".
        Field strip = SoftKeyboard.class.getDeclaredField("candidateView");
        strip.setAccessible(true);
        SuggestionStrip suggestions = (SuggestionStrip) strip.get(ime);
        System.out.println("Suggestions: " + (suggestions == null ? "none" : suggestions.getSuggestions()));
    }
}
