/*
 * Provides a search bar, hidden until shown, that sits over a RenderView: a text box with
 * autocomplete from past searches, previous and next buttons, and a clear button laid over the
 * right edge of the box. init must be called with the RenderView before searching, because the
 * listeners check its render state and pass the typed text to its find manager. Each search moves
 * its text to the front of a history of at most MAX_FIND_HISTORY words. saveRecent encodes each
 * word with Base64Codec, joins them with '|' and stores the result in the default shared
 * preferences; the constructor reads it back through loadRecent.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.SoftInputUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class FindBar extends LinearLayout {

    /**
     * Upper bound on recentFinds; addRecent trims to one less than this before inserting, so the
     * list never grows past it.
     */
    static final int MAX_FIND_HISTORY = 20;

    /**
     * Shared-preferences key under which saveRecent writes and loadRecent reads the joined history
     * string.
     */
    static final String RECENT_FIND_INFO_KEY = "tfp_recent_find_info";

    private ImageButton closeControl;

    ImageButton nextControl;

    AutoCompleteTextView findInput;

    RenderView renderView;

    ImageButton prevControl;

    /** 過去の検索情報をリスト化したもの */
    private ArrayList recentFinds;

    /**
     * Set by a long press on the input and cleared by the next plain click; only stored here and
     * exposed through isLongClicked.
     */
    private boolean longClicked;

    /**
     * Shift state of the latest key event seen by the input's key listener, updated on every key,
     * down or up.
     */
    private boolean shiftPressed;

    /**
     * Builds the view tree: this vertical bar holds a control row with prev, next and a
     * FrameLayout that stacks the input and the clear button. Listeners that need renderView are
     * added later by init.
     */
    public FindBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setPadding(4, 10, 4, 5);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);

        LinearLayout controlBar = new LinearLayout(context);
        controlBar.setBackgroundColor(Color.TRANSPARENT);
        controlBar.setGravity(Gravity.TOP);
        controlBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, 1.0f));
        this.addView(controlBar);

        android.widget.LinearLayout.LayoutParams buttonsParam =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

        prevControl = new ImageButton(context);
        prevControl.setImageResource(com.tf.thinkdroid.manager.R.drawable.md_findbar_prev);
        prevControl.setLayoutParams(buttonsParam);
        controlBar.addView(prevControl);

        nextControl = new ImageButton(context);
        nextControl.setImageResource(com.tf.thinkdroid.manager.R.drawable.md_findbar_next);
        nextControl.setLayoutParams(buttonsParam);
        controlBar.addView(nextControl);

        // The FrameLayout lets the clear button overlap the input's right end instead of taking
        // its own slot in the row.
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        controlBar.addView(container);

        findInput = new AutoCompleteTextView(context);
        findInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        findInput.setSingleLine();
        findInput.setHint(R.string.tfp_find_hint);

        container.addView(findInput);

        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(android.R.drawable.ic_input_delete);

        ImageButton b = new ImageButton(context);
        // Sized to the delete icon and pinned to the right-centre of the frame, on top of the
        // input.
        b.setLayoutParams(new FrameLayout.LayoutParams(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Gravity.CENTER | Gravity.RIGHT));

        b.setImageDrawable(drawable);
        b.setBackgroundColor(0x00FFFFFF);
        b.setFocusable(false);
        // The right padding includes the input's own right padding, so the icon lines up with the
        // input's text area rather than its outer edge.
        b.setPadding(15, 0, 15 + findInput.getPaddingRight(), 0);

        // Clearing the text also cancels the current search and redraws, so old match highlights
        // go away; renderView is only set by init, so this button relies on init having run.
        b.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg1) {
                findInput.getText().clear();
                findInput.requestFocus();

                renderView.getFindManager().cancelSearch();

                renderView.invalidate();

                showVirtualKeyboard(true);
            }
        });

        // The right padding of the input becomes the icon width plus 15, so typed text stops
        // before it runs under the clear button.
        findInput.setPadding(1 + findInput.getPaddingLeft(), 1 + findInput.getPaddingTop(), 15
                + drawable.getIntrinsicWidth(), 1 + findInput.getPaddingBottom());
        container.addView(b);

        this.setVisibility(View.GONE);

        // The history is loaded and bound to the autocomplete here, so suggestions exist before
        // init or any search.
        recentFinds = loadRecent();
        refreshAdapter();
    }

    /**
     * Keeps the history most-recent-first with no case-insensitive duplicates. A word already at
     * index 0 returns at once, with no refresh or save. A match further down is removed, so the
     * new spelling replaces it. Example: 20 entries and a new word: the loop trims to 19, and the
     * insert brings it back to 20.
     */
    public void addRecent(String find) {
        int n = recentFinds.size();
        for (int i = 0; i < n; i++) {
            if (((String) recentFinds.get(i)).equalsIgnoreCase(find)) {
                if (i == 0) {
                    return;
                } else {
                    recentFinds.remove(i);
                    break;
                }
            }
        }

        // Removing index 19 until 19 remain leaves room for the insert at index 0 without going
        // over MAX_FIND_HISTORY.
        while (recentFinds.size() > MAX_FIND_HISTORY - 1) {
            recentFinds.remove(MAX_FIND_HISTORY - 1);
        }

        recentFinds.add(0, find);

        // A fresh adapter is built so the dropdown reflects the new order; saving follows so the
        // history survives a restart.
        refreshAdapter();

        saveRecent();
    }

    /**
     * Hides the bar and the keyboard, stops the current search, and posts a redraw, so the call
     * may come from a non-UI thread.
     */
    public void close() {
        show(false);
        renderView.getFindManager().cancelSearch();
        renderView.postInvalidate();
    }

    public ImageButton getCloseControl() {
        return closeControl;
    }

    public ImageButton getNextControl() {
        return nextControl;
    }

    public ImageButton getPrevControl() {
        return prevControl;
    }

    public String getText() {
        return findInput.getText().toString();
    }

    /**
     * Stores the view whose find manager and render state the listeners use, and wires the input's
     * click, long-click and key handling and the two search buttons.
     */
    public void init(RenderView renderView) {

        this.renderView = renderView;

        findInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // A plain click after a long press resets the flag, so it stays true only until
                // the user taps again.
                if (isLongClicked()) {
                    updateLongClicked(false);
                }
            }
        });

        findInput.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                updateLongClicked(true);
                // Returning false leaves the long press unconsumed, so the text box's own
                // long-press handling still runs.
                return false;
            }
        });

        findInput.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs a search by clicking a button: next, or prev when Shift is held. With
                // the dropdown open, Enter first completes the highlighted suggestion and closes
                // the list. Returning false lets the text box handle every other key.
                updateShiftPressed(event.isShiftPressed());

                boolean simulateButtonClick = false;
                if (findInput.isPopupShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Completion goes before the simulated click, so the search uses the
                        // suggestion's text, not the partial input.
                        findInput.performCompletion();
                        findInput.dismissDropDown();
                        simulateButtonClick = true;
                    }
                } else {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            simulateButtonClick = true;
                        } else {
                            // '|' は入力させずにキーを消費する
                            if (event.getUnicodeChar() == '|') {
                                return true;
                            }
                        }
                    }
                }

                if (simulateButtonClick) {
                    // A disabled button is skipped, but the Enter key is still consumed, so it
                    // never reaches the text box.
                    if (event.isShiftPressed()) {
                        if (prevControl.isEnabled()) {
                            prevControl.performClick();
                        }
                    } else {
                        if (nextControl.isEnabled()) {
                            nextControl.performClick();
                        }
                    }
                } else {
                    return false;
                }

                return true;
            }
        });

        prevControl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg1) {
                // Searching is refused with a wait toast until rendering is ready, so no search
                // starts on a document not yet rendered.
                if (renderView.getRenderState().ready) {
                    String text = findInput.getText().toString();
                    // Empty input does nothing: it is not added to history and no search starts.
                    if (text != null && text.length() > 0) {
                        addRecent(text);
                        renderView.getFindManager().findPrevious(text);
                        showVirtualKeyboard(false);
                    }
                } else {
                    UiUtils.showWaitToast(renderView.getContext());
                }
            }
        });

        nextControl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg1) {
                if (renderView.getRenderState().ready) {
                    String text = findInput.getText().toString();
                    if (text != null && text.length() > 0) {
                        addRecent(text);
                        renderView.getFindManager().findNext(text);
                        showVirtualKeyboard(false);
                    }
                } else {
                    UiUtils.showWaitToast(renderView.getContext());
                }
            }
        });

        if (closeControl != null) {
            closeControl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg1) {
                    close();
                }
            });
        }

    }

    public boolean isLongClicked() {
        return longClicked;
    }

    public boolean isShiftPressed() {
        return shiftPressed;
    }

    /**
     * <pre>
     * Base64 + | 区切り
     * </pre>
     */
    public ArrayList loadRecent() {
        // Words are read in stored order, and each one is appended, so the resulting list keeps
        // the order stored. Empty segments, such as those left by an
        // empty stored string, are skipped.
        ArrayList result = new ArrayList(5);

        // A missing key gives an empty list; each non-empty '|'-separated piece is decoded by
        // Base64Codec into a String with the platform default charset.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String keyWords = prefs.getString(RECENT_FIND_INFO_KEY, null);
        if (keyWords != null) {
            Pattern p = Pattern.compile("[|]");
            String words[] = p.split(keyWords);
            for (int i = 0; i < words.length; i++) {
                if (words[i].length() > 0) {
                    try {
                        keyWords = new String(Base64Codec.decode(words[i], 16));
                    } catch (IOException e) {
                    }
                    result.add(keyWords);
                }
            }
        }

        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Paints a translucent dark rounded box with a light two-pixel outline as the bar's
        // background, inset 2 pixels on three sides and 5 from the top; super comes last so the
        // children draw on top.
        RectF rect = new RectF();
        rect.set(2, 5, getMeasuredWidth() - 2, getMeasuredHeight() - 2);

        Paint fillPaint = new Paint();
        fillPaint.setColor(android.graphics.Color.argb(200, 50, 50, 50));
        canvas.drawRoundRect(rect, 5, 5, fillPaint);

        Paint outlinePaint = new Paint();
        outlinePaint.setColor(android.graphics.Color.argb(200, 240, 240, 240));
        outlinePaint.setAntiAlias(true);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);

        canvas.drawRoundRect(rect, 5, 5, outlinePaint);

        super.dispatchDraw(canvas);
    }

    /**
     * Setting the hint again by resource ID makes it look the string up again for the new locale.
     */
    protected void localeChanged(final Locale locale) {
        findInput.setHint(R.string.tfp_find_hint);
    }

    /**
     * <pre>
     * Base64 + | 区切り
     * </pre>
     */
    public void saveRecent() {
        // Each word is turned into bytes with the platform default charset, encoded and joined
        // with '|'. A word whose encoding throws is left out, and no stray separator is added for
        // it. An empty list stores the empty string, which loadRecent reads back as no entries.
        String keyWords = "";

        int n = recentFinds.size();
        for (int i = 0; i < n; i++) {
            String word = (String) recentFinds.get(i);
            try {
                String encoded = Base64Codec.encode(word.getBytes(), 16);
                // The separator goes only between entries, so the stored string has no leading or
                // trailing '|'.
                if (keyWords.length() > 0) {
                    keyWords += "|";
                }
                keyWords += encoded;
            } catch (IOException e) {
            }
        }

        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(
                RECENT_FIND_INFO_KEY, keyWords).commit();
    }

    /**
     * Visibility changes only when it differs; the keyboard request is made either way, so
     * show(true) also focuses the input again when the bar is already open.
     */
    public void show(boolean show) {
        if (show) {
            if (getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
            }
            showVirtualKeyboard(true);
        } else {
            if (getVisibility() == View.VISIBLE) {
                this.setVisibility(View.GONE);
            }
            showVirtualKeyboard(false);
        }
    }

    /**
     * The show or hide runs after a 100 ms delay on the input's message queue. Calls made in a row
     * therefore take effect in that order, and the last one wins.
     */
    public void showVirtualKeyboard(final boolean visible) {
        findInput.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (visible) {
                    findInput.requestFocus();

                    SoftInputUtils.showSoftInput(imm, findInput, InputMethodManager.SHOW_IMPLICIT,
                            null);
                } else {
                    imm.hideSoftInputFromWindow(findInput.getWindowToken(), 0);
                }

            }

        }, 100);
    }

    /**
     * The adapter is built over recentFinds, so the dropdown lists the history in the same
     * most-recent-first order.
     */
    private void refreshAdapter() {
        ArrayAdapter adapter = new ArrayAdapter(getContext(),
                android.R.layout.simple_dropdown_item_1line, recentFinds);
        findInput.setAdapter(adapter);
    }

    public void updateLongClicked(boolean longClicked) {
        this.longClicked = longClicked;
    }

    public void updateShiftPressed(boolean shiftPressed) {
        this.shiftPressed = shiftPressed;
    }

}
