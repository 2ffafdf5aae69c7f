package com.tf.thinkdroid.show.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.view.animation.SlideShowHyperLinkScreen;

import java.net.URI;

/**
 * Listens to application events to show and manage hyperlink animations.
 */
public final class HyperlinkAnimator implements SlideShowListener {

	private HyperlinkTouchListener touchListener = new HyperlinkTouchListener(this);

	/** Overlay that shows the hyperlink icons. */
	private SlideShowHyperLinkScreen hyperlinkScreen;

	/** The activity this object observes and manipulates. */
	ShowActivity activity;

	/** Busy flag for hyperlink handling. */
	static boolean hyperlinkBusy = false;

	/** The scale of the hyperlink view */
	float scale = 1f;

	/** Index of the current slide */
	int slideIndex = 0;
	
	/** Offset x,y of content to the hyper-link view */
	int offsetX = 0;
	int offsetY = 0;

	public HyperlinkAnimator(final ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEnter() {
		// should layout hyperlinks for new slide
		onShow();
	}

	@Override
	public void onLeave() {
		// should layout hyperlinks for new slide
		onShow();
	}
	
	@Override
	public void onShow() {
		hyperlinkBusy = false;
		// Requires onSlideStart to have run first; hyperlinkScreen is null until then.
		hyperlinkScreen.setVisibility(View.VISIBLE);
		layoutHyperlinks();

		// capture view clicks
		hyperlinkScreen.setOnTouchListener(touchListener);
	}

	@Override
	public void onHide() {
		// clear all hyperlinks
		clearHyperlinks();
		hyperlinkScreen.setVisibility(View.GONE);
	}

	@Override
	public void onSlideChanged(int index) {
		slideIndex = index;
	}

	@Override
	public void onSlideStart(int index) {
		slideIndex = index;
		
		// initialize the hyperlink screen and related objects
		hyperlinkScreen = (SlideShowHyperLinkScreen) 
				activity.findViewById(R.id.show_ui_slideshow_screen).
				findViewById(R.id.show_hyperlink_view);
		// Icon positions depend on the view size, so they are laid out again when it changes.
		hyperlinkScreen.setSizeChangedListener(new AnimationCallback() {
            @Override
            public void onFinished() {
                layoutHyperlinks();
            }});
	}

	@Override
	public void onRelease() {
		clearHyperlinks();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}
	
	/**
	 * Show all hyperlink objects of the current slide.
	 */
	final void layoutHyperlinks() {
	    final int ORIENTATION = activity.getResources().getConfiguration().orientation;

		// set scale
	    scale = SlideShowHelper.computeScaleFactor(activity, hyperlinkScreen);
	    
	    // set offset
		Point offset = SlideShowHelper.computeOffset(activity, scale, hyperlinkScreen);
		offsetX = offset.x;
		offsetY = offset.y;

		// load shapes
		Slide slide = activity.getShowState().getDocument().holder.document.getSlide(slideIndex);
		if (slide != null) {
			ShapeContainer shapes = slide.getShapeContainer();
			// Items are cleared and rebuilt on every layout, so repeated calls do not duplicate
			// icons.
			hyperlinkScreen.items.clear();
			for (int i = 0; i < shapes.size(); i++) {
				IShape shape = shapes.getShapeByOrder(i);
				int id = getHyperlinkId(shape);
				if (id >= 0) {
					RectangularBounds anchor = (RectangularBounds) shape.getBounds();
                    // Anchored at the shape's top-right corner, then shifted left by the icon
                    // width so the icon sits inside the shape.
                    float x = ShowUtils.scaleToDevice(anchor.getX() + anchor.getWidth());
                    float y = ShowUtils.scaleToDevice(anchor.getY());
					// The icon is decoded again for every linked shape.
					Bitmap bitmap = BitmapFactory.decodeResource(
					        activity.getResources(),
                            R.drawable.icon_slide_show_hyperlink);
					
					// on lower densities the icon is drawn at half size
					if(ScreenUtils.isHighDensity(activity)){
						// Document coordinates are scaled and offset like the page: with x 400,
						// scale 2, offset 100 and a 48 px icon, x = 852.
						x = x * scale + offsetX - bitmap.getWidth();
						y = y * scale + offsetY;
						
						hyperlinkScreen.addBitmap(bitmap, x, y);
					}else{
						int halfWidth = bitmap.getWidth()/2;
						Bitmap resized= Bitmap.createScaledBitmap(bitmap, halfWidth, bitmap.getHeight()/2, false);
						// Recycled only after the scaled copy has been made.
						bitmap.recycle();
						
						x = x * scale + offsetX - halfWidth;
						y = y * scale + offsetY;
						
						hyperlinkScreen.addBitmap(resized, x, y);
					}
				}
			}
		}
		
		// reset the busy flag
		hyperlinkBusy = false;
	}
	
	/** Get the hyperlink id for a shape
	 * @return -1 if no hyperlink found */
	static int getHyperlinkId(IShape shape) {
		ShowClientData data = (ShowClientData) shape.getClientData();
		if (data != null && data.hlinkClickID != null &&
				data.hlinkClickID.intValue() != -1) {
			return data.hlinkClickID;
		} else {
			return -1;
		}
	}

    /** Clear all hyperlinks from the screen. */
	private void clearHyperlinks() {
		if (hyperlinkScreen != null)
			hyperlinkScreen.items.clear();
	}
	
	public static void setHyperlinkBusy(boolean busy) {
		hyperlinkBusy = busy;
	}
	
	/** Get the custom URL of the hyperlink with the given id. */
	public static Object getHyperlinkUrl(final SlideController controller, final int hyperlinkClickID) {
		ExternalObject obj = controller.getDocument()
					  .holder.document.getExternalObject(hyperlinkClickID);
		if (obj instanceof ExternalHyperlinkObject) {
			ExternalHyperlinkObject hyperlink = (ExternalHyperlinkObject) obj;
			URI cc = hyperlink.getCustomUri();
			// Links without a custom URI return null, as do objects that are not hyperlinks.
			if (cc != null) {
				String customUrl = cc.toString();
				return customUrl;
			} 
		}
		return null;
	}
}
