/*
 * An image button for an action bar. It forwards clicks to the ActionItem that its host activity
 * registers under this view's id, shows a pressed background only from touch down until release,
 * and dims itself when disabled.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;

public class ActionbarIconButton extends ImageView implements View.OnClickListener {
    private static final ColorFilter disabledColorFilter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
    private ActionFrameWorkActivity activity;
    private Drawable pressedDrawable;

    @Override
    public void onClick(View v) {
        // The view id is the lookup key; if the activity has no action for it, the click does
        // nothing.
        ActionItem actionItem = activity.getAction(getId());
        if (actionItem != null) {
            actionItem.onClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = false;
        // A disabled button returns false without calling super, so it neither consumes the touch
        // nor fires a click.
        if (isEnabled()) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundDrawable(pressedDrawable);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setBackgroundDrawable(null);
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(null);
                break;
            default:
                break;
            }

            retValue = super.onTouchEvent(event);
        }
        return retValue;
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (b) {
            clearColorFilter();
            setAlpha(255);
        } else {
            // The shared light-gray multiply filter darkens the image, and alpha 128 is half of
            // the opaque 255 restored above.
            setColorFilter(disabledColorFilter);
            setAlpha(128);
        }
    }

    protected ActionbarIconButton() {
        super(null);
    }

}
