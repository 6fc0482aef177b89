/*
 * A Keyboard that builds every key from layout XML as a HitOffsetKey and remembers the special
 * keys by their first code. For the space, mode-change, -101, cancel and comma keys it also builds
 * a second copy. The label setters change those remembered keys, so they only have an effect after
 * the layout has been parsed. Touch lookup finds exactly one key: the one whose hit area contains
 * the point.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public class EmojiKeyboard extends Keyboard {

  private Key spaceKey;
  private Key spaceKeyAlt;
  private Key modeKey;
  private Key modeKeyAlt;
  private Key enterKey;
  private Key predictionKey;
  private Key predictionKeyAlt;
  private Key cancelKey;
  private Key cancelKeyAlt;
  private Key commaKey;
  private Key commaKeyAlt;

  public EmojiKeyboard(Context context, int xmlLayoutResId) {
    super(context, xmlLayoutResId);
  }

  /**
   * Masking also keeps IME_FLAG_NO_ENTER_ACTION, so when that flag is set no case matches and the
   * return icon is used. For example, IME_ACTION_SEARCH together with the flag falls through to
   * default.
   */
  void applyKeyLabel(Resources res, int imeOptions) {
    if (enterKey != null) {
      switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
        case EditorInfo.IME_ACTION_GO:
          enterKey.iconPreview = null;
          enterKey.icon = null;
          enterKey.label = res.getText(R.string.label_go_key);
          break;
        case EditorInfo.IME_ACTION_NEXT:
          enterKey.iconPreview = null;
          enterKey.icon = null;
          enterKey.label = res.getText(R.string.label_next_key);
          break;
        case EditorInfo.IME_ACTION_SEARCH:
          // Search and default set only the icon and label, so iconPreview keeps its value from
          // the layout.
          enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
          enterKey.label = null;
          break;
        case EditorInfo.IME_ACTION_SEND:
          enterKey.iconPreview = null;
          enterKey.icon = null;
          enterKey.label = res.getText(R.string.label_send_key);
          break;
        default:
          enterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
          enterKey.label = null;
          break;
      }
    }
  }

  void setHint(String hint) {
    if (spaceKey != null) {
      spaceKey.label = hint;
    }
  }

  void setSticky(boolean enabled) {
    if (cancelKey != null) {
      cancelKey.sticky = enabled;
    }
  }

  @Override
  protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                 XmlResourceParser parser) {
    // Every key, special or not, is a HitOffsetKey, so its hit-test rule applies across the whole
    // layout.
    Key key = new HitOffsetKey(res, parent, x, y, parser);
    // Code 10 is the newline character, which marks the enter key.
    if (key.codes[0] == 10) {
      enterKey = key;
    } else if (key.codes[0] == ' ') {
      spaceKey = key;
      // The copy is built from the same parser position but is not returned, so only the first
      // instance becomes part of the layout.
      spaceKeyAlt = new HitOffsetKey(res, parent, x, y, parser);
    } else if (key.codes[0] == KEYCODE_MODE_CHANGE) {
      modeKey = key;
      modeKeyAlt= new HitOffsetKey(res, parent, x, y, parser);
    } else if (key.codes[0] == -101) {
      predictionKey = key;
      predictionKeyAlt = new HitOffsetKey(res, parent, x, y, parser);
    } else if (key.codes[0] == KEYCODE_CANCEL) {
      cancelKey = key;
      cancelKeyAlt = new HitOffsetKey(res, parent, x, y, parser);
    } else if (key.codes[0] == ',') {
      commaKey = key;
      commaKeyAlt = new HitOffsetKey(res, parent, x, y, parser);
    }
    return key;
  }

  @Override
  public int[] getNearestKeys(int x, int y) {
    // Returns at most one index: the first key, in getKeys() order, whose hit area contains the
    // point. If no key contains it, the array is empty, so a touch in a gap between keys reaches
    // no key.
    List<Key> keys = this.getKeys();
    int index = 0;
    for (Key key : keys) {
      if (key.isInside(x, y)) {
        return new int[] {index};
      }
      index += 1;
    }
    return new int[0];
  }

  /**
   * Offsets the hit test only for keys whose first code is KEYCODE_CANCEL; every other key uses
   * the base test unchanged.
   */
  static class HitOffsetKey extends Keyboard.Key {

    public HitOffsetKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
      super(res, parent, x, y, parser);
    }

    @Override
    public boolean isInside(int x, int y) {
      if (this.codes[0] == KEYCODE_CANCEL) {
        // Testing y - 10 moves the hit area 10 pixels down. For a cancel key at y = 100 with
        // height 50, touches from y = 110 up to but not including 160 count as inside, and a touch
        // at y = 105 does not.
        return super.isInside(x, y - 10);
      }
      else {
        return super.isInside(x, y);
      }
    }

  }

}
