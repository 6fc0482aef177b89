package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Iterator;

public class LatinKeyboardView
        extends KeyboardView
{
    /**
     * Static, so one Paint is shared by every instance. Each constructor sets it to opaque
     * white.
     */
    static Paint paint = new Paint();
    boolean savedPredictionEnabled = false;
    boolean deleteLongPressed = false;

    public LatinKeyboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key)
    {
        boolean handled;
        // The cancel key and -101 each send a different code on long press and consume the press.
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL)
        {
            getOnKeyboardActionListener().onKey(-100, null);
            handled = true;
        }
        else if (key.codes[0] == -101)
        {
            getOnKeyboardActionListener().onKey(-102, null);
            handled = true;
        }
        else if (key.codes[0] == Keyboard.KEYCODE_DELETE)
        {
            // Saves the listener's flag and reports the press as unhandled. The cast throws
            // ClassCastException if the listener is not a SoftKeyboard.
            this.savedPredictionEnabled = ((SoftKeyboard)getOnKeyboardActionListener()).consumePredictionEnabled();
            this.deleteLongPressed = true;
            handled = false;
        }
        else
        {
            handled = super.onLongPress(key);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
            {
                // Only a release is examined. The loop stops at the first delete key,
                // whether or not the release hit it. Edges count as inside, and deleteLongPressed
                // stays set if the release lands elsewhere.
                int x = (int)event.getX();
                int y = (int)event.getY();
                Iterator<Keyboard.Key> iterator = getKeyboard().getKeys().iterator();
                while (iterator.hasNext())
                {
                    Keyboard.Key key = iterator.next();
                    if (key.codes[0] != Keyboard.KEYCODE_DELETE) {
                        continue;
                    }
                    // Released over the delete key after it was long-pressed: hand the saved state back.
                    if ((this.deleteLongPressed) && (x >= key.x) && (x <= key.x + key.width) && (y >= key.y) && (y <= key.y + key.height))
                    {
                        ((SoftKeyboard)getOnKeyboardActionListener()).setPredictionEnabled(this.savedPredictionEnabled);
                        this.deleteLongPressed = false;
                    }
                    break;
                }
                break;
            }
            default:
                break;
        }
        // Every event still reaches the base view, so normal key handling runs after this.
        return super.onTouchEvent(event);
    }
}
