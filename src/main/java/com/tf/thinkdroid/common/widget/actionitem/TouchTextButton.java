/*
 * A text button with an optional leading icon that forwards clicks to its action through
 * TouchItem. When its toggleable flag is set, it keeps a toggled state shown as white text on the
 * gradient background. Press, move and release either use TouchItem's plain pressed background or,
 * in toggle mode, preview the opposite state through updateBackground. Enabling and disabling
 * restyle the text and icon directly without changing the view's own enabled flag. Background
 * updates for selection are posted so they run after the current event.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.ScreenUtils;

public class TouchTextButton extends TouchItem {

    /**
     * The translucent gradient created by TouchItem, reused as the toggled and pressed-preview
     * background.
     */
    GradientDrawable gradient;
    private boolean toggleable;
    private boolean toggled;

    private Integer tag;

    protected TextView textView;
    protected ImageView iconView;


    private TouchTextButton(Context context, int textAlign, int id, String caption, Drawable drawable, Integer tag, boolean toggleable) {
        super(context, id, caption);

        this.gradient = gradientBackground;

        // Runs before setText so that enabledTextColor and textSize already come from
        // PopupResources when the text view is styled.
        setUISet();

        this.style = textAlign;
        this.tag = tag;
        this.toggleable = false;
        textView = new TextView(context);

        setText(caption);

        // The icon view exists only when a drawable is given; it is added before the text so it
        // sits to the left in this horizontal layout.
        if (drawable != null) {
            iconView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(lp);

            int right;
            // High-density screens use the inherited horizontalPadding of rounded dpToPx(5); other
            // screens use 7 dp converted by ScreenUtils.
            if (ScreenUtils.isHighDensity(context)) {
                right = horizontalPadding;
            } else {
                right = ScreenUtils.dpToPx(context, 7);
            }
            iconView.setPadding(0, 0, right, 0);
            setIcon(drawable);
            addView(iconView);
        }
        addView(textView);
    }

    /**
     * Constructor if null
     * @param align
     * @param id the ID of TouchItem
     * @param caption the text of TouchItem
     * @param icon
     */
    public TouchTextButton(Context context, int align, int id, String caption, Drawable icon, Integer tag) {
        this(context, align, id, caption, icon, tag, false);
    }

    /**
     * When only a text view is used, set this.
     * @param text
     */
    public void setText(String text) {
        textView.setText(text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);
        textView.setTextColor(enabledTextColor);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(textSize);
    }

    @Override
    public void setEnabled(boolean b) {
        // Acts only on a change; super.setEnabled is not called, so the view stays enabled and
        // only the field read by TouchItem's click and touch code flips.
        if (enabled != b) {
            // set text
            if (b) {
                textView.setTextColor(enabledTextColor);
                if (iconView != null) {
                    iconView.setImageDrawable(icon);
                    iconView.clearColorFilter();
                    iconView.setAlpha(255);
                }
            } else {
                textView.setTextColor(disabledTextColor);
                if (iconView != null) {
                    // disabledIcon is the same drawable that TouchItem.setIcon stored for icon;
                    // the gray filter and alpha 128 make it look disabled.
                    iconView.setImageDrawable(disabledIcon);
                    iconView.setColorFilter(disabledColorFilter);
                    iconView.setAlpha(128);
                }
            }

            enabled = b;
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        textView.setText(title);
    }

    @Override
    public void setSelected(boolean b) {
        // Outside toggle mode, selection requests through this method are dropped;
        // setSelected(Object) still reaches TouchItem directly.
        if (toggleable) {
            super.setSelected(b);
        }
    }

    @Override
    public void setSelected(Object obj) {
        if (obj instanceof Boolean) {
            if (((Boolean) obj).booleanValue()) { // true
                // Calls TouchItem.setSelected, bypassing the toggleable check above, so the view's
                // selected flag changes even when the button is not toggleable.
                super.setSelected(true);
            } else { // false
                super.setSelected(false);
            }
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        super.setIcon(drawable);

        if (enabled) {
            if (iconView != null) {
                iconView.setImageDrawable(icon);
                iconView.clearColorFilter();
            }
        } else {
            if (iconView != null) {
                iconView.setImageDrawable(this.disabledIcon);
                iconView.setColorFilter(disabledColorFilter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (toggleable) {
            // The toggle state is flipped before super.onClick invokes the action.
            toggled = !toggled;
            setSelectedState(toggled);
        }

        super.onClick(v);

        // keep the disabled look if the action disabled this item
        if (!enabled) {
            textView.setTextColor(disabledTextColor);
            if (iconView != null) {
                iconView.setImageDrawable(disabledIcon);
                iconView.setColorFilter(disabledColorFilter);
                iconView.setAlpha(128);
            }
        }
    }

    @Override
    protected final void setSelectedState(boolean b) {
        // Does nothing unless toggleable; the Runnables are posted so the restyle runs on the UI
        // thread after the current event.
        if (toggleable) {
            toggled = b;
            if (b) {
                post(new Runnable() {
                    @Override
                    public final void run() {
                        textView.setTextColor(Color.WHITE);
                        setBackgroundDrawable(gradient);
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public final void run() {
                        if (enabled) {
                            textView.setTextColor(enabledTextColor);
                        } else {
                            textView.setTextColor(disabledTextColor);
                        }
                        setBackgroundDrawable(null);
                    }
                });
            }
        }
    }
    
    // TODO remove duplication?
    private void updateBackground(boolean enterBackground) {
        // Pressing (true) shows the opposite of the toggle state, while moving or releasing shows
        // the current one. With toggled false, a press draws the gradient and a release clears it;
        // with toggled true, a press clears it and a release draws it.
        if (enterBackground ? !toggled : toggled) {
            setBackgroundDrawable(gradient);
        } else {
            setBackgroundDrawable(null);
        }
    }

    @Override
    protected final void showPressed() {
        if (toggleable) {
            updateBackground(true);
        } else {
            super.showPressed();
        }
    }

    @Override
    protected final void onMove() {
        if (toggleable) {
            updateBackground(false);
        } else {
            super.onMove();
        }
    }

    @Override
    protected final void showReleased() {
        if (toggleable) {
            updateBackground(false);
        } else {
            super.showReleased();
        }
    }
}
