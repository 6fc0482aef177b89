/*
 * Robolectric tests that drive SoftKeyboard through the input-method calls Android makes, against
 * a real EditText in a throwaway activity. They check the field's text, composing span, suggestion
 * strip and shown keyboard after each step. bind builds the field, creates the service, attaches
 * an InputConnection and shows the window. press, type, tapSuggestion and hardwareKey then feed
 * events, and each idles the main looper so posted work runs before the assertions. Before every
 * test, resetSingletons runs and the PickerShadow counter is zeroed; the other test classes reuse
 * both, and the last tests exercise the stores, Trie and CaseMapper directly.
 */
package com.utility.flash.swift.emoji.stickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowVibrator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing PickerShadow for the whole class sends every showInputMethodPicker call made under
 * test into its counter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardTest.PickerShadow.class)
public class KeyboardTest {

    /** Counts the input method pickers shown, which Robolectric does not record. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so it adds up across every InputMethodManager in the test process; fresh()
         * zeroes it, and SettingsTest does the same.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    /** The app's singletons outlive a test under Robolectric: each test starts without them. */
    static void resetSingletons() throws Exception {
        // Each listed class must declare a static field named exactly "instance", or
        // getDeclaredField throws NoSuchFieldException and setup fails. Passing null as the target
        // works only because the field is static.
        for (Class<?> type : new Class<?>[]{AppPrefs.class, ThemePrefs.class, FallbackStore.class, FrequencyStore.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private EditText field;
    private SoftKeyboard ime;
    private InputMethodService.InputMethodImpl impl;
    /**
     * Recorded by the wrapped connection in startInput whenever the keyboard calls
     * commitCompletion; null until then.
     */
    private CompletionInfo committedCompletion;

    @Before
    public void fresh() throws Exception {
        // Cleared before anything is built, so the getInstance calls made during the test create
        // objects with this test's context and preferences.
        resetSingletons();
        PickerShadow.shown = 0;
    }

    private static void idle() {
        // Robolectric's main looper holds posted runnables until idled, so without this, handlers
        // the keyboard posts would not have run by the time a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds SoftKeyboard to a focused field as Android does, and shows the keyboard. */
    private void bind(int inputType, int imeOptions) throws InterruptedException {
        // Window focus is given to the host so the field's requestFocus and input connection
        // behave as for a focused window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(host);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        host.setContentView(field);
        field.requestFocus();
        ime = Robolectric.setupService(SoftKeyboard.class);
        // The InputMethodImpl is driven directly, doing the framework's part of binding and
        // starting input.
        impl = (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
        startInput();
        showWindow(ime);
    }

    /** Shows the keyboard's window, then waits for the dictionary, which loads in the background. */
    static void showWindow(SoftKeyboard ime) throws InterruptedException {
        try {
            ime.showWindow(true);
        } catch (IllegalStateException windowTokenNotSet) {
            // Robolectric can't attach an input method's window token; the views are up by now.
        }
        // Readiness is judged by the shared dictionary returning any completion for "hel". The
        // loop polls at most 1000 times, 10 ms apart (about 10 s), idling between polls. If
        // nothing arrives it carries on silently and leaves later assertions to fail.
        for (int i = 0; i < 1000 && AutoCompleteDictionary.getInstance(null).getCompletions("hel").isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        // A last idle lets work posted after the dictionary became ready finish.
        idle();
    }

    private void startInput() {
        // onCreateInputConnection fills this EditorInfo from the field's current input type and
        // IME options. Calling startInput again after changing the field therefore restarts the
        // keyboard with the new values, as several tests do.
        EditorInfo info = new EditorInfo();
        // commitCompletion is intercepted only to record the exact CompletionInfo object, then
        // forwarded unchanged so the field still receives the text.
        InputConnection ic = new InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            @Override
            public boolean commitCompletion(CompletionInfo text) {
                committedCompletion = text;
                return super.commitCompletion(text);
            }
        };
        // The binding is set before startInput, giving the service a current connection when input
        // starts.
        impl.bindInput(new InputBinding(ic, null, 0, 0));
        impl.startInput(ic, info);
    }

    /**
     * Depth-first preorder search that checks the root itself first and returns the first match,
     * or null when the tree holds no view of that type.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private LatinKeyboardView keyboardView() {
        // ime.getWindow() is the input method's dialog; the search starts from its window's decor
        // view.
        return find(ime.getWindow().getWindow().getDecorView(), LatinKeyboardView.class);
    }

    private SuggestionStrip strip() {
        return find(ime.getWindow().getWindow().getDecorView(), SuggestionStrip.class);
    }

    /**
     * Only each key's first code is compared, and null comes back when no key matches.
     */
    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** The labels of the shown keyboard's first four keys, which tell the keyboards apart. */
    private String shownKeyboard() {
        StringBuilder labels = new StringBuilder();
        // The first four labels concatenated, e.g. "qwer" for the letter keyboard and "1234" for
        // the first symbol page; subList throws if the keyboard has fewer than four keys.
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys().subList(0, 4)) {
            labels.append(key.label);
        }
        return labels.toString();
    }

    /**
     * Each code goes through onPress, onKey and onRelease like a real tap, with the code as the
     * only entry in the codes array. The looper is idled after each key so its posted work
     * finishes before the next.
     */
    private void press(int... codes) {
        for (int code : codes) {
            ime.onPress(code);
            ime.onKey(code, new int[]{code});
            ime.onRelease(code);
            idle();
        }
    }

    private void type(String text) {
        // Each char's UTF-16 value is used as the key code, so characters outside the BMP cannot
        // be typed this way; the emoji test presses a code point instead.
        for (char c : text.toCharArray()) {
            press(c);
        }
    }

    private String text() {
        return field.getText().toString();
    }

    private String composing() {
        // getComposingSpanStart gives -1 when there is no composing span, which is reported as
        // null rather than an empty string.
        int start = BaseInputConnection.getComposingSpanStart(field.getText());
        return start < 0 ? null : text().substring(start, BaseInputConnection.getComposingSpanEnd(field.getText()));
    }

    private List<String> suggestions() {
        return strip().getSuggestions();
    }

    /** A finger down on the strip's item {@code index}, a frame drawn, then up. */
    private void tapSuggestion(int index) {
        SuggestionStrip strip = strip();
        Paint paint = new Paint();
        paint.setTextSize(strip.getResources().getDimensionPixelSize(R.dimen.sw_suggestion_text_size));
        // The tap's x assumes each item takes its text width, truncated to int, plus 40 px,
        // starting at 5. For example, index 0 gives x = 5, and index 1 after a first word
        // measuring 37.6 px gives 5 + 37 + 40 = 82.
        float x = 5;
        for (String word : strip.getSuggestions().subList(0, index)) {
            x += (int) paint.measureText(word) + 40;
        }
        long now = SystemClock.uptimeMillis();
        strip.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.draw(new Canvas(Bitmap.createBitmap(2000, 50, Bitmap.Config.ARGB_8888)));
        strip.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    private static int themeColour(int layout) {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        // Casts the inflated layout's root background to ColorDrawable, so a theme layout with
        // another background type throws ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void keyboardShowsChosenThemeWithKeyboardForTheField() throws Exception {
        // The theme is stored before bind, so the first keyboard view is built with it; its
        // background must equal layout input5's colour.
        ThemePrefs.getInstance(RuntimeEnvironment.getApplication()).setThemeId(5);
        bind(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        assertEquals(themeColour(R.layout.input5), ((ColorDrawable) keyboardView().getBackground()).getColor());
        assertEquals("qwer", shownKeyboard());
        assertEquals("Go", key(10).label.toString());
        assertEquals("Prediction", key(' ').label.toString());
        assertTrue(key(Keyboard.KEYCODE_CANCEL).sticky);

        // The new theme and the phone field take effect on the next startInput alone, without
        // showing the window again; theme id 25 is expected to use layout input22.
        ThemePrefs.getInstance(RuntimeEnvironment.getApplication()).setThemeId(25);
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        startInput();
        assertEquals(themeColour(R.layout.input22), ((ColorDrawable) keyboardView().getBackground()).getColor());
        assertEquals("123-", shownKeyboard());
    }

    @Test
    public void predictionComposesSuggestsAndCommitsOnTapOrBreak() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        // Shift before typing makes the composing word "Hel", and every suggestion is expected in
        // that same case.
        press(Keyboard.KEYCODE_SHIFT);
        type("hel");
        assertEquals("Hel", composing());
        assertTrue(suggestions().contains("Hello"));
        for (String word : suggestions()) {
            assertTrue(word, word.startsWith("Hel"));
        }
        tapSuggestion(suggestions().indexOf("Hello"));
        // A tapped suggestion replaces the composing word and is committed with no trailing space.
        assertEquals("Hello", text());
        assertNull(composing());

        type(" wor");
        // The top suggestion is read before space, because space commits it in place of "wor" and
        // adds a space.
        String top = suggestions().get(0);
        press(' ');
        assertEquals("Hello " + top + " ", text());
        // "zq" is used throughout as letters with no dictionary word to replace them; '.' commits
        // them as typed and ends composing.
        type("zq.");
        assertEquals("Hello " + top + " zq.", text());
        assertNull(composing());
    }

    @Test
    public void deleteTakesBackComposingLettersThenDeletesInTheEditor() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        type("a wor");
        // Delete first takes letters back from the composing "wor". Once the last composing letter
        // is gone, composing ends with "a " left, and only the following delete reaches the
        // editor's text.
        press(Keyboard.KEYCODE_DELETE);
        assertEquals("wo", composing());
        assertTrue(suggestions().contains("world"));
        press(Keyboard.KEYCODE_DELETE);
        assertEquals("w", composing());
        press(Keyboard.KEYCODE_DELETE);
        assertNull(composing());
        assertEquals("a ", text());
        press(Keyboard.KEYCODE_DELETE);
        assertEquals("a", text());
    }

    @Test
    public void movingTheCursorAwayEndsComposingAndKeepsTheText() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        type("wor");
        field.setSelection(0);
        // Reports the selection moving from 3 to 0 while the composing span covers 0 to 3. The
        // keyboard must then finish composing and leave the letters in the field.
        ime.onUpdateSelection(3, 3, 0, 0, 0, 3);
        idle();
        assertEquals("wor", text());
        assertNull(composing());
    }

    @Test
    public void plainFieldsCommitEachCharacter() throws Exception {
        // Each case rebinds with a new activity and field. TYPE_TEXT_FLAG_AUTO_COMPLETE is a flag,
        // not a variation, but is expected to switch composing off the same way.
        for (int variation : new int[]{InputType.TYPE_TEXT_VARIATION_PASSWORD, InputType.TYPE_TEXT_VARIATION_URI,
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE}) {
            bind(InputType.TYPE_CLASS_TEXT | variation, 0);
            type("hel");
            assertEquals("hel", text());
            assertNull(composing());
        }
    }

    @Test
    public void modeKeySwitchesSymbolPagesAndSymbolsGoOut() throws Exception {
        // The multi-line flag lets '\n' insert a newline into the text, which the test asserts.
        bind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        type("zq");
        press(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals("1234", shownKeyboard());
        press(Keyboard.KEYCODE_SHIFT);
        assertEquals("~±×÷", shownKeyboard());
        press(Keyboard.KEYCODE_SHIFT);
        assertEquals("1234", shownKeyboard());
        // Digits and newline are committed without leaving the symbol page.
        press('7', '\n');
        assertEquals("zq7\n", text());
        assertEquals("1234", shownKeyboard());
        press(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals("qwer", shownKeyboard());
    }

    @Test
    public void breakSymbolCommitsWordAndReturnsToQwertyUnlikeOtherSymbols() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        type("zq");
        press(Keyboard.KEYCODE_MODE_CHANGE);
        // '#' stays on the symbol page while '!' commits and returns to qwerty, per the test
        // name's break-symbol rule.
        press('#');
        assertEquals("zq#", text());
        assertEquals("1234", shownKeyboard());
        press('!');
        assertEquals("zq#!", text());
        assertEquals("qwer", shownKeyboard());
    }

    @Test
    public void shiftUpperCasesNextLetterAndDoubleTapLocksCaps() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        press(Keyboard.KEYCODE_SHIFT);
        type("zq");
        assertEquals("Zq", text());
        // Two shift presses in a row lock caps, so both following letters come out upper case.
        press(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT);
        type("xz");
        assertEquals("ZqXZ", text());
    }

    @Test
    public void editorCapsModeShiftsQwertyByItself() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0);
        type("zq");
        assertFalse(keyboardView().isShifted());
        // With CAP_SENTENCES, ". " makes the editor report caps mode, and the keyboard shifts
        // without a shift press.
        type(". ");
        assertTrue(keyboardView().isShifted());
        type("x");
        assertEquals("zq. X", text());
    }

    @Test
    public void emojiKeyAndPageKeysOpenPagesSwipesCycleAndEmojiCommitsWhole() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        // The key codes -103, -61 and -31 are pressed exactly as the keyboard defines them. Each
        // page is identified by the first two UTF-16 units of its labels, one surrogate pair.
        // Swipes left and right are expected to move between the two pages just shown.
        press(-103);
        assertEquals("\uD83D\uDE01", shownKeyboard().substring(0, 2));
        press(-61);
        assertEquals("\uD83D\uDE80", shownKeyboard().substring(0, 2));
        ime.swipeLeft();
        assertEquals("\uD83D\uDE01", shownKeyboard().substring(0, 2));
        ime.swipeRight();
        assertEquals("\uD83D\uDE80", shownKeyboard().substring(0, 2));
        press(-31);
        assertEquals("\uD83D\uDE19", shownKeyboard().substring(0, 2));
        type("zq");
        // A code point above the BMP is pressed and must be committed whole as its surrogate pair,
        // after the composing "zq" is committed.
        press(0x1F619);
        assertEquals("zq\uD83D\uDE19", text());
        // onText inserts each string as it is.
        ime.onText(":-)");
        ime.onText(";-)");
        assertEquals("zq\uD83D\uDE19:-);-)", text());
    }

