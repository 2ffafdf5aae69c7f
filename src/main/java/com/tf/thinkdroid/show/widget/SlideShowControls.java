/*
 * Builds the slide-show toolbar by inflating a layout into this LinearLayout and looking up nine
 * image buttons. Only the two-argument constructor does this. Every button gets a transparent
 * background, one shared ToolbarTouchListener, and this view as its long-click handler, which
 * shows a tooltip label. Click behavior comes from callers through the per-button setters.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;

public class SlideShowControls extends LinearLayout implements View.OnLongClickListener
{

	public ImageButton menuBackButton;
	public ImageButton presenterButton;
	public ImageButton previewButton;
	public ImageButton nextButton;
	private ImageButton exitButton;
	public ImageButton noteButton;
	public ImageButton penButton;
	public ImageButton laserToolbarButton;
	public ImageButton razerButton;
	public long lastClickTime = 0;
	
	/**
	 * Inflates nothing, so every button field stays null, and the setters, hidePenButton and
	 * clickExit need the two-argument constructor.
	 */
	public SlideShowControls(Context context)
	{
		super(context);
	}
	
	public SlideShowControls(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's size is set explicitly at the end of the
		// constructor.
		final View root = inflater.inflate(R.layout.show_layout_slideshow_controls_content, null);
		addView(root);

		// The lookups run after addView so they search inside the inflated root.
		menuBackButton = (ImageButton) findViewById(R.id.slideshow_menu_back);
		previewButton = (ImageButton) findViewById(R.id.slideshow_prev);
		nextButton = (ImageButton) findViewById(R.id.slideshow_next);
		exitButton = (ImageButton) findViewById(R.id.slideshow_exit);
		noteButton = (ImageButton) findViewById(R.id.slideshow_note);
		penButton = (ImageButton) findViewById(R.id.slideshow_pen);
		razerButton = (ImageButton) findViewById(R.id.slideshow_razer);
		laserToolbarButton = (ImageButton) findViewById(R.id.slideshow_laser_toolbar);
		presenterButton = (ImageButton) findViewById(R.id.slideshow_presenter);
		
		presenterButton.setBackgroundColor(Color.TRANSPARENT);
		menuBackButton.setBackgroundColor(Color.TRANSPARENT);
		previewButton.setBackgroundColor(Color.TRANSPARENT);
		nextButton.setBackgroundColor(Color.TRANSPARENT);
		exitButton.setBackgroundColor(Color.TRANSPARENT);
		noteButton.setBackgroundColor(Color.TRANSPARENT);
		penButton.setBackgroundColor(Color.TRANSPARENT);
		razerButton.setBackgroundColor(Color.TRANSPARENT);
		laserToolbarButton.setBackgroundColor(Color.TRANSPARENT);
		
		// One listener instance is shared by all nine buttons.
		final ToolbarTouchListener touchListener = new ToolbarTouchListener();
		menuBackButton.setOnTouchListener(touchListener);
		previewButton.setOnTouchListener(touchListener);
		nextButton.setOnTouchListener(touchListener);
		exitButton.setOnTouchListener(touchListener);
		noteButton.setOnTouchListener(touchListener);
		penButton.setOnTouchListener(touchListener);
		razerButton.setOnTouchListener(touchListener);
		presenterButton.setOnTouchListener(touchListener);
		laserToolbarButton.setOnTouchListener(touchListener);
		
		menuBackButton.setOnLongClickListener(this);
		previewButton.setOnLongClickListener(this);
		nextButton.setOnLongClickListener(this);
		exitButton.setOnLongClickListener(this);
		noteButton.setOnLongClickListener(this);
		penButton.setOnLongClickListener(this);
		razerButton.setOnLongClickListener(this);
		presenterButton.setOnLongClickListener(this);
		laserToolbarButton.setOnLongClickListener(this);

		// Full width, with its height taken from the toolbar-height dimension resource.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(
				R.dimen.show_slide_show_toolbar_height));
		root.setLayoutParams(params);
	}
	
	public final void hidePenButton() {
		// GONE also frees the button's space in the row.
		penButton.setVisibility(View.GONE);
	}
	
	public void setOnMenuBackClickListener(OnClickListener l)
	{
		menuBackButton.setOnClickListener(l);
	}

	public void setOnPreviewClickListener(OnClickListener l)
	{
		previewButton.setOnClickListener(l);
	}

	public void setOnNextClickListener(OnClickListener l)
	{
		nextButton.setOnClickListener(l);
	}

	public void setOnExitClickListener(OnClickListener l)
	{
		exitButton.setOnClickListener(l);
	}
	
	public void setOnNoteClickListener(OnClickListener l)
	{
		noteButton.setOnClickListener(l);
	}
	
	public void setOnPenClickListener(OnClickListener l)
	{
		penButton.setOnClickListener(l);
	}
	
	public void setOnPresenterClickListener(OnClickListener l)
	{
		presenterButton.setOnClickListener(l);
	}
	
	public void setOnRazerClickListener(OnClickListener l)
	{
		razerButton.setOnClickListener(l);
	}

	public void setOnLaserToolbarClickListener(OnClickListener l)
	{
		laserToolbarButton.setOnClickListener(l);
	}	

	/**
	 * A disabled button is also drawn at half opacity.
	 */
	public final static void setButtonEnabled(ImageButton btn, boolean enabled)
	{
		btn.setEnabled(enabled);
		btn.setAlpha(enabled ? 1.0f : 0.5f);
	}
	
	public final void clickExit() {
		// Clicks without playing the click sound, then turns sound effects back on whatever they
		// were before.
		exitButton.setSoundEffectsEnabled(false);
		exitButton.performClick();
		exitButton.setSoundEffectsEnabled(true);
	}
	
	@Override
	public boolean onLongClick(View v){
		// -1 marks a view without a label. Both laser buttons share one string. Returning true
		// consumes the long press only when a tooltip was shown.
		int resIdx = -1;
		if(v == menuBackButton){
			resIdx = R.string.show_talkback_slide_show_toolbar_close;
		}else if(v == previewButton){
			resIdx = R.string.previous;
		}else if(v == nextButton){
			resIdx = R.string.next;
		}else if(v == exitButton){
			resIdx = R.string.show_talkback_slide_show_exit;
		}else if(v == noteButton){
			resIdx = R.string.show_label_slide_note;
		}else if(v == penButton){
			resIdx = R.string.show_talkback_slide_show_pen;
		}else if(v == razerButton){
			resIdx = R.string.show_talkback_slide_show_laser;
		}else if(v == presenterButton){
			resIdx = R.string.show_talkback_slide_show_presenter;
		}else if(v == laserToolbarButton){
			resIdx = R.string.show_talkback_slide_show_laser;
		}
		
		if(resIdx != -1){
			((ShowActivity)getContext()).showTooltip(getContext().getResources().getString(resIdx), v, true);
			return true;
		}
		return false;
	}
	
}
