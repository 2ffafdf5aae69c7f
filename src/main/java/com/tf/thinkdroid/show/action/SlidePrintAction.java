/*
 * Prints slides on an Android print canvas. The slide size comes from the document's page setup.
 * The media size is swapped when its orientation differs from the slide's. The slide is shrunk to
 * leave a 600-unit margin, converted to points, centred and clipped. It is drawn with its
 * visibility forced on, and afterwards its visibility and loaded state are put back. PDF export
 * and prepared media settings are not provided.
 */
package com.tf.thinkdroid.show.action;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.tf.common.util.UnitConverter;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.action.PrintAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLog;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;
import java.util.TreeSet;

public final class SlidePrintAction extends PrintAction {
	/**
	 * justify the rotation of draw from media size 
	 * @return true if slide's rotation is same with media's rotation.
	 */
	@Override
    public boolean isSameDirectionWithMedia(int paperRatio, boolean mediaPortrait) {
    	// paperRatio is not used; the answer depends only on the paper's shape. A square page
    	// counts as matching either orientation.
    	Rect pageSize = getPaperRect();
    	if (mediaPortrait) {
    		return pageSize.height() >= pageSize.width();
    	} else {
    		return pageSize.height() <= pageSize.width();
    	}
	}
    
    public SlidePrintAction(ShowActivity activity, int paperRatio) { 
        super(activity, paperRatio);
    }
    
    @Override
    public void draw(int page, Canvas canvasForPrinting, PrintAttributes attrs) {
    	float scale = 1.0f;
    	Rect paperRect = getPaperRect();
    	int widthPx = paperRect.right;
    	int heightPx = paperRect.bottom;
    	// The page index is passed as paperRatio, which the override above ignores.
    	boolean isSameDir = isSameDirectionWithMedia(page, attrs.getMediaSize().isPortrait());
    	int mediaWidthMils = attrs.getMediaSize().getWidthMils();
    	int mediaHeightMils = attrs.getMediaSize().getHeightMils();
    	int pageWidthMils;
    	int pageHeightMils;
    	// When the orientations differ, the media's width and height are swapped so the page
    	// matches the slide's orientation.
    	if (!isSameDir) {
    		pageWidthMils = mediaHeightMils;
    		pageHeightMils = mediaWidthMils;
    	} else {
    		pageWidthMils = mediaWidthMils;
    		pageHeightMils = mediaHeightMils;
    	}
    	// Mils are divided by 1000 to give inches before UnitConverter maps them into the units
    	// used by the paper rectangle.
    	int width = (int) UnitConverter.convertUnit(4, pageWidthMils / 1000.0f, 0);
    	int height = (int) UnitConverter.convertUnit(4, pageHeightMils / 1000.0f, 0);
    	// shrink the slide so that a padding of 600 remains on the page
    	if (widthPx + 600 > width) {
    		float ratio = (float) (width - 600) / widthPx;
    		widthPx = (int) (widthPx * ratio);
    		heightPx = (int) (heightPx * ratio);
    		scale *= ratio;
    	}
    	// This is checked after the width shrink, so both ratios can apply and multiply into
    	// scale.
    	if (heightPx + 600 > height) {
    		float ratio = (float) (height - 600) / heightPx;
    		widthPx = (int) (widthPx * ratio);
    		heightPx = (int) (heightPx * ratio);
    		scale *= ratio;
    	}
    	// For example, an averageDpi of 160 gives 0.45 points per pixel.
    	float ptPerPixel = 72.0f / DisplayConfig.averageDpi;
    	float drawScale = scale * ptPerPixel;
    	int drawWidth = (int) (ShowUtils.scaleToDevice(widthPx * ptPerPixel) + 0.5f);
    	int drawHeight = (int) (ShowUtils.scaleToDevice(heightPx * ptPerPixel) + 0.5f);
    	// Mils are converted to points at 72 per inch; for example, 8500 mils gives 612 pt.
    	int pageWidthPt = (int) (pageWidthMils * 72.0f / 1000.0f);
    	int pageHeightPt = (int) (pageHeightMils * 72.0f / 1000.0f);

    	ShowActivity showActivity = (ShowActivity) getActivity();
    	Slide slide = showActivity.getShowState().getDocument().holder.getSlide(page);
    	if (slide != null) {
    		//holding the state
    		Boolean renderFlag;
    		// Records whether the slide was hidden so the finally block can restore it after the
    		// forced setVisible(true).
    		renderFlag = !slide.isVisible();
    		boolean wasEmpty = slide.empty;
    		// An unloaded slide is loaded only for this render and unloaded again in finally.
    		if (wasEmpty) {
    			slide.load();
    		}
    		try {
    			canvasForPrinting.save();
    			// center the slide on the page
    			canvasForPrinting.translate((pageWidthPt - drawWidth) / 2.0f, (pageHeightPt - drawHeight) / 2.0f);
    			// Region.Op forms other than intersect and difference are deprecated from API 26,
    			// so the plain clip is used there.
    			if (Build.VERSION.SDK_INT >= 26) {
    				canvasForPrinting.clipRect(0, 0, drawWidth, drawHeight);
    			} else {
    				canvasForPrinting.clipRect(0.0f, 0.0f, drawWidth, drawHeight, Region.Op.REPLACE);
    			}
    			// Scaling follows the translate and clip, so the offset and clip are in page
    			// points and only the slide drawing is scaled.
    			canvasForPrinting.scale(drawScale, drawScale);
    			slide.setVisible(true);
    			new SlideRenderer(showActivity).drawSlide(canvasForPrinting, slide, false);
    			canvasForPrinting.restore();
    		} catch (Exception e) {
    			ShowLog.error("[SLIDE_IMAGE_WRITING] Failed on slide[" + page + "]: Caused by...", e);
    		} finally {
    			slide.setVisible(!renderFlag);
    			if (wasEmpty) {
    				try {
    					// Unload failures are swallowed so printing can continue with later pages.
    					slide.unload();
    				} catch (Exception e) {
    					// ignore failures while releasing the slide
    				}
    			}
    		}
    	} else {
    		ShowLog.warn("[SLIDE_IMAGE_WRITING] Failed on slide[" + page + "]: Null slide.");
    	}
    }

