/*
 * A single-line caption bar whose text scrolls as a marquee, turned on and off by tapping it. The
 * constructor first pulls color, size and maximum width from PopupResources through setUISet, so
 * the field initial values are overwritten before the TextView is styled with them. The text
 * setters write straight through to that TextView.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.popup.PopupResources;

public class CaptionItem extends LinearLayout implements View.OnTouchListener {
    protected int maxWidth;

    protected TextView textView;
    protected float textSize = 22.0F;
    protected int textColor = Color.WHITE;

    protected ImageView icon;

    protected int padding = Math.round(TouchItem.dpToPx(5));

    private boolean marquee;

    private CaptionItem(Context context, Drawable drawable, String caption) {
        super(context);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setGravity(Gravity.CENTER_VERTICAL);

        // Must run before the TextView is built, since the color and size applied below come from
        // it; it reads PopupResources.resources, which has to be assigned already, as TouchItem's
        // constructor does.
        setUISet();
        textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.LEFT);
        textView.setOnTouchListener(this);
        // MARQUEE ellipsizing scrolls only while the TextView is selected, which onTouch and
        // setMarquee control; it also needs the single-line mode set below.
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setFocusable(true);
        textView.setSingleLine();
        textView.setText("Caption");
        addView(textView);
    }

    /**
     * Constructor if null
     * @param context
     */
    public CaptionItem(Context context) {
        this(context, null, null);
    }

    /**
     * create UI set
     */
    public void setUISet() {
        textColor = PopupResources.getEnableTextColor();
        textSize = PopupResources.getItemTextSize();

        maxWidth = (int) PopupResources.resources.getDimension(R.dimen.kpopup_max_width);
    }

    /**
     * Set icon of caption
     * @param drawable
     */
    public void setIcon(Drawable drawable) {
        if (icon != null) {
            icon.setImageDrawable(drawable);
        }
    }

    /**
     * Set Text of caption
     * @param text
     */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Set Text of caption
     * @param spanned
     */
    public void setText(Spanned spanned) {
        if (textView != null) {
            textView.setText(spanned);
        }
    }

    /**
     * Set Size of caption
     * @param size
     */
    public void setTextSize(int size) {
        if (textView != null) {
            textView.setTextSize(size);
        }
    }

    /**
     * Set the color of caption
     * @param color
     */
    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Set the Gravity (Title Gravity{@link android.view.Gravity})
     * @param gravity
     */
    public void setTitleGravity(int gravity) {
        // Only the two negative codes below choose left or right; every other value, Gravity.LEFT
        // included, centers the title.
        int titleGravity = Gravity.CENTER;
        switch (gravity) {
            case -2222:
                titleGravity = Gravity.LEFT;
                break;
            case -3333:
                titleGravity = Gravity.RIGHT;
                break;
            default:
                break;
        }
        if (textView != null) {
            textView.setGravity(titleGravity);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap flips the marquee on ACTION_DOWN and consumes that event; any other action returns
        // false so the TextView handles it itself.
        boolean retValue = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            marquee = !marquee;
            textView.setSelected(marquee);
            break;
        default:
            retValue = false;
            break;
        }
        return retValue;
    }

    /**
     * Keeps the field in step with the view, so the next tap toggles from this state instead of a
     * stale one.
     */
    public void setMarquee(boolean b) {
        textView.setSelected(b);
        marquee = b;
    }

    /**
     * Sets the caption width.
     * @param width the caption width
     */
    public void setCaptionWidth(int width) {
        // setWidth fixes the TextView to exactly this many pixels, overriding its wrap-content
        // sizing.
        textView.setWidth(width);
    }
}
