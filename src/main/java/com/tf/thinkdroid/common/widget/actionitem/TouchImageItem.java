/*
 * A TouchItem built from an icon, an optional text view and a caption view whose background is the
 * icon. The views are left for subclasses to create, and each access to them is null-checked.
 * Pressing shows feedback only through the child views' selected state, because the highlight and
 * pressed-background hooks are overridden. The last value passed to setSelected(boolean) is kept
 * so that a cancelled touch can restore it.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.popup.PopupResources;

/**
 * A TouchImageItem is an item which is composed of icons or images.
 * 
 */
public class TouchImageItem extends TouchItem {

    protected ImageView iconView;
    protected TextView textView;
    protected TextView captionView;

    protected Drawable background;

    protected int textColor;
    protected int imageSize;
    protected Integer group;
    protected String sizeCaption;
    /**
     * Last state passed to setSelected(boolean); onCancel restores the child views to it.
     */
    protected boolean selected;

    public void setSizeViewCaption(String sizeViewCaption) {
        this.sizeCaption = sizeViewCaption;
    }

    public void setGroup(int id) {
        group = id;
    }

    @Override
    public void setUISet() {
        super.setUISet();
        textColor = PopupResources.getEnableTextColor();
        // Image size is the popup item text size less 2 dp converted to pixels.
        imageSize = PopupResources.getItemTextSize() - ScreenUtils.dpToPx(context, 2);
    }

    @Override
    public void setEnabled(boolean b) {
        // set text
        if (textView != null) {
            if (b) {
                textView.setTextColor(enabledTextColor);
            } else {
                textView.setTextColor(disabledTextColor);
            }
        }
        // set image
        if (iconView != null) {
            if (b) {
                iconView.clearColorFilter();
                iconView.setAlpha(255);
            } else {
                iconView.setColorFilter(disabledColorFilter);
                iconView.setAlpha(128);
            }
        }

        // Runs after the children are restyled; TouchItem then sets the enabled field and the
        // view's own enabled state.
        super.setEnabled(b);
    }

    @Override
    public void setIcon(Drawable drawable) {

        super.setIcon(drawable);

        if (iconView != null) {

            iconView.setImageDrawable(icon);
            iconView.clearColorFilter();
            iconView.setAlpha(255);

        }

        if (captionView != null) {
            // The caption view shows the same drawable as its background rather than as an image.
            captionView.setBackgroundDrawable(icon);
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        background = drawable;
        setBackgroundDrawable(drawable);
    }

    @Override
    public void setSelected(boolean b) {
        selected = b;
        super.setSelected(b);
    }

    @Override
    public void setSelected(Object obj) {

        // When a text view exists, strings and integers become its text and Booleans are ignored;
        // without one, only a Boolean has any effect.
        if (textView != null) {
            if (obj instanceof String) {
                textView.setText(obj.toString());
            } else if (obj instanceof Integer) {
                textView.setText(String.valueOf(obj));
            }
        } else if (obj instanceof Boolean) {
            if (((Boolean) obj).booleanValue()) { // true
                // This reaches TouchItem.setSelected, not the override above, so the selected
                // field is not updated; the empty setSelectedState here leaves only the view's own
                // selected flag changed.
                super.setSelected(true);
            } else { // false
                super.setSelected(false);
            }
        }
    }

    @Override
    protected final void showPressed() {
        if (iconView != null) {
            iconView.setSelected(true);
        }
        if (captionView != null) {
            captionView.setSelected(true);
        }
    }

    @Override
    protected final void onMove() {
    }
    
    /**
     * Left empty so TouchItem's posted highlight background never appears for this item.
     */
    @Override
    protected final void setSelectedState(boolean b) {
    }

    @Override
    protected final void showReleased() {
        if (iconView != null) {
            iconView.setSelected(false);
        }
        if (captionView != null) {
            captionView.setSelected(false);
        }
    }

    @Override
    protected final void onCancel() {
        if (iconView != null) {
            iconView.setSelected(selected);
        }
        if (captionView != null) {
            captionView.setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        if (enabled) {
            super.onClick(v);
        }
    }

    // TODO 확인 필요
    protected TouchImageItem(Context context, Integer id, String title) {
        super(context, id, title);
    }
}