	/**
	 * PDF export is turned off here, and exportPdfFile below does nothing.
	 */
	@Override
	public boolean canExportPdf() {
		return false;
	}

	@Override
	public void exportPdfFile(TreeSet<Integer> pageIndexSet,
			String directory, CancellationSignal cancellationSignal) {
		// Do nothing.
	}

	/**
	 * null and -1 mean no prepared media size, margins or colour model are offered.
	 */
	@Override
	public PrintAttributes.MediaSize getPreparedMediaSize() {
		return null;
	}

	@Override
	public PrintAttributes.Margins getPreparedMinMargins() {
		return null;
	}

	@Override
	public int getPreparedColorModel() {
		return -1;
	}
	
	/**
	 * Returns an empty rectangle at the origin when there is no document holder, which gives zero
	 * sizes to the callers above.
	 */
	private Rect getPaperRect() {
		Rect rect = new Rect();
		DocumentHolder docHolder = ((((ShowActivity)(getActivity()))).getShowState().getDocument()).holder;
		if (docHolder != null) {
			Dimension paperSize = docHolder.document.getPageSetup()._paperSize;
			
			rect.left = 0;
			rect.top = 0;
			rect.right = paperSize.width; 
			rect.bottom = paperSize.height;
		}
		return rect;
	}
	
	@Override
	public int getTotalPage(PrintAttributes.MediaSize mediaSize) {
		int total = 0;
		DocumentHolder docHolder = ((((ShowActivity)(getActivity()))).getShowState().getDocument()).holder;
		if (docHolder != null) {
			total = docHolder.getSlideCount();
		}
		return total;
	}
}
