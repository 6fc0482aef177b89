/*
 * An Android input method service that turns on-screen key presses, and hardware keys in
 * predictive fields, into text committed through the current InputConnection. onKey is the central
 * dispatch: symbol, delete, shift, close, mode and emoji-page codes go to dedicated helpers, and
 * everything else goes to handleCharKey. handleCharKey either commits a character at once or
 * appends it to composingBuffer and asks AutoCompleteDictionary for completions, which appear in
 * the SuggestionStrip. The composing buffer and suggestion fields are shared by all callbacks;
 * commitSuggestion and resetComposing clear them. onStartInput picks the keyboard and the
 * prediction setting for each field, which onCreateInputView then applies.
 */
package com.utility.flash.swift.emoji.stickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SoftKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    /**
     * Set in onCreateInputView; its theme id chooses which layout resource is inflated.
     */
    ThemePrefs themePrefs;

    /**
     * Assigned to suggestionList by resetComposing; nothing in this class adds entries to it.
     */
    private static final List<String> EMPTY_SUGGESTIONS = new ArrayList<String>();
    /**
     * Completions supplied by the editor, stored only while fullscreenCompletions is true;
     * pickSuggestion indexes into this array.
     */
    private CompletionInfo[] completions;
    /**
     * True only for auto-complete text fields in fullscreen mode; while it is set,
     * updateCandidates leaves the strip to the editor's own completions.
     */
    private boolean fullscreenCompletions;

    /**
     * Caps lock set by two shift taps within 800 ms; updateShiftState ORs it with the editor's
     * cursor caps mode.
     */
    private boolean capsLocked;
    private boolean shiftActive;
    /**
     * Set only by setComposingWord; learnTopSuggestion does nothing while this is empty.
     */
    private String composingWord = "";
    /**
     * Characters of the word being typed that are not yet committed, mirrored into the editor as
     * composing text and cleared on commit, field change or cursor move.
     */
    private StringBuilder composingBuffer = new StringBuilder();
    /**
     * Maximum width recorded by onInitializeInterface, used to skip rebuilding keyboards when the
     * width is unchanged.
     */
    private int lastMaxWidth;

    /**
     * Whether typed letters are buffered for completion; onStartInput turns it off for number,
     * password, URI, email and auto-complete fields.
     */
    private boolean predictionEnabled;
    private List<String> suggestionList;
    private String[][] suggestionTags;
    /**
     * Checked by refreshComposing, which skips pushing composing text while it is set;
     * resetComposing clears it.
     */
    private AtomicBoolean suggestionsPending = new AtomicBoolean(false);
    private Semaphore updateLock = new Semaphore(1);
    private AtomicInteger suggestionCounter = new AtomicInteger();
    /**
     * Characters from resources; onKey routes any code found here through the symbol path before
     * any other check.
     */
    private String symbolChars;
    private String wordBreakChars;
    private AutoCompleteDictionary wordDictionary;
    private Callback userDictionary;

    /**
     * Private preferences file holding the prediction mode; defaultPrefs holds the user toggles
     * toggleVibrate and toggleCancelKey.
     */
    public SharedPreferences prefs;
    public SharedPreferences defaultPrefs;

    private InputMethodManager inputMethodManager;

    private SuggestionStrip candidateView;

    private EmojiKeyboard alphaKeyboard;

    private EmojiKeyboard qwertyKeyboard;

    private EmojiKeyboard symbolKeyboard;

    /**
     * Five emoji pages that swipes cycle through in this order, wrapping at both ends.
     */
    private EmojiKeyboard cycleKeyboard1;
    private EmojiKeyboard cycleKeyboard2;
    private EmojiKeyboard cycleKeyboard3;
    private EmojiKeyboard cycleKeyboard4;
    private EmojiKeyboard cycleKeyboard5;

    private EmojiKeyboard alphaKeyboardShifted;
    /**
     * Keyboard chosen by onStartInput or onFinishInput and shown when onCreateInputView runs
     * switchKeyboard.
     */
    private EmojiKeyboard currentKeyboard;
    private Vibrator vibrator;
    private LatinKeyboardView keyboardView;
    /**
     * Hardware meta key state, updated by MetaKeyKeyListener on key down and key up.
     */
    private long metaState;
    /**
     * Times of the last two shift taps; tapIndex alternates 0 and 1 to pick the slot written next.
     */
    private long[] tapTimes = new long[]{0L, 0L};
    private int tapIndex = 0;

    @Override
    public void onCreate() {
        // System services, character sets and both dictionaries are looked up once here and reused
        // by every later callback.
        super.onCreate();
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        symbolChars = getResources().getString(R.string.symbol_chars);
        wordBreakChars = getResources().getString(R.string.word_break_chars);
        prefs = getSharedPreferences(getString(R.string.prefs_file), Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The user dictionary store is built from a name and the app's files directory; onDestroy
        // calls onComplete on it.
        userDictionary = StoreFactory
                .create(StoreFactory.FALLBACK_STORE,
                        getString(R.string.user_dictionary_name),
                        getFilesDir().getPath());

        wordDictionary = AutoCompleteDictionary.getInstance(
                getResources().openRawResource(R.raw.dictionary));
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        // Outside fullscreen, the content top is moved to the visible top, so the application lays
        // out above the whole visible input area, candidate strip included.
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    @Override
    public View onCreateCandidatesView() {
        // The strip gets a back reference to this service, and showCandidates later fills it.
        candidateView = new SuggestionStrip(this);
        candidateView.setService(this);
        return candidateView;
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View onCreateInputView() {
        // Theme ids 1 to 24 each inflate the matching inputN layout, and any other id falls back
        // to input22. onStartInputView calls this method for every field, so a theme change shows
        // on the next field.
        themePrefs = ThemePrefs.getInstance(this);
        int themeId = themePrefs.getThemeId();
        switch (themeId) {
            case 1:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input1, null);
                break;
            case 2:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input2, null);
                break;
            case 3:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input3, null);
                break;
            case 4:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input4, null);
                break;
            case 5:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input5, null);
                break;
            case 6:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input6, null);
                break;
            case 7:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input7, null);
                break;
            case 8:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input8, null);
                break;
            case 9:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input9, null);
                break;
            case 10:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input10, null);
                break;
            case 11:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input11, null);
                break;
            case 12:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input12, null);
                break;
            case 13:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input13, null);
                break;
            case 14:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input14, null);
                break;
            case 15:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input15, null);
                break;
            case 16:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input16, null);
                break;
            case 17:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input17, null);
                break;
            case 18:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input18, null);
                break;
            case 19:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input19, null);
                break;
            case 20:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input20, null);
                break;
            case 21:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input21, null);
                break;
            case 22:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input22, null);
                break;
            case 23:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input23, null);
                break;
            case 24:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input24, null);
                break;
            default:
                keyboardView = (LatinKeyboardView) getLayoutInflater().inflate(
                        R.layout.input22, null);

        }

        try {
            // Registers this service so the view's presses, releases, keys and swipes reach onKey,
            // onPress and the swipe methods.
            keyboardView.setOnKeyboardActionListener(this);
        } catch (Exception e) {
            e.getCause();
        }
        // Applies the keyboard chosen in onStartInput along with its sticky flag and prediction
        // hint; currentKeyboard must already be set.
        switchKeyboard(currentKeyboard);
        return keyboardView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the user dictionary store finish its work before the service goes away.
        userDictionary.onComplete();
    }

    @Override
    public void onDisplayCompletions(CompletionInfo completions[]) {
        // Editor completions are used only when onStartInput enabled fullscreenCompletions; a null
        // array empties the strip, and null entries are skipped when building the text list.
        if (fullscreenCompletions) {
            this.completions = completions;
            if (completions == null) {
                showCandidates(null, null, false, false);
            } else {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < completions.length; i++) {
                    CompletionInfo ci = completions[i];
                    if (ci != null) list.add(ci.getText().toString());
                }
                showCandidates(list, null, true, true);
            }
        }
    }

    @Override
    public void onFinishInput() {
        // Learning runs first because learnTopSuggestion reads composingBuffer, which is cleared
        // on the next line.
        super.onFinishInput();
        learnTopSuggestion();
        composingBuffer.setLength(0);
        resetComposing();
        updateCandidates();
        setCandidatesViewShown(false);
        // The next field starts on the qwerty layout unless onStartInput picks another one.
        currentKeyboard = qwertyKeyboard;
        if (keyboardView != null) keyboardView.closing();
    }

    @Override
    public void onInitializeInterface() {
        // After the first build, keyboards are rebuilt only when the available width has changed,
        // as the existing note explains.
        if (qwertyKeyboard != null) {
            // Configuration change can result in different maxWidth
            // and therefore different layout
            int maxWidth = getMaxWidth();
            if (maxWidth == lastMaxWidth) return;
            lastMaxWidth = maxWidth;
        }
        // All nine layouts are created from their XML resources together, so every keyboard field
        // is non-null once this method has run.
        qwertyKeyboard = new EmojiKeyboard(this, R.xml.qwerty);
        alphaKeyboard = new EmojiKeyboard(this, R.xml.alpha);
        alphaKeyboardShifted = new EmojiKeyboard(this, R.xml.alpha_shifted);
        symbolKeyboard = new EmojiKeyboard(this, R.xml.symbols);
        cycleKeyboard1 = new EmojiKeyboard(this, R.xml.customkeys);
        cycleKeyboard2 = new EmojiKeyboard(this, R.xml.customkeys2);
        cycleKeyboard3 = new EmojiKeyboard(this, R.xml.customkeys3);
        cycleKeyboard4 = new EmojiKeyboard(this, R.xml.customkeys4);
        cycleKeyboard5 = new EmojiKeyboard(this, R.xml.customkeys5);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Symbols are checked first, so a code in symbolChars never reaches the delete, shift or
        // mode branches. Break characters go through handleCharKey and return to qwerty; other
        // symbols commit the pending word and are sent as key events or text.
        if (isSymbol(primaryCode)) {
            if (isBreakChar(primaryCode)) {
                handleCharKey(primaryCode, keyCodes);
                if (keyboardView.getKeyboard() != qwertyKeyboard) {
                    switchKeyboard(qwertyKeyboard);
                }
            } else {
                commitComposing(getCurrentInputConnection());
                handleSpecialKey(primaryCode);
                updateShiftState(getCurrentInputEditorInfo());
            }
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleDelete();

        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();

        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleClose();

        } else if (primaryCode == -101) { // prediction mode key
            toggleInputMode();

        } else if (primaryCode == -102) { // input method picker key
            showInputPicker();

        } else if (primaryCode == -103 && keyboardView != null) {
            keyboardView.setKeyboard(cycleKeyboard1);


        } else if (primaryCode == -21 && keyboardView != null) {

            // Each of these codes passes a one-element array, so the cycle always lands on that
            // page: switchTo is 0, and 0+1 >= 1 selects keyboards[0].
            cycleKeyboardForward(new EmojiKeyboard[]{cycleKeyboard1});
        } else if (primaryCode == -31 && keyboardView != null) {

            cycleKeyboardForward(new EmojiKeyboard[]{cycleKeyboard2});
        } else if (primaryCode == -41 && keyboardView != null) {

            cycleKeyboardForward(new EmojiKeyboard[]{cycleKeyboard3});
        } else if (primaryCode == -51 && keyboardView != null) {

            cycleKeyboardForward(new EmojiKeyboard[]{cycleKeyboard4});
        } else if (primaryCode == -61 && keyboardView != null) {

            cycleKeyboardForward(new EmojiKeyboard[]{cycleKeyboard5});
        }

        else if (primaryCode == -100) {
            // This key does nothing
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null) {
            // The mode change key toggles between qwerty and the alpha pages; leaving qwerty
            // always lands on the unshifted alpha page.
            Keyboard current = keyboardView.getKeyboard();

            if (current == alphaKeyboard || current == alphaKeyboardShifted) {
                switchKeyboard(qwertyKeyboard);
            } else {
                switchKeyboard(alphaKeyboard);
                alphaKeyboard.setShifted(false);
            }
        } else {
            // Any code not handled above is treated as a typed character.
            handleCharKey(primaryCode, keyCodes);
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Vibrates for 20 ms on each press unless the user turned toggleVibrate off; it defaults
        // to on.
        if (defaultPrefs.getBoolean("toggleVibrate", true)) {
            vibrator.vibrate(20L);
        }


        // Taken together, the two tests leave the key preview on only for codes in the long list
        // below, because space, delete, -103, newline and shift are not in it and so get disabled
        // again.
        if (primaryCode != ' '
                && primaryCode != Keyboard.KEYCODE_DELETE
                && primaryCode != -103
                && primaryCode != '\n'
                && primaryCode != Keyboard.KEYCODE_SHIFT) {
            keyboardView.setPreviewEnabled(true);
        }
        if (primaryCode != 'q' && primaryCode != 'w' && primaryCode != 'e' && primaryCode != 'r' && primaryCode != 't'
                && primaryCode != 'y' && primaryCode != 'u' && primaryCode != 'i' && primaryCode != 'o'
                && primaryCode != 'p' && primaryCode != 'a' && primaryCode != 's' && primaryCode != 'd'
                && primaryCode != 'f' && primaryCode != 'g' && primaryCode != 'h' && primaryCode != 'j'
                && primaryCode != 'k' && primaryCode != 'l' && primaryCode != 'z' && primaryCode != 'x'
                && primaryCode != 'c' && primaryCode != 'v' && primaryCode != 'b' && primaryCode != 'n'
                && primaryCode != 'm' && primaryCode != '1' && primaryCode != '2' && primaryCode != '3'
                && primaryCode != '4' && primaryCode != '5' && primaryCode != '6' && primaryCode != '7'
                && primaryCode != '8' && primaryCode != '9' && primaryCode != '0' && primaryCode != '@'
                && primaryCode != '#' && primaryCode != '$' && primaryCode != '%' && primaryCode != '&'
                && primaryCode != '*' && primaryCode != '-' && primaryCode != '=' && primaryCode != '('
                && primaryCode != ')' && primaryCode != '!' && primaryCode != '"' && primaryCode != '\''
                && primaryCode != ':' && primaryCode != ';' && primaryCode != '/' && primaryCode != '?'
                && primaryCode != '~' && primaryCode != '\u00B1' && primaryCode != '\u00D7' && primaryCode != '\u00F7'
                && primaryCode != '\u2022' && primaryCode != '\u00B0' && primaryCode != '`' && primaryCode != '\u00B4'
                && primaryCode != '{' && primaryCode != '}' && primaryCode != '\u00A9' && primaryCode != '\u00A3'
                && primaryCode != '\u20AC' && primaryCode != '^' && primaryCode != '\u00AE' && primaryCode != '\u00A5'
                && primaryCode != '_' && primaryCode != '+' && primaryCode != '[' && primaryCode != ']'
                && primaryCode != '\u00A1' && primaryCode != '<' && primaryCode != '>' && primaryCode != '\u00A2'
                && primaryCode != '|' && primaryCode != '\\' && primaryCode != '\u00BF') {
            keyboardView.setPreviewEnabled(false);
        }

    }

    @Override
    public void onRelease(int primaryCode) {

        // The preview is turned off on every release, so onPress decides afresh for each key.
        keyboardView.setPreviewEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, when not repeating, is offered to the keyboard view first and consumed if the view
        // handles it; Enter returns false without calling super, so this service does not consume
        // it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0
                        && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                return false;
            case KeyEvent.KEYCODE_DEL:
                // Delete is taken over only while a word is composing, so it edits the buffer
                // instead of the editor's text.
                if (composingBuffer.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_SPACE:
                // Alt+Space clears the Alt state and then sends a fixed sequence of seven letter
                // key events to the editor.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyCode(KeyEvent.KEYCODE_A);
                        sendKeyCode(KeyEvent.KEYCODE_N);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        sendKeyCode(KeyEvent.KEYCODE_R);
                        sendKeyCode(KeyEvent.KEYCODE_O);
                        sendKeyCode(KeyEvent.KEYCODE_I);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                if (predictionEnabled) {
                    if (handleHardwareKey(keyCode, event)) {
                        return true;
                    }
                }
                break;
            default:
                // Hardware keys are translated into characters only when prediction is enabled;
                // otherwise they fall through to the default handling.
                if (predictionEnabled) {
                    if (handleHardwareKey(keyCode, event)) {
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (predictionEnabled) {
            // Release events are fed back so one-shot and locked meta states stay in step with
            // handleHardwareKey.
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Leftover composing state is cleared before the field type is examined, so nothing from
        // the previous field gets committed into this one.
        composingBuffer.setLength(0);
        resetComposing();
        updateCandidates();
        // Meta state survives a restart of the same field and is reset only for a new one.
        if (!restarting) {
            metaState = 0;
        }
        predictionEnabled = false;
        fullscreenCompletions = false;
        completions = null;
        // Number, date-time and phone fields get the symbol keyboard without prediction, text
        // fields get qwerty with prediction unless a variation or flag turns it off, and all other
        // classes get qwerty.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                predictionEnabled = false;
                currentKeyboard = symbolKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:
                currentKeyboard = qwertyKeyboard;
                predictionEnabled = true;
                // We now look for a few special variations of text that will
                // modify our behavior.
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions for password fields
                    predictionEnabled = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                    predictionEnabled = false;
                }

                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                    predictionEnabled = false;
                }
                // Auto-complete fields supply their own completions.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    predictionEnabled = false;
                    fullscreenCompletions = isFullscreenMode();
                }
                updateShiftState(attribute);
                break;
            default:
                currentKeyboard = qwertyKeyboard;
                updateShiftState(attribute);
                break;
        }
        // The editor's imeOptions are handed to the chosen keyboard; this needs
        // onInitializeInterface to have built the keyboards.
        currentKeyboard.applyKeyLabel(getResources(), attribute.imeOptions);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        // A fresh input view is built for every field, so the theme and the chosen keyboard are
        // read again each time.
        super.onStartInputView(info, restarting);
        try {
            setInputView(onCreateInputView());
        } catch (Exception e) {
            e.getCause();
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.beginBatchEdit();
        commitComposing(ic);
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // A cursor that leaves the end of the composing span abandons the word. For example, if
        // "hel" spans 10..13 and the user taps at 5, then 5 != 13, so the word is learned, the
        // state is cleared and finishComposingText leaves the text as typed.
        if (composingBuffer.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            learnTopSuggestion();
            composingBuffer.setLength(0);
            resetComposing();
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeLeft() {

        // Moves forward through the five emoji pages. From page 5 (index 4), 4+1 >= 5 wraps to
        // index 0; from a non-emoji keyboard, switchTo stays 0, so page 2 is shown.
        cycleKeyboardForward(new EmojiKeyboard[]{cycleKeyboard1, cycleKeyboard2, cycleKeyboard3, cycleKeyboard4, cycleKeyboard5});
    }

    @Override
    public void swipeRight() {

        // Moves backward with wrapping. From page 1, index 0 wraps to index 4; from a non-emoji
        // keyboard, switchTo starts at 4, so page 4 (index 3) is shown.
        cycleKeyboardBackward(new EmojiKeyboard[]{cycleKeyboard1, cycleKeyboard2, cycleKeyboard3, cycleKeyboard4, cycleKeyboard5});
    }

    @Override
    public void swipeUp() {
        // Do nothing
    }

    /**
     * Automatic shift is applied only to the qwerty keyboard; the alpha pages manage shift through
     * handleShift. Shift is on when caps lock is set or the editor reports a caps mode at the
     * cursor.
     */
    private void updateShiftState(EditorInfo currentInfo) {
        if (currentInfo == null || keyboardView == null
                || qwertyKeyboard != keyboardView.getKeyboard())
            return;
        int caps = 0;
        EditorInfo ei = getCurrentInputEditorInfo();
        if (ei != null && ei.inputType != InputType.TYPE_NULL) {
            caps = getCurrentInputConnection().getCursorCapsMode(currentInfo.inputType);
        }
        shiftActive = capsLocked || caps != 0;
        keyboardView.setShifted(shiftActive);
    }

    /**
     * Finishing a word commits its first suggestion if one exists, otherwise the typed text.
     */
    private void commitComposing(InputConnection ic) {
        commitSuggestion(ic, 0);
    }

    /**
     * A stored mode of 0 or 1 becomes 1, and any other value is saved back unchanged. A pending
     * word is committed before the mode is saved, and the current keyboard's hint is set to the
     * prediction label.
     */
    private void toggleInputMode() {
        int mode = getInputMode();
        switch (mode) {
            case 0:
                mode = 1;
                break;
            case 1:
                mode = 1;
                break;
            case 2:
                break;
        }
        commitComposing(getCurrentInputConnection());
        if (mode == 1) {
            resetComposing();
        }
        if (keyboardView != null) {
            EmojiKeyboard current = (EmojiKeyboard) keyboardView.getKeyboard();
            if (current != null) {
                String hint = getString(R.string.modePrediction);
                current.setHint(hint);
            }
        }
        saveInputMode(mode);
    }

    /**
     * commit() writes the mode synchronously, so getInputMode reads the new value on the next key.
     */
    private void saveInputMode(int mode) {
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(getString(R.string.prefPredictionMode), mode);
            ed.commit();
        }
    }

    /**
     * Defaults to mode 1 when nothing is stored or prefs is null; handleCharKey treats 0 as no
     * prediction and 1 as prediction.
     */
    public int getInputMode() {
        return prefs != null ?
                prefs.getInt(getString(R.string.prefPredictionMode), 1)
                : 1;
    }

    private void showInputPicker() {
        inputMethodManager.showInputMethodPicker();
    }

    /**
     * Two taps within 800 ms while shift is on lock caps. For example, taps at 1000 and 1500 ms
     * differ by 500, so caps lock turns on; taps at 1000 and 2000 ms differ by 1000, so shift
     * turns off and the lock is cleared.
     */
    private void handleShiftTap() {
        tapTimes[tapIndex] = System.currentTimeMillis();
        tapIndex = 1 - tapIndex;
        if (shiftActive) {
            if (Math.abs(tapTimes[0] - tapTimes[1]) <= 800L) {
                capsLocked = true;
            } else {
                shiftActive = !shiftActive;
                capsLocked = false;
            }
        } else {
            shiftActive = !shiftActive;
            capsLocked = false;
        }
    }

    /**
     * On qwerty, shift toggles a state on the same keyboard; the alpha pages instead swap between
     * the separate shifted and unshifted layouts.
     */
    private void handleShift() {
        if (keyboardView == null) {
            return;
        }

        Keyboard currentKeyboard = keyboardView.getKeyboard();
        if (qwertyKeyboard == currentKeyboard) {
            handleShiftTap();
            keyboardView.setShifted(shiftActive);
        } else if (currentKeyboard == alphaKeyboard) {
            alphaKeyboard.setShifted(true);
            switchKeyboard(alphaKeyboardShifted);
            alphaKeyboardShifted.setShifted(true);
        } else if (currentKeyboard == alphaKeyboardShifted) {
            alphaKeyboardShifted.setShifted(false);
            switchKeyboard(alphaKeyboard);
            alphaKeyboard.setShifted(false);
        }
    }

    /**
     * The pending word is committed before hiding so it stays in the editor.
     */
    private void handleClose() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Letters are upper-cased only when the input view is visible and shifted. In mode 0, letters,
     * digits and break characters join the buffer; in mode 1, only letters and digits join it and
     * each one triggers a dictionary lookup; other characters commit the word and then themselves.
     */
    private void handleCharKey(int primaryCode, int[] keyCodes) {
        if (isInputViewShown()) {
            if (keyboardView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        if (predictionEnabled) {
            switch (getInputMode()) {
                case 0: // No prediction
                    if (isWordChar(primaryCode) || isBreakChar(primaryCode)) {
                        composingBuffer.append((char) primaryCode);
                        refreshComposing();
                    } else {
                        commitComposing(getCurrentInputConnection());
                        commitCharacter(primaryCode);
                    }
                    break;
                case 1: // Prediction
                    // If we are currently working on a word, we are doing prediction.
                    if (isWordChar(primaryCode)) {
                        composingBuffer.append((char) primaryCode);
                        updateSuggestions();
                    } else {
                        commitComposing(getCurrentInputConnection());
                        commitCharacter(primaryCode);
                    }
                    break;
            }
        } else {
            // With prediction off, every character is committed immediately and the buffer is not
            // used.
            commitCharacter(primaryCode);
        }
        updateShiftState(getCurrentInputEditorInfo());
    }

    /**
     * Newline is sent as an Enter key event so editors can react to it as an action; digits become
     * key codes because KEYCODE_0 to KEYCODE_9 are consecutive, so '7' gives KEYCODE_0 + 7.
     */
    private void handleSpecialKey(int primaryCode) {
        switch (primaryCode) {
            case '\n':
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                // Some of the following might not be appropriate based on how we
                // fill the keyboard with numbers/symbols.
                if (primaryCode >= '0' && primaryCode <= '9') {
                    sendKeyCode(KeyEvent.KEYCODE_0 + primaryCode - '0');
                } else {
                    getCurrentInputConnection().commitText(
                            String.valueOf((char) primaryCode),
                            1);
                }
                break;
        }
    }

    /**
     * With two or more buffered characters, the last one is dropped and suggestions are fetched
     * again, so "ab" becomes "a". With one character, the buffer is cleared and an empty commit
     * replaces the composing text. With none, a real delete key is sent to the editor.
     */
    private void handleDelete() {
        int length = composingBuffer.length();
        if (length > 1) {
            composingBuffer.delete(length - 1, length);
            switch (getInputMode()) {
                case 0:
                    updateSuggestions();
                    break;
                case 1:
                    updateSuggestions();
                    break;
            }
        } else if (length > 0) {
            composingBuffer.setLength(0);
            resetComposing();
            getCurrentInputConnection().commitText("", 0);
            updateCandidates();
        } else {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
        updateShiftState(getCurrentInputEditorInfo());
    }

    /**
     * Before each switch, the target keyboard takes the sticky flag from toggleCancelKey, which
     * defaults to true, and a hint that shows the prediction label for mode 1 and the off label
     * for any other mode.
     */
    @SuppressLint("NewApi")
    private void switchKeyboard(
            EmojiKeyboard switchToKeyboard) {
        boolean sticky = defaultPrefs.getBoolean("toggleCancelKey", true);
        switchToKeyboard.setSticky(sticky);
        if (prefs != null) {
            String hint;
            int modePrediction = prefs.getInt(getString(R.string.prefPredictionMode), 1);
            hint = modePrediction == 1 ? getString(R.string.modePrediction)
                    : getString(R.string.modeOff);
            switchToKeyboard.setHint(hint);

        }

        keyboardView.setKeyboard(switchToKeyboard);
    }

    /**
     * Sends a down and then an up event, so the editor sees a complete key press.
     */
    private void sendKeyCode(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                keyCode));
    }

    /**
     * Runs only in mode 0 with a word set through setComposingWord. It pairs the typed buffer with
     * the first suggestion, preferring the strip's list over suggestionList, and must run before
     * the buffer is cleared.
     */
    private void learnTopSuggestion() {
        if (getInputMode() == 0
                && composingWord.length() > 0) {
            List<String> suggestions;
            if (candidateView != null) {
                suggestions = candidateView.getSuggestions();
            } else {
                suggestions = suggestionList;
            }
            if (suggestions != null
                    && suggestions.size() > 0) {
                String selected = suggestions.get(0);
                userDictionary.onResult(composingBuffer.toString(), selected);
            }
        }
    }

    /**
     * Suggestion state is reset unless prediction is on in mode 0 with non-blank text; the buffer
     * is still shown as composing text unless suggestionsPending is set.
     */
    private void refreshComposing() {
        String typed = composingBuffer.toString();
        if (!predictionEnabled || getInputMode() != 0 || typed.trim().length() <= 0) {
            resetComposing();
        }
        if (!suggestionsPending.get()) {
            getCurrentInputConnection().setComposingText(composingBuffer, 1);
            updateCandidates();
        }
    }

    /**
     * Emoji code points go through Character.toChars, which yields a surrogate pair above U+FFFF,
     * and are wrapped by EmojiTextUtils; other codes are committed as a single char.
     */
    private void commitCharacter(int primaryCode) {
        CharSequence text;
        if (EmojiTextUtils.isEmojiCodePoint(primaryCode)) {
            text = EmojiTextUtils.toEmojiSpannable(String.valueOf(Character.toChars(primaryCode)), this);
        } else {
            text = String.valueOf((char) primaryCode);
        }
        getCurrentInputConnection().commitText(text, 1);
    }

    /**
     * If the suggestion list has an entry at position, that entry is committed (and, in mode 1,
     * recorded with the typed text); otherwise the raw buffer is committed. For example, with
     * "teh" and suggestions ["the","tea"], position 0 commits "the" and position 5 commits "teh";
     * in both cases the buffer is then cleared.
     */
    private void commitSuggestion(InputConnection ic, int position) {
        if (composingBuffer.length() > 0) {
            List<String> suggestions;
            if (candidateView != null) {
                suggestions = candidateView.getSuggestions();
            } else {
                suggestions = suggestionList;
            }
            if (suggestions != null && suggestions.size() > position) {
                String commit = suggestions.get(position);
                ic.commitText(commit, 1);
                switch (getInputMode()) {
                    case 1:
                        userDictionary.onResult(composingBuffer.toString(), commit);
                        break;
                }
            } else {
                ic.commitText(composingBuffer, 1);
            }
            composingBuffer.setLength(0);
            resetComposing();
            updateCandidates();
        }
    }

    /**
     * The dictionary is queried with the lowercased prefix, and each result is re-cased against
     * the typed text by CaseMapper, in place in the returned list, before being shown.
     */
    private void updateSuggestions() {
        getCurrentInputConnection().setComposingText(composingBuffer, 1);
        String prefix = composingBuffer.toString();
        String lowPrefix = prefix.toLowerCase();
        List<String> suggestions = (List<String>) wordDictionary.getCompletions(lowPrefix);
        for (int i = 0; i < suggestions.size(); i++) {
            String suggestion = suggestions.get(i);
            suggestion = CaseMapper.applyCase(composingBuffer.toString(), suggestion);
            suggestions.set(i, suggestion);
        }
        showCandidates(suggestions, null, true, true);
    }

    /**
     * Skipped while editor completions own the strip. A non-empty buffer shows a copy of
     * suggestionList, or the typed text alone when that list is empty; an empty buffer clears the
     * strip.
     */
    private void updateCandidates() {
        if (!fullscreenCompletions) {
            if (composingBuffer.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                if (suggestionList != null
                        && suggestionList.size() > 0) {
                    for (int i = 0; i < suggestionList.size(); i++) {
                        list.add(suggestionList.get(i));
                    }
                } else {
                    list.add(composingBuffer.toString());
                }
                showCandidates(list, suggestionTags, true, true);
            } else {
                showCandidates(null, null, false, false);
            }
        }
    }

    /**
     * Replaces the editor's composing text with the given word and records it, which enables
     * learnTopSuggestion; null is ignored.
     */
    public void setComposingWord(String word) {
        if (word != null) {
            getCurrentInputConnection().setComposingText(word, 1);
            composingWord = word;
        }
    }

    /**
     * In fullscreen completion mode, a valid index commits the editor's own CompletionInfo and
     * clears the strip; otherwise, a pending word is committed from the suggestion list at that
     * index.
     */
    public void pickSuggestion(int index) {
        if (fullscreenCompletions
                && completions != null
                && index >= 0
                && index < completions.length) {
            CompletionInfo ci = completions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (candidateView != null) {
                candidateView.clear();
            }
            updateShiftState(getCurrentInputEditorInfo());
        } else if (composingBuffer.length() > 0) {
            commitSuggestion(getCurrentInputConnection(), index);
        }
    }

    /**
     * This method only ever shows the strip, when the list is non-empty or the extract view is up;
     * onFinishInput is what hides it.
     */
    public void showCandidates(List<String> list,
                               String[][] tags,
                               boolean typedWordValid,
                               boolean haveMinimalSuggestion) {
        if (list != null && list.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            setCandidatesViewShown(true);
        }
        if (candidateView != null) {
            candidateView.setSuggestions(list,
                    tags,
                    composingBuffer.toString(),
                    typedWordValid,
                    haveMinimalSuggestion);
        }
    }

    public void setPredictionEnabled(boolean enabled) {
        predictionEnabled = enabled;
    }

    /**
     * Finds the current keyboard in the array, defaulting to index 0 if it is absent, and shows
     * the next one, wrapping from the last entry to the first.
     */
    public void cycleKeyboardForward(EmojiKeyboard[] keyboards) {
        int switchTo = 0;
        for (int index = 0; index < keyboards.length; index++) {
            if (keyboards[index] == keyboardView.getKeyboard()) {
                switchTo = index;
                break;
            }
        }
        if ((switchTo + 1) >= keyboards.length) {
            keyboardView.setKeyboard(keyboards[0]);
        } else {
            keyboardView.setKeyboard(keyboards[switchTo + 1]);
        }
    }

    /**
     * Searches from the end, defaulting to the last index if the current keyboard is absent, and
     * shows the previous entry, wrapping from the first to the last.
     */
    public void cycleKeyboardBackward(EmojiKeyboard[] keyboards) {
        int switchTo = keyboards.length - 1;
        for (int index = keyboards.length - 1; index >= 0; index--) {
            if (keyboards[index] == keyboardView.getKeyboard()) {
                switchTo = index;
                break;
            }
        }
        if ((switchTo - 1) < 0) {
            keyboardView.setKeyboard(keyboards[keyboards.length - 1]);
        } else {
            keyboardView.setKeyboard(keyboards[switchTo - 1]);
        }
    }

    /**
     * Reports whether prediction was on and turns it off in the same call, so only the first of
     * two consecutive calls returns true.
     */
    public boolean consumePredictionEnabled() {
        if (predictionEnabled) {
            predictionEnabled = false;
            return true;
        }
        return false;
    }

    public boolean isSymbol(int codePoint) {
        return symbolChars.contains(String.valueOf((char) codePoint));
    }

    /**
     * Membership is tested by casting the code point to a char and searching the resource string.
     */
    public boolean isBreakChar(int codePoint) {
        return wordBreakChars.contains(String.valueOf((char) codePoint));
    }

    /**
     * The int overloads of isLetter and isDigit classify the whole code point, not just one UTF-16
     * unit.
     */
    private boolean isWordChar(int codePoint) {
        return Character.isLetter(codePoint)
                || Character.isDigit(codePoint);
    }

    /**
     * Clears the suggestion state only; callers clear composingBuffer themselves, which is why
     * setLength(0) always comes just before this call.
     */
    private void resetComposing() {
        suggestionCounter.set(0);
        composingWord = "";
        suggestionList = EMPTY_SUGGESTIONS;
        suggestionTags = null;
        suggestionsPending.set(false);
    }

    /**
     * The key is mapped to a character using the current meta state, and one-shot modifiers are
     * then released. If the previous buffered char acts as a dead accent, for example '`' followed
     * by 'e', getDeadChar returns 'è', which replaces the accent. The result is routed through
     * onKey like an on-screen key.
     */
    private boolean handleHardwareKey(int keyCode, KeyEvent event) {
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
        int potentialCode = event.getUnicodeChar(
                MetaKeyKeyListener.getMetaState(metaState));
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);
        InputConnection ic = getCurrentInputConnection();
        if (potentialCode != 0
                && ic != null) {
            // Strip the combining-accent flag.
            if ((potentialCode & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                potentialCode &= KeyCharacterMap.COMBINING_ACCENT_MASK;
            }
            if (composingBuffer.length() > 0) {
                char accent = composingBuffer.charAt(
                        composingBuffer.length() - 1);
                int composed = KeyEvent.getDeadChar(accent, potentialCode);
                if (composed != 0 && composed != accent) {
                    potentialCode = composed;
                    composingBuffer.setLength(
                            composingBuffer.length() - 1);
                }
            }
            onKey(potentialCode, null);
            return true;
        }
        return false;
    }
}
