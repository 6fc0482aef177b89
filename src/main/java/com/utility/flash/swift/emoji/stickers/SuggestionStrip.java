package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Horizontally scrollable strip. In input mode 0 it shows the words of the first suggestion, then
 * the alternatives for a picked word. In mode 1 it shows the suggestions themselves.
 */
public class SuggestionStrip extends View {

  /**
   * Caps the items laid out. itemWidths and itemOffsets are sized by it, so items past 40 are
   * neither drawn nor hit-tested.
   */
  private static final int MAX_SUGGESTIONS = 40;
  /**
   * Shared list installed by clear(), so getSuggestions can return this same instance.
   */
  private static final List<String> EMPTY_SUGGESTIONS =
      new ArrayList<>();
  private Drawable highlight;

  private Paint paint;
  private int verticalPadding;
  private Rect padding;

  /**
   * The current text whose words are looked up for alternatives.
   */
  private String currentWord;

  /**
   * The suggestions displayed.
   */
  private List<String> suggestions;

  /**
   * Whether a word is being typed.
   */
  private boolean typed;

  /**
   * The index of the word whose alternatives are shown.
   */
  private int pickedIndex;

  /**
   * The list of word alternatives for the user to pick.
   */
  private List<String> alternatives;

  /**
   * The index of the suggestion in which the picked word is replaced.
   */
  private int wordIndex = -1;

  /**
   * The touch x coordinate, or -1 if there is none.
   */
  private int touchX = -1;

  /**
   * The index that the pressed or held finger is potentially on.
   */
  private int pressedIndex = -1;

  /**
   * The width of each suggestion, for calculating what was clicked.
   */
  private int[] itemWidths = new int[MAX_SUGGESTIONS];

  /**
   * The x offset of each suggestion.
   */
  private int[] itemOffsets = new int[MAX_SUGGESTIONS];

  /**
   * View target coordinate for scrolling.
   */
  private int scrollTarget;

  /**
   * Service required for word selection (pick suggestion).
   */
  private SoftKeyboard service;

  /**
   * The width of all the items combined.
   */
  private int contentWidth;

  /**
   * Whether the view is currently scrolling horizontally.
   */
  private boolean scrolling;

  /**
   * Scroll x coordinate saved while alternatives are shown, restored after one is picked.
   */
  private int savedScrollX;


  /**
   * Cached variants for words.
   */
  private String[][] alternativeWords;

  /**
   * Gesture detector for tap and drags on the suggestion strip.
   */
  private GestureDetector gestureDetector;

  private int dividerColor;
  private int textColor;
  private int mainColor;
  private int firstItemColor;


  /**
   * Primary dictionary for word variants.
   */
  private WordVariantDictionary dictionary;