    @Test
    public void closeAndModeKeysCommitTheWord() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        type("zq");
        // The cancel key and swipeDown are each expected to commit the composing word unchanged.
        press(Keyboard.KEYCODE_CANCEL);
        assertEquals("zq", text());
        assertNull(composing());
        type("xz");
        ime.swipeDown();
        assertEquals("zqxz", text());

        type("wq");
        // prefs is the service's own preferences object; with prefPredictionMode 0, pressing -101
        // must commit "wq" and leave input mode 1.
        ime.prefs.edit().putInt("prefPredictionMode", 0).commit();
        press(-101);
        assertEquals("zqxzwq", text());
        assertEquals(1, ime.getInputMode());
    }

    @Test
    public void longPressesOpenPickerAndHoldPredictionOffUntilDeleteIsReleased() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        LatinKeyboardView view = keyboardView();
        // onLongPress must report the event as handled, and the picker count shows it opened once.
        assertTrue(view.onLongPress(key(-101)));
        assertEquals(1, PickerShadow.shown);

        Keyboard.Key delete = key(Keyboard.KEYCODE_DELETE);
        // After a long press on delete, letters commit directly with no composing span, until an
        // ACTION_UP lands inside the delete key, 1 px in from its corner.
        view.onLongPress(delete);
        type("ab");
        assertEquals("ab", text());
        assertNull(composing());
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, delete.x + 1, delete.y + 1, 0));
        type("zq");
        assertEquals("zq", composing());
    }

    @Test
    public void pressVibratesUnlessTurnedOffAndPreviewsOnlyListedKeys() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        ime.onPress('a');
        // A press vibrates for 20 ms, and the preview is on only while a listed key is down; 'A'
        // and delete are not listed.
        assertEquals(20, shadowOf(ime.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(keyboardView().isPreviewEnabled());
        ime.onRelease('a');
        assertFalse(keyboardView().isPreviewEnabled());
        for (int code : new int[]{'A', Keyboard.KEYCODE_DELETE}) {
            ime.onPress(code);
            assertFalse(keyboardView().isPreviewEnabled());
        }

        PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("toggleVibrate", false).commit();
        // Clearing the shadow's record means isVibrating reflects only the press that follows.
        ShadowVibrator.reset();
        ime.onPress('a');
        assertFalse(shadowOf(ime.getSystemService(Vibrator.class)).isVibrating());
    }

    private boolean hardwareKey(int keyCode, int metaState) {
        // Arguments are down time, event time, action, key code, repeat count and meta state; the
        // up event is always sent so key state doesn't leak into the next key.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, metaState);
        boolean handled = ime.onKeyDown(keyCode, down);
        ime.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, metaState));
        idle();
        return handled;
    }

    @Test
    public void hardwareKeysComposeDeleteAndAltSpaceTypesAndroid() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        for (int code : new int[] {KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_K}) {
            hardwareKey(code, 0);
        }
        assertEquals("book", composing());
        hardwareKey(KeyEvent.KEYCODE_SPACE, 0);
        assertNull(composing());
        assertEquals("book ", text());
        hardwareKey(KeyEvent.KEYCODE_Z, 0);
        hardwareKey(KeyEvent.KEYCODE_Q, 0);
        hardwareKey(KeyEvent.KEYCODE_X, 0);
        assertEquals("zqx", composing());
        hardwareKey(KeyEvent.KEYCODE_DEL, 0);
        assertEquals("zq", composing());
        // Overriding getUnicodeChar makes this event report a combining accent, as a dead grave
        // key would. The following E must then compose into the accented letter the next assertion
        // expects.
        KeyEvent deadGrave = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GRAVE) {
            @Override
            public int getUnicodeChar(int metaState) {
                return KeyCharacterMap.COMBINING_ACCENT | '\u02CB';
            }
        };
        assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_GRAVE, deadGrave));
        hardwareKey(KeyEvent.KEYCODE_E, 0);
        assertEquals("zq\u00E8", composing());
        // Alt+Space must be handled and commit "android" straight after the composing word.
        assertTrue(hardwareKey(KeyEvent.KEYCODE_SPACE, KeyEvent.META_ALT_ON));
        assertEquals("book zq\u00E8android", text());
    }

    @Test
    @Config(qualifiers = "land")
    public void editorCompletionsFillTheStripInFullscreenAndTapCommits() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, 0);
        startInput();
        assertTrue(ime.isFullscreenMode());
        CompletionInfo[] completions = {
                new CompletionInfo(1, 0, "alpha"), new CompletionInfo(2, 1, "beta")};
        ime.onDisplayCompletions(completions);
        assertEquals(Arrays.asList("alpha", "beta"), suggestions());
        tapSuggestion(1);
        // Checked by identity: the keyboard must pass back the same CompletionInfo instance the
        // editor gave it.
        assertTrue(committedCompletion == completions[1]);
    }

    @Test
    public void enterKeyFollowsImeOptions() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NEXT);
        assertEquals("Next", key(10).label.toString());
        field.setImeOptions(EditorInfo.IME_ACTION_SEND);
        startInput();
        assertEquals("Send", key(10).label.toString());
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        startInput();
        // For search, and whenever IME_FLAG_NO_ENTER_ACTION is set, the enter key shows an icon
        // and no label.
        assertNull(key(10).label);
        assertTrue(key(10).icon != null);
        field.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        startInput();
        assertNull(key(10).label);
        assertTrue(key(10).icon != null);
    }

    @Test
    public void modeHintFollowsKeyboardSwitchesAndPredictionKey() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        ime.prefs.edit().putInt("prefPredictionMode", 0).commit();
        press(Keyboard.KEYCODE_MODE_CHANGE);
        // With prefPredictionMode 0 the space key reads "Off" on the symbol page, and -101
        // switches it to "Prediction".
        assertEquals("Off", key(' ').label.toString());
        press(-101);
        assertEquals("Prediction", key(' ').label.toString());
    }

    @Test
    public void cancelKeyNotStickyWithToggleCancelKeyOff() throws Exception {
        // Written before bind, so the keyboard reads it when its keys are built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("toggleCancelKey", false).commit();
        bind(InputType.TYPE_CLASS_TEXT, 0);
        assertFalse(key(Keyboard.KEYCODE_CANCEL).sticky);
    }

    @Test
    public void pickedSuggestionsAreKeptInTheUserStoreFile() throws Exception {
        bind(InputType.TYPE_CLASS_TEXT, 0);
        type("hel");
        // Typed lower case this time, so the lower-case "hello" is the item tapped.
        tapSuggestion(suggestions().indexOf("hello"));
        type("wor");
        String top = suggestions().get(0);
        press(' ');
        // onDestroy is expected to close the store so the file is complete. Each pick is one line
        // of typed word, tab, chosen word, in order; a suggestion committed by space counts too.
        ime.onDestroy();
        File store = new File(ime.getFilesDir(), "user_dictionary");
        assertEquals("hel\thello\nwor\t" + top + "\n",
                new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void frequencyStoreKeepsCountsAcrossRestarts() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // Each round drops the singleton so the next loads counts from the file, like a restart.
        // 'c' is recorded under typed "u" and the other letters under "t". Totals: "abca" gives a
        // 2, b 1, c 1, and "abc" adds one each, giving a 3, b 2, c 2.
        for (String words : new String[]{"abca", "abc"}) {
            resetSingletons();
            Callback store = StoreFactory.create(StoreFactory.FREQUENCY_STORE, "counts", dir);
            Field index = FrequencyStore.class.getDeclaredField("index");
            index.setAccessible(true);
            // The index loads in the background, so results are withheld until the private field
            // is set; the wait gives up after about 10 s.
            for (int i = 0; i < 1000 && index.get(store) == null; i++) {
                Thread.sleep(10);
                idle();
            }
            for (char word : words.toCharArray()) {
                store.onResult(word == 'c' ? "u" : "t", String.valueOf(word));
            }
        }
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(expected);
        // The second int, 3, equals the number of records that follow. Each record is the typed
        // word's String hashCode, a byte 1, the chosen letter as one byte and its count, in the
        // order ta, tb, uc.
        out.writeInt(1);
        out.writeInt(3);
        for (String record : new String[]{"ta3", "tb2", "uc2"}) {
            out.writeInt(record.substring(0, 1).hashCode());
            out.writeByte(1);
            out.writeByte(record.charAt(1));
            out.writeInt(record.charAt(2) - '0');
        }
        // Compared byte for byte, so any change to the store's file layout or record order fails
        // this test.
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(dir, "counts").toPath()));
    }

    @Test
    public void trieFindsWordsUnderAPrefix() {
        Trie trie = new Trie();
        // "cat" is added twice but must come back once, and an empty prefix returns every word;
        // results are sorted because their order isn't fixed.
        for (String word : new String[]{"car", "cat", "dog", "cat"}) {
            trie.add(word);
        }
        assertEquals(Arrays.asList("car", "cat"), sorted(trie.findWords("ca")));
        assertEquals(Arrays.asList("car", "cat", "dog"), sorted(trie.findWords("")));
        assertTrue(trie.findWords("cow").isEmpty());
    }

    private static List<String> sorted(Collection<String> words) {
        List<String> list = new ArrayList<>(words);
        Collections.sort(list);
        return list;
    }

    @Test
    public void caseMapperRecasesLikeTheTypedLetters() {
        // Each letter takes the case of the typed letter in the same position, and letters past
        // the end of the typed word keep their own case, e.g. "He" with "hello" gives "Hello".
        assertEquals("WoRLD", CaseMapper.applyCase("HeLLO", "world"));
        assertEquals("Hello", CaseMapper.applyCase("He", "hello"));
    }
}
