/*
 * An icon-only TouchItem that shows press and selection through the icon view's selected state
 * rather than a highlight, since createBackground returns null, and greys the icon when disabled.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class TouchIconButton extends TouchItem {
    private ImageView iconView;

    @Override
    public void setSelected(boolean b) {
        super.setSelected(b);
        // The superclass call also marks child views selected, so the icon is reset afterwards;
        // only setSelected(Object) sets it directly.
        iconView.setSelected(false);
    }

    @Override
    public void setSelected(Object obj) {
        if (obj instanceof Boolean) {
            Boolean selected = (Boolean) obj;
            iconView.setSelected(selected.booleanValue());
        }
    }

    @Override
    public void setEnabled(boolean b) {
        // Does not call super, so only the enabled field changes; TouchItem's touch and click
        // handling check that field.
        if (b) {
            iconView.clearColorFilter();
            iconView.setAlpha(255);
        } else {
            iconView.setColorFilter(disabledColorFilter);
            iconView.setAlpha(128);
        }
        enabled = b;
    }

    @Override
    public void setIcon(Drawable drawable) {
        super.setIcon(drawable);

        if (enabled) {
            iconView.setImageDrawable(icon);
            iconView.clearColorFilter();
        } else {
            iconView.setColorFilter(disabledColorFilter);
        }
    }

    @Override
    protected final void showPressed() {
        super.showPressed();
        iconView.setSelected(true);
    }

    @Override
    protected final void onMove() {
        super.onMove();
        // Also reached after cancel or outside touches, which fall through to onMove in TouchItem.
        iconView.setSelected(false);
    }
    @Override
    protected final void showReleased() {
    }
    
    @Override
    protected final Drawable createBackground(boolean pressed) {
        return null;
    }

    // TODO 확인 필요
    protected TouchIconButton(Context context, Integer id, String title) {
        super(context, id, title);
    }
}
