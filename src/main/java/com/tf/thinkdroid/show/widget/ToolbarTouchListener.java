/*
 * Gives views pressed feedback. On touch down an ImageButton is tinted with the toolbar touch
 * color. On up or cancel that tint is cleared, or any other view's background is set to
 * transparent.
 */
package com.tf.thinkdroid.show.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.tf.thinkdroid.show.common.R;

public final class ToolbarTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v instanceof ImageButton) {
                    ImageButton ib = (ImageButton) v;
                    // The tint color is read from resources on every press.
                    ib.setColorFilter(v.getContext().getResources().getColor(R.color.show_slide_show_toolbar_touch_color));
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v instanceof ImageButton) {
                    ImageButton ib = (ImageButton) v;
                    ib.clearColorFilter();
                } else {
                    // Other views get no change on touch down but still have their background
                    // reset on release.
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
        }
        // 리스너는 false를 반환하여 이벤트를 다시 돌려보내 다른 onTouch가 이벤트를 수행할 수 있도록 해야 합니다.
        return false;
    }

}
