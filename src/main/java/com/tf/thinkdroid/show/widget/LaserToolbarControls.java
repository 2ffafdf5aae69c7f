/*
 * Inflates the laser-pointer toolbar from its view stub and looks up its buttons, which are public
 * so the activity can attach click handlers. Every button gets this object as its long-click
 * listener, and the back, previous, next and exit buttons share one ToolbarTouchListener that
 * tints them while pressed. onLongClick picks a string resource by comparing the pressed view with
 * each button field and asks the activity to show that string as a tooltip anchored on the button.
 */
package com.tf.thinkdroid.show.widget;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;

/**
 * lazerToolbarView UI
 */
public final class LaserToolbarControls implements View.OnLongClickListener {

    /**
     * 레이저 도구 모음에 사용할 화면 컨트롤.
     */
    public View controlsView;

    public ImageButton menuBackButton;

    public ImageButton prevButton;

    public ImageButton nextButton;

    public ImageButton laserPenButton;

    public ImageButton laserExitButton;

    private ImageView laserPenPreview;

    /**
     * Owning activity, used to resolve string resources and to show tooltips.
     */
    private ShowActivity activity;

    public LaserToolbarControls(ShowActivity activity) {
        this.activity = activity;
        // Inflating replaces the stub in the view hierarchy, so the lookups below search the
        // inflated toolbar, and the stub id can no longer be found in the activity afterwards.
        controlsView = ((ViewStub) activity.findViewById(R.id.show_ui_slideshow_laser_toolbar_controls_stub)).inflate();

        menuBackButton = ((ImageButton) controlsView.findViewById(R.id.slideshow_laser_menu_back));
        prevButton = ((ImageButton) controlsView.findViewById(R.id.slideshow_prev));
        nextButton = ((ImageButton) controlsView.findViewById(R.id.slideshow_next));


        laserPenButton = ((ImageButton) controlsView.findViewById(R.id.slideshow_laser_pen));
        laserExitButton = ((ImageButton) controlsView.findViewById(R.id.slideshow_laser_exit));
        laserPenPreview = ((ImageView) controlsView.findViewById(R.id.slideshow_laser_pen_preview));

        // Long clicks from every toolbar button come back to this object, which tells them apart
        // by identity.
        menuBackButton.setOnLongClickListener(LaserToolbarControls.this);
        prevButton.setOnLongClickListener(LaserToolbarControls.this);
        nextButton.setOnLongClickListener(LaserToolbarControls.this);

        laserPenButton.setOnLongClickListener(LaserToolbarControls.this);

        laserExitButton.setOnLongClickListener(LaserToolbarControls.this);


        // One listener instance holds no state, so a single instance can serve all four buttons.
        ToolbarTouchListener listener = new ToolbarTouchListener();
        menuBackButton.setOnTouchListener(listener);
        prevButton.setOnTouchListener(listener);
        nextButton.setOnTouchListener(listener);

        laserExitButton.setOnTouchListener(listener);
    }

    // 컨텐츠 설명 사양
    @Override
    public final boolean onLongClick(View v) {
        // -1 means the view matched no toolbar button; then no tooltip is shown and false leaves
        // the long click unconsumed.
        int ind = -1;
        boolean result = false;

        if (v == prevButton) {
            ind = R.string.previous;
        } else if (v == nextButton) {
            ind = R.string.next;
        } else if (v == laserPenButton) {
            ind = R.string.show_talkback_slide_show_laser_color;
        } else if (v == laserExitButton) {
            ind = R.string.show_slideshow_laser_exit;
        } else if (v == menuBackButton) {
            ind = R.string.show_talkback_slide_show_toolbar_close;
        }

        if (ind != -1) {
            Resources res = activity.getResources();
            activity.showTooltip(res.getString(ind), v, true); 
            result = true;
        }
        return result;
    }
}
