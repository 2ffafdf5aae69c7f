/*
 * Click handler for the slide drawer button. It checks whether the drawer view is gone, sets the
 * activity's isPaused flag, updates the button's spoken description and arrow, and then turns full
 * screen off. Nothing happens when the drawer view is not found.
 */
package com.tf.thinkdroid.show.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowViewerActivity;

public final class ShowViewUtils$3 implements android.view.View.OnClickListener{

    final ShowViewerActivity activity;
    final ImageButton button;

    public ShowViewUtils$3(ShowViewerActivity showvieweractivity, ImageButton imagebutton)
    {
        activity = showvieweractivity;
        button = imagebutton;
    }

    @Override
    public final void onClick(View view)
    {
        View view1 = activity.findViewById(R.id.show_drawer);
        if(view1 != null)
        {
            Resources resources = activity.getResources();
            // 8 is View.GONE. A gone drawer sets isPaused and the unfold description; a drawer in
            // any other state clears isPaused and gets the fold description.
            if(view1.getVisibility() == 8)
            {
                activity.isPaused = true;
                button.setContentDescription(resources.getString(R.string.show_talkback_slide_unfold));
                // The arrows mirror for right-to-left layouts. A gone drawer shows the left arrow
                // unless isRtl is set, and the other case does the reverse.
                if(!activity.isRtl)
                    button.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
                else
                    button.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
            } else
            {
                activity.isPaused = false;
                button.setContentDescription(resources.getString(R.string.show_talkback_slide_fold));
                if(activity.isRtl)
                    button.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
                else
                    button.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
            }
            activity.setFullScreen(false);
        }
    }
}