  public SuggestionStrip(Context context) {
    super(context);
    Resources resources = context.getResources();
    highlight = resources.getDrawable(android.R.drawable.list_selector_background);
    // The state is set once here, so the highlight always draws as pressed behind the touched
    // item.
    highlight.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused,
        android.R.attr.state_window_focused, android.R.attr.state_pressed });
    setBackgroundColor(resources.getColor(R.color.sw_theme_background));
    this.textColor = resources.getColor(R.color.sw_theme_text);
    this.mainColor = resources.getColor(R.color.sw_theme_main_color);
    this.firstItemColor = resources.getColor(R.color.sw_first_choice);
    this.dividerColor = resources.getColor(R.color.sw_theme_divider);
    this.verticalPadding = resources.getDimensionPixelSize(R.dimen.sw_suggestion_vertical_padding);
    paint = new Paint();
    paint.setColor(this.textColor);
    paint.setAntiAlias(true);
    paint.setTextSize(resources.getDimensionPixelSize(R.dimen.sw_suggestion_text_size));
    paint.setStrokeWidth(0);
    dictionary = WordVariantDictionary.getInstance(resources.openRawResource(
        R.raw.vn_word_variants));
    // Only onScroll is overridden. When it returns true, onTouchEvent returns early and skips its
    // own tap handling.
    gestureDetector = new GestureDetector(null, new GestureDetector.SimpleOnGestureListener() {

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
          float distanceY) {
        // Stays set until the next ACTION_DOWN, so it suppresses both the highlight and the pick
        // on ACTION_UP.
        scrolling = true;
        // Clamped to [0, contentWidth - width]. With content 500 and width 300, newX stays in
        // 0..200. Content narrower than the view clamps to 0.
        int newX = (int) Math.max(0, Math.min(contentWidth - getWidth(), getScrollX()
            + distanceX));
        scrollTarget = newX;
        scrollTo(newX, getScrollY());
        invalidate();
        return true;
      }
    });
    setHorizontalFadingEdgeEnabled(true);
    setWillNotDraw(false);
    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);
  }

  /**
   * Handle a picked suggestion according to the service's input mode.
   *
   * @param index the index that was picked
   */
  private void pickSuggestion(int index) {
    // Mode 0 opens alternatives for the tapped word, and mode 1 hands the index to the service.
    // Any other mode ignores the pick.
    switch (service.getInputMode()) {
      case 0:
        showAlternatives(index);
        break;
      case 1:
        service.pickSuggestion(index);
      default:
        break;
    }
  }

  /**
   * Lay out the suggestions and, if a canvas is given, draw them.
   *
   * @param canvas the canvas to draw against, if null no drawing is done
   */
  private void drawSuggestions(Canvas canvas) {
    // Reset first, so with nothing to show the scroll range is 0.
    contentWidth = 0;
    if (this.suggestions != null || this.alternatives != null) {
      // Background padding is read once and cached. Later background changes are not picked up.
      if (null == padding) {
        padding = new Rect(0, 0, 0, 0);
        if (getBackground() != null) {
          getBackground().getPadding(padding);
        }
      }
      final boolean useAlternatives = this.alternatives != null;
      List<String> words = new ArrayList<>();
      int inputMode = service.getInputMode();
      switch (inputMode) {
        case 0:
          if (useAlternatives) {
            words = this.alternatives;
          } else if (this.suggestions != null && this.suggestions.size() > 0) {
            String firstWord = this.suggestions.get(0);
            // Only the first suggestion is shown, one item per whitespace-separated word, so an
            // item index equals the word index given to showAlternatives. "  xin chao " gives
            // ["xin", "chao"].
            words = Arrays.asList(firstWord.trim().split("\\s+"));
          }
          break;
        case 1:
          words = this.suggestions;
          break;
        default:
          break;
      }
      final int count = Math.min(MAX_SUGGESTIONS, words.size());
      final int height = getHeight();
      int x = 0;
      Rect bgPadding = this.padding;
      Paint paint = this.paint;
      final int touchX = this.touchX;
      final int scrollX = getScrollX();
      final boolean scrolled = this.scrolling;
      // Baseline that centers the text vertically, since ascent is negative. With height 50, text
      // size 20 and ascent -18: 15 + 18 = 33.
      final int y = (int) (((height - this.paint.getTextSize()) / 2.0f) - this.paint.ascent());
      for (int i = 0; i < count; i++) {
        String suggestion = words.get(i);
        // Adds 20 px on each side of the text. Text 60 px wide gives an item 100 px wide, with the
        // text drawn at offset 20.
        final int wordWidth =  (int) paint.measureText(suggestion) + 40;
        final int wordX = x;
        this.itemOffsets[i] = wordX;
        this.itemWidths[i] = wordWidth;
        paint.setColor(this.textColor);
        if (touchX != -1) {
          // touchX is view-relative, so scrollX is added to compare in content coordinates.
          // pressedIndex is set only here, so a pick needs a layout or draw pass after the touch.
          if (touchX + scrollX >= wordX && touchX + scrollX < wordX + wordWidth && !scrolled) {
            if (canvas != null) {
              canvas.translate(wordX, 0);
              highlight.setBounds(0, bgPadding.top, wordWidth, height);
              highlight.draw(canvas);
              canvas.translate(-wordX, 0);
            }
            pressedIndex = i;
          }
        }
        if (canvas != null) {
          int lineTopPos;
          int lineBottomPos;
          // Alternatives get full-height dividers and a bold first item. Word mode draws every
          // item bold, with short dividers beside the text line.
          if (useAlternatives) {
            if (i == 0) {
              paint.setFakeBoldText(true);
              paint.setColor(this.firstItemColor);
            } else {
              paint.setColor(this.textColor);
            }
            lineTopPos = bgPadding.top;
            lineBottomPos = height + 1;
          } else {
            paint.setFakeBoldText(true);
            paint.setColor(mainColor);
            lineTopPos = (int) (y - this.paint.getTextSize() / 2);
            lineBottomPos = y + 1;
          }
          canvas.drawText(suggestion, wordX + 20, y, paint);
          paint.setColor(this.dividerColor);
          // The half-pixel offset centers the zero-width hairline on the item's right edge.
          canvas.drawLine(wordX + wordWidth + 0.5f, lineTopPos, wordX + wordWidth + 0.5f, lineBottomPos, paint);
          // Reset so the next item starts unbolded.
          paint.setFakeBoldText(false);
        }
        x += wordWidth;
      }
      contentWidth = x;
      // Each pass scrolls one step, and animateScroll invalidates, so drawing repeats until the
      // target is reached.
      if (scrollTarget != getScrollX()) {
        animateScroll();
      }
    }
  }


  /**
   * Move the scroll position 20 pixels toward the scroll target.
   */
  private void animateScroll() {
    int scrollX = getScrollX();
    // Steps of 20 px, clamped to the target. From 0 to 50: 20, 40, then 50.
    if (scrollTarget > scrollX) {
      scrollX += 20;
      if (scrollX >= scrollTarget) {
        scrollX = scrollTarget;
        requestLayout();
      }
    } else {
      scrollX -= 20;
      if (scrollX <= scrollTarget) {
        scrollX = scrollTarget;
        requestLayout();
      }
    }
    scrollTo(scrollX, getScrollY());
    invalidate();
  }

  /**
   * Replace the word displayed on the suggestions bar
   * with the alternative selected on the second bar.
   *
   * @param index the alternative selected
   */
  private void pickAlternative(int index) {
    // Ignored unless wordIndex points inside the suggestions.
    if (this.suggestions == null || this.suggestions.size() == 0
        || this.wordIndex < 0 || this.wordIndex >= this.suggestions.size()) {
      return;
    }
    String newWord = this.alternatives.get(index);
    StringBuilder selectedText = new StringBuilder(this.suggestions.get(this.wordIndex));
    boolean isSpace = false;
    int currentIndex = -1;
    // isSpace is true while inside a word. The loop counts word starts until the pickedIndex-th
    // one. In "xin chao" with pickedIndex 1, the word starts at 4.
    for (int i = 0; i < selectedText.length(); i++) {
      if (Character.isWhitespace(selectedText.charAt(i))) {
        isSpace = false;
      } else {
        if (!isSpace) {
          currentIndex += 1;
          isSpace = true;
          if (currentIndex == this.pickedIndex) {
            // Replaces the word, from its start up to the next whitespace or the end.
            int end = i;
            while (end < selectedText.length() && !Character.isWhitespace(selectedText.charAt(end))) {
              end++;
            }
            selectedText.replace(i, end, newWord);
            // Writes slot 0, which is where showAlternatives always sets wordIndex.
            this.suggestions.set(0, selectedText.toString());
            break;
          }
        }
      }
    }
    service.setComposingWord(selectedText.toString());
    // Leaves alternatives mode and returns to the scroll position saved by showAlternatives.
    // drawSuggestions(null) redoes the offsets before the next touch.
    alternatives = null;
    scrollTo(savedScrollX, 0);
    scrollTarget = savedScrollX;
    this.touchX = -1;
    drawSuggestions(null);
    invalidate();
    requestLayout();
    Logger.debug(this.getClass().getName(), MessageFormat.format(
        "secondary suggestion word index {0} picked", index));
  }

  /**
   * Hide the highlighter because ACTION_UP was triggered.
   */
  private void clearHighlight() {
    this.touchX = -1;
    invalidate();
  }

  /**
   * Show the {@code index} suggestion to the user
   * with alternative options.
   *
   * @param index the word index from the original suggestions
   */
  private void showAlternatives(int index) {
    String[] variants = dictionary.getVariants(currentWord, index);
    // Cached alternatives come first, then dictionary variants not already present, so order is
    // kept and duplicates dropped. variants is null while the dictionary loads or for unknown
    // words.
    alternatives = new ArrayList<>(
        Arrays.asList(alternativeWords[index]));
    if (variants != null) {
      for (int i = 0; i < variants.length; i++) {
        if (!this.alternatives.contains(variants[i])) {
          this.alternatives.add(variants[i]);
        }
      }
    }
    this.wordIndex = 0;
    this.pickedIndex = index;
    // Saves the target rather than getScrollX, so the restore goes where the strip was heading.
    this.savedScrollX = this.scrollTarget;
    scrollTo(0, 0);
    scrollTarget = 0;
    drawSuggestions(null);
    invalidate();
    requestLayout();
  }

  public void clear() {
    // The empty list rather than null, so layout still runs and contentWidth drops to 0.
    suggestions = EMPTY_SUGGESTIONS;
    alternatives = null;
    alternativeWords = null;
    currentWord = null;
    touchX = -1;
    pressedIndex = -1;
    wordIndex = -1;
    pickedIndex = -1;
    invalidate();
  }

  public void setSuggestions(List<String> suggestions, String[][] alternatives, String currentWord,
      boolean navigatable, boolean typedWord) {
    // Clearing first means a null list leaves the strip empty. A non-null list is copied.
    clear();
    if (suggestions != null) {
      this.suggestions = new ArrayList<>(suggestions);
      this.alternativeWords = alternatives;
      this.currentWord = currentWord;
    }
    this.typed = typedWord;
    scrollTo(0, 0);
    scrollTarget = 0;
    drawSuggestions(null);
    invalidate();
    requestLayout();
  }

  @Override public int computeHorizontalScrollRange() {
    return contentWidth;
  }

  public List<String> getSuggestions() {
    return this.suggestions;
  }

  @Override protected void onDraw(Canvas canvas) {
    if (canvas != null) {
      // super.onDraw runs only with a canvas, while drawSuggestions also accepts null.
      super.onDraw(canvas);
    }
    drawSuggestions(canvas);
  }

  /**
   * Calculate the dimensions of the view and save it
   * with {@code setMeasuredDimension(width, height)}.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desiredWidth = 50;
    // 50 is the requested width. resolveSize returns 50 when unspecified, min(50, size) at most,
    // and size when exact.
    int measuredWidth = resolveSize(desiredWidth, widthMeasureSpec);
    Rect padding = new Rect();
    highlight.getPadding(padding);
    // Height is text size + verticalPadding + highlight top and bottom padding: 20 + 10 + 2 + 2 =
    // 34.
    int desiredHeight = (int) paint.getTextSize() + verticalPadding + padding.top;
    int measuredHeight = resolveSize(desiredHeight + padding.bottom, heightMeasureSpec);
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  /**
   * Handles taps, drags and highlighting of suggestions.
   *
   * @param me the touch event
   */
  @Override
  public boolean onTouchEvent(MotionEvent me) {
    if (gestureDetector.onTouchEvent(me)) {
      return true;
    }
    int action = me.getAction();
    int x = (int) me.getX();
    int y = (int) me.getY();
    // Set for every event. For ACTION_UP it is reset by clearHighlight.
    touchX = x;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        scrolling = false;
        pressedIndex = -1;
        invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        // Dragging above the top edge picks the pressed item at once. pressedIndex is then cleared
        // so ACTION_UP does not pick it again.
        if(y <= 0 && pressedIndex >= 0) {
          if (alternatives != null) {
            this.pickAlternative(pressedIndex);
          } else {
            this.pickSuggestion(pressedIndex);
          }
          pressedIndex = -1;
        }
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        // A tap picks only if no scroll happened since ACTION_DOWN.
        if (!scrolling && pressedIndex >= 0) {
          if (alternatives != null) {
            this.pickAlternative(pressedIndex);
          } else {
            this.pickSuggestion(pressedIndex);
          }
        }
        pressedIndex = -1;
        clearHighlight();
        requestLayout();
        break;
    }
    return true;
  }

  public void setService(SoftKeyboard softKeyboard) {
    service = softKeyboard;
  }
}
