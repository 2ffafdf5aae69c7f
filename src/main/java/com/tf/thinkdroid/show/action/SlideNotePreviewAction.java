/*
 * Shows the current slide's notes summary in a bubble popup at the bottom right, above the
 * slideshow controls. One popup is created lazily per action and reused. Each showing builds a
 * fresh TextView with sizes chosen by API level. When the popup is already showing, or there is no
 * current slide, nothing is displayed, but super.confirmAction still runs.
 */
package com.tf.thinkdroid.show.action;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.SlideShowControls;

public final class SlideNotePreviewAction extends ShowAction {
	
	public SlideNotePreviewAction(ShowActivity showActivity, int id) {
		super(showActivity, id);
	}
    
	/**
	 * Created on the first confirm and kept for the life of the action, so later calls reuse the
	 * same window.
	 */
	private TFPopupWindow notePopup;
	
	@Override
	protected boolean confirmAction(ActionExtras extras) {
		boolean ret = false;
		final ShowActivity showActivity = getShowActivity();
		Slide slide = showActivity.getShowState().getCurrentSlide();
		if (slide != null) {
		
			if(notePopup == null) {
				notePopup = new TFPopupWindow(getShowActivity());
				notePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				notePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
			// A confirm while the popup is visible leaves it as it is; this action does not
			// dismiss it.
			if(!notePopup.isShowing()) {
			
	        	if (Build.VERSION.SDK_INT >= 11) {
	        		View content = notePopup.getContentLayout();
	        		if (content != null) {
	        			// The content layout is switched to a software layer; setLayerType exists
	        			// only from API 11, hence the version check.
	        			content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				    }
	        	}
				
				String notePreviewText = slide.getNotesSummary();
				// A slide without notes shows an empty bubble rather than failing on setText.
				if(notePreviewText == null) {
					notePreviewText = "";
				}
				
				int layoutWidth;
				int layoutHeight;
				int layoutPadding ;
				int layoutPaddingVertical;
				int marginRight;
				int marginBottom;
				int textSize;
				
				// From API 11 the sizes are fixed pixel values and scroll buttons are set. Below
				// it, the sizes are dp converted to pixels and the text is smaller.
				if(Build.VERSION.SDK_INT >= 11){
		                layoutWidth = 430;
		                layoutHeight = 322;
		                layoutPadding = 25;
		                layoutPaddingVertical = 10;
		                marginRight = 22;
		                marginBottom = 30;
		                textSize = 18;
		                
		                Resources resoures = getShowActivity().getResources();
					notePopup.setScrollButtonDrawables(resoures.getDrawable(R.drawable.btn_slide_note_preview_up), resoures.getDrawable(R.drawable.btn_slide_note_preview_down));
				} else {
					layoutWidth = (int) DensityUtils.dpToPx(291);
					layoutHeight = (int) DensityUtils.dpToPx(215);
					layoutPadding = (int) DensityUtils.dpToPx(17);
					layoutPaddingVertical = (int) DensityUtils.dpToPx(12);
					marginRight = (int) DensityUtils.dpToPx(15);
					marginBottom = (int) DensityUtils.dpToPx(15);
					textSize = 11;
				}
					
				// A new view tree replaces the previous content on each showing, so the text
				// reflects the slide that is current now.
				TextView notePopupTextView = new TextView(getShowActivity());
				notePopupTextView.setText(notePreviewText);
				notePopupTextView.setTextColor(Color.BLACK);
				notePopupTextView.setTextSize(textSize);
				
				LinearLayout notePopupParent = new LinearLayout(getShowActivity());
				notePopupParent.addView(notePopupTextView);
				
				notePopup.setContentView(notePopupParent);
				notePopup.setSize(layoutWidth, layoutHeight);
				notePopup.getContentLayout().setPadding(layoutPadding, layoutPaddingVertical, layoutPadding, layoutPaddingVertical);
				notePopup.setAnimationStyle(android.R.style.Animation_Translucent);
				notePopup.setBackground(new NotePreviewBubbleDrawable());
				
				SlideShowControls controls = getShowActivity().getSlideShowControls();
				// The vertical offset is the controls' height plus the margin, which places the
				// bubble just above the controls bar.
				notePopup.showAtLocation((View)controls.getParent(), Gravity.BOTTOM | Gravity.RIGHT, marginRight , controls.getHeight() + marginBottom);
			}
		}
		// Called whether or not a slide or popup was shown.
		ret = super.confirmAction(extras);
		return ret;
	}
}
