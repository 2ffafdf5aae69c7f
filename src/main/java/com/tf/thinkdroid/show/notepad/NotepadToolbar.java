/*
 * Builds the ink toolbar for slide show mode by inflating a view stub taken from the activity,
 * then finds the pen, eraser, erase-all and exit buttons and the pen color preview inside it.
 * Long-pressing any of the four buttons shows that button's label as a tooltip through the
 * activity. The pen controller calls setToolHighlight with its tool mode, and the pen or eraser
 * button is tinted to match. It also reads the package-private eraser fields to enable or disable
 * those buttons.
 */
package com.tf.thinkdroid.show.notepad;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.ToolbarTouchListener;

/**
 * NotepadToolbar.java
 * 
 * Purpose: This UI class create a UI on slide show mode.
 */
public final class NotepadToolbar implements View.OnLongClickListener
{
    public View toolbarView;
    private ImageView penColorPreview;
    private ImageButton exitButton;
    ImageButton eraserButton;
    ImageButton eraseAllButton;
    private ImageButton penButton;
    
    private int highlightColor;
    
    private ShowActivity activity;
    
    public NotepadToolbar(ShowActivity show)
    {
        activity = show;
        // Inflating replaces the stub in the layout, so the buttons below are looked up inside the
        // inflated view and not in the activity.
        toolbarView = ((ViewStub)activity.findViewById(R.id.show_ui_slideshow_ink_toolbar_controls_stub)).inflate();
        
        penButton = (ImageButton)toolbarView.findViewById(R.id.notepad_pen);
        penColorPreview = (ImageView)toolbarView.findViewById(R.id.notepad_pen_color_prev);
        eraserButton = (ImageButton)toolbarView.findViewById(R.id.notepad_eraser);
        eraseAllButton = (ImageButton)toolbarView.findViewById(R.id.notepad_eraser_all);
        exitButton = (ImageButton)toolbarView.findViewById(R.id.notepad_exit);
        
        // One touch listener instance is shared by the exit and erase-all buttons; the pen and
        // eraser buttons do not get it.
        View.OnTouchListener showTouchListener = new ToolbarTouchListener();
        exitButton.setOnTouchListener(showTouchListener);
        eraseAllButton.setOnTouchListener(showTouchListener);
        
        penButton.setOnLongClickListener(this);
        eraserButton.setOnLongClickListener(this);
        eraseAllButton.setOnLongClickListener(this);
        exitButton.setOnLongClickListener(this);
        
        // The highlight color is resolved once here and reused as the color filter on every
        // highlight change.
        highlightColor = activity.getResources().getColor(R.color.show_slide_show_toolbar_touch_color);
    }
    
    /**
     * verify if the toolbar is visible
     */
    public final boolean isVisible()
    {
        return (toolbarView.getVisibility() == View.VISIBLE); 
    }
    
    /**
     * highlight the slide show control button on toolbar
     */
    public final void setToolHighlight(int toolMode)
    {
        // The modes are those of PenTouchHandler: 0 tints the eraser and 1 to 3 tint the pen. Any
        // other value, such as 4, 5 or 6, clears both tints.
        switch (toolMode) {
        case 0: // stroke eraser
            penButton.clearColorFilter();
            eraserButton.setColorFilter(highlightColor);
            break;
        
        case 1: // pen styles
        case 2:
        case 3:
            penButton.setColorFilter(highlightColor);
            eraserButton.clearColorFilter();
            break;
        
        default:
            penButton.clearColorFilter();
            eraserButton.clearColorFilter();
            break;
        }
    }

    @Override
    public final boolean onLongClick(View v)
    {
        // -1 means the view is not one of the four buttons; returning false then leaves the long
        // click unhandled.
        int txtid = -1;
        if(v == penButton) {
            txtid = R.string.freedraw_pen_style;
        }
        else if(v == eraserButton) {
            txtid = R.string.freedraw_eraser;
        }
        else if(v == eraseAllButton) {
            txtid = R.string.show_talkback_slide_show_pen_erase_all;
        }
        else if(v == exitButton) {
            txtid = R.string.show_talkback_slide_show_pen_exit;
        }
        
        if(txtid != -1){
            String contentDescription = activity.getResources().getString(txtid);
            activity.showTooltip(contentDescription, v, true);
            return true;
        }
        
        return false;
    }
}
