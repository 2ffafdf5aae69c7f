/*
 * Overlay bar holding zoom controls that fades in on request and hides itself after a delay.
 * show(true) fades it in over half a second and then schedules a hide three seconds later through
 * a handler. show(false) fades it out and removes it from layout when the fade ends.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

public class ToolBar extends RelativeLayout {

    public ZoomControls zoomControls;
    ToolBar.ToolBarHandler hideHandler = new ToolBarHandler();

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toolbar, this, true);
        zoomControls = (ZoomControls) findViewById(R.id.tfp_toolbar_zoom_controls);

        // The bar starts hidden until show(true) is called.
        setVisibility(View.GONE);
    }

    public void show(final boolean visible) {
        if (visible) {
            hideHandler.removeMessages(1);

            // When the bar is already visible, any running fade is stopped and only the
            // three-second hide timer is restarted.
            if (isShown()) {
                clearAnimation();
                hideHandler.sendEmptyMessageDelayed(1, 3000);
                return;
            }
        } else {
            // Hiding a bar that is already hidden does nothing.
            if (!isShown()) return;
        }

        AlphaAnimation animation = new AlphaAnimation(visible ? 0 : 1, visible ? 1 : 0);

        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation1) {
            }

            public void onAnimationRepeat(Animation animation1) {
            }

            public void onAnimationEnd(Animation animation1) {
                if (visible) {
                    hideHandler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    setVisibility(View.GONE);
                }
            }
        });

        setVisibility(View.VISIBLE);

        animation.setDuration(500);
        animation.startNow();

        startAnimation(animation);
    }

    private class ToolBarHandler extends Handler {

        /**
         * Any message hides the bar; the code only sends code 1, with a delay.
         */
        public void handleMessage(Message message) {
            show(false);
        }

        private ToolBarHandler() {
        }
    }
}
