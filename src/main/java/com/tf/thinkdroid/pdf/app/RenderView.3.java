package com.tf.thinkdroid.pdf.app;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import com.tf.thinkdroid.common.util.ActivityTaskUtils;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.DRMException;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.OpenFileException;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * This class is the view for the rendering of the PDF Reader.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener, SurfaceHolder.Callback, TextToSpeech.OnUtteranceCompletedListener {
    
    private Point2 findRange;

    private Block block;
    
    RenderState docState;
    
    private SurfaceHolder mSurfaceHolder;

    boolean focusLost;
    
    boolean autoScroll = true;
    
    FlingScroller scroller = new FlingScroller(this);
    
    private SearchController blockerSet;
    
    BlockCache layoutHelper = new BlockCache(this);
    
    private Stack history = new Stack<>();
    private boolean scrolled;
    private boolean gotoPending = false;
     
    private boolean ignoreTouch;
    private boolean autoHideEnabled;
    Context context;
    
    Thread loadThread;

    Resources resources;
    
    private int pendingAction = 0;
    
    // popup overlay control bar for component view
    PopupBar popupBar;

    int selectedIndex = -1;
    
    // set while a zoom animation is running
    private boolean dirty3;
    private int scrollAccumX;
    private int scrollAccumY;
    private boolean isBlankPageShown = false;
    public RenderTool bottomBar;
    
	/**
	 * Draws an outline around the rectangles of a ContentItem and optionally
	 * fills the outlined region.
	 * 
	 * @param canvas
	 *            the canvas that is being drawn to
	 * @param sel
	 *            a ContentItem object, this parameter specifies what should be
	 *            outlined
	 * @param color
	 *            this parameter specifies what color should be used when
	 *            outlining
	 * @param fillRegion
	 *            boolean that indicates if the region should also be filled
	 *            with a translucent color
	 */
    private void drawPage(Canvas canvas, ContentItem sel, int color, boolean fillRegion) {
    	Region reg = new Region();
    	
    	if (sel != null && docState != null) {
    		Rect prev = null;
    		for (Enumeration<?> e = sel.items.elements(); e.hasMoreElements();) {
    			// Each rectangle is mapped with pendingAction as the page index, not
    			// docState.currentPage, so the outline lands on whatever page pendingAction names.
    			Rect rect = getScreenRect(pendingAction, (XYRect) e.nextElement());
    			Rect merged;

    			// stretch towards the previous rectangle when both overlap horizontally
    			if (prev != null && rect.right >= prev.left && rect.left <= prev.right)
    			{
    				int top = Math.min(rect.top, prev.bottom);
    				int bottom = Math.max(rect.bottom, prev.top);
    				merged = new Rect(rect.left, top, rect.right, bottom);
    			}
    			else
    			{
    				merged = rect;
    			}
    			reg.union(merged);
    			// The unstretched rectangle is kept as the reference, so each stretch spans only
    			// the gap to the line directly above and never grows cumulatively.
    			prev = rect;
    		}
    	}
    	
    	Paint p = new Paint();
    	// MULTIPLY darkens the page under the stroke instead of covering it, so the outlined
    	// content stays readable.
    	p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    	p.setColor(color);
    	p.setAlpha(255);
    	int round = UiUtils.dipToPx(context, 3);
    	p.setPathEffect(new CornerPathEffect(round));
    	p.setStyle(Paint.Style.STROKE);
    	p.setStrokeWidth(round);
    	p.setAntiAlias(true);
    	// A null or empty selection leaves the region empty, so an empty path is drawn and nothing
    	// becomes visible.
    	Path path = reg.getBoundaryPath();
    	canvas.drawPath(path, p);
    	
    	if (fillRegion) {
    		// The fill drops MULTIPLY and uses alpha 128, a half-transparent tint over the page.
    		p.setXfermode(null);
    		p.setAlpha(128);
    		p.setStyle(Paint.Style.FILL);
    		canvas.drawPath(path, p);
    	}
	}

	/**
	 * Makes the ContentItem specified in the parameter sel visible
	 * 
	 * @param sel
	 *            the ContentItem to scroll onto
	 * @param callReady
	 *            boolean indicating if the page layout should be flagged ready
	 */
    public void ensureVisible(ContentItem sel, boolean callReady) {
    	// A running fling would keep moving the scroll position after this method sets it, so it
    	// is stopped first.
    	scroller.stop();
    	
		if (sel == null)
			return;
		if (sel.items.size() <= 0)
			return;
		
		// Only the first rectangle of the item is brought into view. Later rectangles may still be
		// off screen.
		XYRect selr = (XYRect) sel.items.elementAt(0);
		Rect rect = getScreenRect(docState.currentPage, selr);
		
		if (isVerticalLayout())
		{
			// In vertical layout the rectangle's top-left corner is moved to the view origin
			// rather than centred.
			docState.scroll.x += rect.left;
			docState.scroll.y += rect.top;
			
			clampScroll(null, false);
		}
		else
		{
			int w = getWidth(), h = getViewHeight();
			
			// The offsets centre the rectangle. With w=800 and a rectangle centred at x=1000,
			// offx=-600, so scroll.x grows by 600.
			int offx = w / 2 - rect.centerX();
			int offy = h / 2 - rect.centerY();
			
			if (isHorizontalLayout())
			{
				XYRect rr = docState.pageLayout.getPageBounds(docState.currentPage, false);
				if (isTextLayerReady()) {
					// When a text layer exists, only the horizontal offset is limited so the page
					// edge is not pulled into view. Otherwise only the vertical offset is limited.
					if (rr.width <= w)
					{
						// A page narrower than the view is not shifted sideways at all.
						offx = 0;
					}
					else if (rr.x + offx - docState.scroll.x > 0)
					{
						// This keeps the page's left edge at or left of the view's left edge, so
						// no gap opens before the page.
						offx = docState.scroll.x - rr.x;
					}
					else if (rr.x + rr.width + offx - docState.scroll.x < w)
					{
						// This keeps the page's right edge at or right of the view's right edge.
						offx = w - (rr.x + rr.width - docState.scroll.x);
					}
				}
				else {
					if (rr.height <= h)
					{
						offy = 0;
					}
					else if (rr.y + offy - docState.scroll.y > 0)
					{
						offy = docState.scroll.y - rr.y;
					}
					else if (rr.y + rr.height + offy - docState.scroll.y < h)
					{
						offy = h - (rr.y + rr.height - docState.scroll.y);
					}
				}
			}
			
			docState.scroll.x -= offx;
			docState.scroll.y -= offy;
			
			clampScroll(null, false);
			
			if (callReady)
			{
				// The layout is flagged before updateView so the update runs with the ready state
				// already set.
				docState.pageLayout.setCallReady(true);
			}
			
			docState.pageLayout.updateView(null, docState.scroll, getPageMsg(), true, false);
		}
	}
    
	public int getBackgroundColor()
	{
		return getResources().getColor(R.color.render_view_background);
	}
	
	public Drawable getBackgroundDrawable()
	{
		Drawable drawable = null;
		if (getResources().getBoolean(R.bool.drawable_background_render_view))
		{
			int res = R.drawable.tfp_render_background;
			if (res != -1) {
				Bitmap b = BitmapFactory.decodeResource(resources, res);
				drawable = new BitmapDrawable(resources, b);
				drawable.setBounds(0, 0, getWidth(), getHeight());
			}
		}
		return drawable;
	}
	
    final int getViewHeight() {
		// The space covered by the bottom tool bar is excluded from the usable view height.
		return getHeight() - bottomBar.getPriority();
	}
	
    final int getContentTop() {
        Rect visibleDisplayFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleDisplayFrame);
        // The content starts below both the window's visible frame top and the action bar. The
        // context must be a RenderScreen.
        return visibleDisplayFrame.top + ((RenderScreen) context).getActionBarHeight();
    }
    
    final int getContentBottom() {
        Rect visibleDisplayFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return visibleDisplayFrame.bottom;
    }

	/**
	 * Gets the zoom level of the page layout used for the current orientation.
	 * 
	 * @return the zoom level, or 0 if there is no page layout
	 */
    public int getOrientationZoomLevel() {
    	// A null page layout reports 0 instead of throwing.
    	if( docState.pageLayout != null ) {
    		return docState.pageLayout.getFitPageZoom();
    	}
        return 0;
    }

	/**
	 * Gets the Point2 field findRange which is the found Range for a find
	 * operation in the PDF document
	 * 
	 * @return the Point2, see method description
	 */
    public Point2 getFindRange() {
		return findRange;
	}

	/**
	 * Gets a matrix that is the composition of translate, scale, and rotate
	 * that maps page coordinates to view coordinates.
	 * 
	 * @param page
	 *            the page that matrix is constructed from
	 * @return the Matrix, see method description
	 */
    private Matrix getPageMatrix(int page) {
		XYRect r = docState.pageLayout.getPageBounds(page, false);
		Matrix matrix = new Matrix();
		
		// When docState.dirty is set, only translation applies, with no scale or rotation, so page
		// units equal view pixels.
		if (docState.dirty)
		{
			matrix.postTranslate(r.x - docState.scroll.x, r.y - docState.scroll.y);
		}
		else
		{
			matrix.postScale((float)docState.pageLayout.scaledWidth / docState.pageLayout.pageWidth,
					(float)docState.pageLayout.scaledHeight / docState.pageLayout.pageHeight);
			
			// Rotation happens about the origin, so the translations that follow move the rotated
			// corner back into the page box. For 90 degrees, the page's right edge becomes the
			// anchor.
			matrix.postRotate(docState.scrollPosition);

			
			// Only 0, 90, 180 and 270 get a translation. Any other angle leaves the page rotated
			// but not positioned.
			if (docState.scrollPosition == 0)
			{
				matrix.postTranslate(r.x - docState.scroll.x, r.y - docState.scroll.y);
			}
			else if (docState.scrollPosition == 90)
			{
				matrix.postTranslate(r.x + r.width - docState.scroll.x, r.y - docState.scroll.y); 
			}
			else if (docState.scrollPosition == 180)
			{
				matrix.postTranslate(r.x + r.width - docState.scroll.x, r.y + r.height - docState.scroll.y);
			}
			else if (docState.scrollPosition == 270)
			{
				matrix.postTranslate(r.x - docState.scroll.x, r.y + r.height - docState.scroll.y);
			}
		}
		
		return matrix;
	}

    private int findScrollTarget(int curpos, boolean forward) {
		int levels[];
		int curlvl;
		
		if (docState.dirty)
		{
			levels = docState.zoomLevels;
			curlvl = docState.defaultZoom;
		}
		else
		{
			Vector<Integer> v = new Vector<Integer>();
			int lvl1 = docState.pageLayout.getFitPageZoom();
			int lvl2 = docState.pageLayout.getFitWidthZoom();
			v.addElement(lvl1);
			// Fit-width is offered only if it exceeds fit-page by more than 200, so two nearly
			// equal zoom steps are avoided.
			if (lvl2 > lvl1 + 200) // avoid too close levels
				v.addElement(lvl2);
			
			// Index 0 of zoomLevelsAll is skipped. Each later level must exceed fit-width by more
			// than 200 to be included.
			for (int i = 1; i < docState.zoomLevelsAll.length; ++i)
				if (docState.zoomLevelsAll[i] > lvl2 + 200) // avoid too close levels
					v.addElement(docState.zoomLevelsAll[i]);
			
			levels = new int[v.size()];
			for (int i = 0; i < levels.length; ++i)
				levels[i] = (Integer)v.elementAt(i);
			curlvl = docState.zoomIndex;
		}

    	int nextlvl = -1;
    	if (forward)
    	{
    		// next zoom level
    		nextlvl = Math.min(curlvl + 3000, levels[levels.length - 1]);
    		if (nextlvl <= curlvl)
    			nextlvl = -1;
    	}
    	else
    	{
    		// prev zoom level
    		nextlvl = Math.max(curlvl - 3000, levels[0]);
    		if (nextlvl >= curlvl)
    			nextlvl = -1;
    	}
    	
    	return nextlvl;
	}

	/**
	 * Gets the number of pages in the current document
	 * 
	 * @return the number of pages, or 0 if no document is loaded
	 */
    public int getNumPages() {
    	if (docState.pdfDocument != null)
    		return docState.pdfDocument.pageCount;
    	return 0;
    }
    
    /**
     * Determines whether the message about unsupported page, blank
     * page, etc. should be shown, and returns the message.
     * @return the message, null if it doesn't need to be displayed
     */
    public String getPageMsg() {
    	int msg = -1;
    	if(docState.autoRotate) {
    		// Messages are chosen only when autoRotate is set. A blank page is reported only while
    		// isBlankPageShown is true.
    		if(docState.pdfDocument.isBlankPage(docState.currentPage) && isBlankPageShown)
    			msg = R.string.tfp_msg_blank_page;
    		else if(docState.pdfDocument.hasLoadError(docState.currentPage))
    			msg = R.string.tfp_msg_err_loading_page;
    		else if(docState.dirty && docState.pdfDocument.isReadModeUnsupported(docState.currentPage))
    			msg = R.string.tfp_msg_no_read_mode;
    	}
    	// -1 means no message, and null is returned instead of a string.
    	return msg != -1 ? resources.getString(msg) : null;
    }

	/**
	 * Gets the value of the current page number
	 * 
	 * @return int current page number
	 */
    public int getPageNum() {
        return docState.currentPage;
    }
    
    /**
     * An utility method to convert screen point to page point.
     * @param page the page number of the page that contains the point
     * @param me an event whose position should be converted.
     * @return the converted point
     */
	final Point getEventPagePoint(int page, MotionEvent me) {
    	return getPagePoint(page, me.getX(), me.getY());
    }

	/**
	 * An utility method to convert screen point to page point.
	 * 
	 * @param page
	 *            the page number of the page that contains the point
	 * @param x
	 *            the x coordinate of the point
	 * @param y
	 *            the y coordinate of the point
	 * @return the converted point
	 */
    public Point getPagePoint(int page, float x, float y) {
    	float[] points = new float[] { x, y };
    	Matrix matrix = getPageMatrix(page);
    	
    	// invert
    	Matrix inverse = new Matrix();
    	// If the page matrix cannot be inverted, inverse keeps its identity value and the point
    	// comes back unchanged.
    	matrix.invert(inverse);
    	inverse.mapPoints(points);

    	return new Point(Math.round(points[0]), Math.round(points[1]));
    }

	/**
	 * Gets an android Rect object in page coordinates that is translated from
	 * a rectangle in view coordinates
	 * 
	 * @param page
	 *            the page that the rectangle belongs to
	 * @param setRect
	 *            the XYRect that we will translate
	 * @return an android Rect object that is setRect translated
	 */
    public Rect getPageRect(int page, XYRect setRect) {
		Matrix matrix = getPageMatrix(page);
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		
		RectF rf = setRect.toRectF();
		inverse.mapRect(rf);
		Rect rect = new Rect();
		rf.round(rect);
		return rect;
	}

	public int getScreenDPI() {
    	DisplayMetrics metrics = new DisplayMetrics();
    	Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    	display.getMetrics(metrics);
    	final float DPI_160 = 160;
    	// Density is relative to 160 dpi, so a density of 1.5 gives 240.
    	int retVal = Math.round(metrics.density * DPI_160);
		return retVal;
	}

	final Point toPagePoint(int page, float pointx, float pointy) {
		float[] points = new float[] { pointx, pointy };
		Matrix matrix = getPageMatrix(page);
		matrix.mapPoints(points);
		
		return new Point(Math.round(points[0]), Math.round(points[1]));
	}

	/**
	 * Gets an android Rect object that is translated from r in getRect that
	 * will fit the view
	 * 
	 * @param page
	 *            the current page that we are getting the ScreenRect from
	 * @param getRect
	 *            the XYRect that we will translate
	 * @return an android Rect object that is r translated
	 */
    public Rect getScreenRect(int page, XYRect getRect) {
		Matrix matrix = getPageMatrix(page);
		RectF rf = getRect.toRectF();
		matrix.mapRect(rf);
		Rect rect = new Rect();
		rf.round(rect);
		return rect;
	}

    public int getScrollbarWH() {
		return 0;
	}

	/**
	 * Gets the zoom level that we are processing in the current render activity
	 * 
	 * @return returns the zoom level we are processing relative to the view, this
	 *         number can contain non-zoom scale, but that is abstracted and
	 *         treated as if it was a zoom scale
	 */
	final int getZoomForMode() {
		// Indices 0 to 3 are named fit modes. Any larger value is itself the zoom level.
		return (docState.zoomIndex == 0) ? docState.pageLayout.getFitPageZoom()
				: (docState.zoomIndex == 1) ? docState.pageLayout.getFitWidthZoom()
						: (docState.zoomIndex == 2) ? docState.pageLayout.getActualSizeZoom()
								: (docState.zoomIndex == 3) ? docState.pageLayout.getFitHeightZoom()
										: docState.zoomIndex;
	}
	
    /**
	 * Seeks to the specified page number in the current Reader document and
	 * updates the page location to pnt
	 * 
	 * @param pageNumber
	 *            the target page
	 * @param pnt
	 *            the new point that we are updating
	 * @param clip
	 *            if true, pnt is replaced by the page layout's offset
	 * @param fallback
	 *            if true, the sibling views are updated as well
	 */
    public void gotoPage(int pageNumber, MutablePoint pnt, boolean clip, boolean fallback) {
    	gotoPage(pageNumber, pnt, clip, fallback, true);
    }
    
    /**
     * Seeks to the specified page number in the current Reader document and
     * updates the page location to pnt
     * 
     * @param pageNumber
     *            the target page
     * @param pnt
     *            the new point that we are updating
     * @param clip
     *            if true, pnt is replaced by the page layout's offset
     * @param fallback
     *            if true, the sibling views are updated as well
     */
    public void gotoPage(int pageNumber, MutablePoint pnt, boolean clip, boolean fallback, boolean isAnimate) {
    	// Nothing happens until the layout, blocker and block cache all exist.
    	if (docState == null || docState.pageLayout == null || docState.pageBlocker == null || layoutHelper == null) 
    		return;
    	
    	if (docState != null)
    		docState.pendingPage = docState.currentPage;
    	
    	if (docState.currentPage != pageNumber)
    	{
    		cancelSelection(false);
    		resetMode(false);
    		if (blockerSet != null && blockerSet.searching)
    		{
    			blockerSet.showProgress(null, false);
    			blockerSet.searching = false;
    			blockerSet.cancelled = false;
    			blockerSet.needsReset = true;
    		}
    		selectedIndex = -1;
    		focusLost = false;

			layoutHelper.setBlocks(null);

    		// Page 0 never resets the zoom, even when the layout asks for a reset on page change.
    		if (isHorizontalLayout() && docState.currentPage != 0)
    		{
    			if (docState.pageLayout.resetsZoomOnPageChange())
    				docState.zoomIndex = 0;
    		}
    		
    		docState.doubleTapZoom = false;
	    	docState.hasOutline = false;
	    	docState.locked = false;
	    	docState.fullScreenMode = false;
    		docState.readingMode = false;
    		// Per-page state is cleared above before the new page number is stored, so none of it
    		// carries over from the previous page.
    		docState.currentPage = pageNumber;

    		String mode = System.getProperty("com.seltatec.viewmodepolicy", "continuous");
    		if(mode.equalsIgnoreCase("perpage"))
    			updatePageToast(pageNumber);
    	}
    	
		if (clip) {
    		// With clip set, the caller's point is discarded and the layout offset, negated, is
    		// used instead.
    		pnt = new MutablePoint(-docState.pageLayout.offsetX, -docState.pageLayout.offsetY);
    	}
		// The check still calls SearchManager.getInstance() when it is null, because the && binds
		// tighter than ||. The same holds for the check further down.
		if (SearchManager.getInstance() != null && !isSearchViewIsShown() || SearchManager.getInstance().isPageChanged(pageNumber))
		{
    		// In reading view, the default zoom is used in place of zoomIndex.
    		calcView(docState.dirty, (docState.dirty) ? docState.defaultZoom : docState.zoomIndex, pnt, 2, isAnimate);
    	}
    	else
    	{
    		calcViewForSearch(docState.dirty, isAnimate);
    	}
    	if (!docState.doubleTapZoom)
    		updateProgress(0);
    	
    	int action = docState.pageBlocker.actionType;
    	// Pages are prepared with the fixed or reading flag for reading view or for action types
    	// 2, 3 and 4.
    	boolean readingOrFixed = docState.dirty
    			|| action == 2
    			|| action == 3
    			|| action == 4;
    	DisplayMetrics metrics = new DisplayMetrics();

    	if (docState != null && docState.pageLayout != null && docState.pdfDocument != null)
    	{
	    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    	docState.pdfDocument.preparePage(pageNumber,
					docState.pageLayout.pageWidth, docState.pageLayout.pageHeight,
					docState.pageLayout.scaledWidth, docState.pageLayout.scaledHeight,
					metrics.widthPixels, metrics.heightPixels, docState.dirty,
					readingOrFixed);
    	}
    	if (SearchManager.getInstance() != null && !isSearchViewIsShown() || SearchManager.getInstance().isPageChanged(pageNumber))
    	{
	    	postInvalidate();
		}
		
		if(fallback) {
			updateSiblingViews(false);
		}
		
    }
    
    /**
     * This method checks if the search view is shown or not.
     * 
     * @return {@link Boolean}.
     */
    public Boolean isSearchViewIsShown()
    {
		if(((RenderScreen)context).searchView != null && ((RenderScreen)context).searchView.isShown())
            return true;
		
        return false;
    }
	
	/**
	 * Goes to the given location, optionally recording the current position
	 * in the history first.
	 * 
	 * @param pagenum
	 *            page number to go
	 * @param type
	 *            action type
	 * @param dest
	 *            Object that represents the destination, must be compatible
	 *            with type
	 * @param zoom
	 *            zoom to apply with the action
	 * @param update_kern
	 *            boolean to determine whether the current position should be
	 *            pushed onto the history
	 */
	public void gotoLocation(int pagenum, int type, Object dest, int zoom, boolean update_kern)
	{
		// The current position is saved relative to the page origin, so returning to it works even
		// after the layout moves pages.
		if (update_kern && ignoreTouch)
		{
			XYRect curpagerect = docState.pageLayout.getPageBounds(docState.currentPage, false);
			MutablePoint pt = new MutablePoint(docState.scroll.x - curpagerect.x, docState.scroll.y - curpagerect.y);

			PageInfo2 info = new PageInfo2(this, docState.currentPage, docState.dirty,
					docState.dirty ? docState.defaultZoom : docState.zoomIndex, pt, selectedIndex);
			history.push(info);
		}
		docState.pageBlocker.setAction(type, dest, zoom);
		gotoPage(pagenum, null, false, true);
		// gotoPage runs first, and the pending flag is cleared only once it has returned.
		gotoPending = false;
	}

	/**
	 * Opens the specified link
	 * 
	 * @param filename
	 *            a String representing the link to open
	 */
	public void gotoURI(final String filename) {
		// The link is opened through the activity's task helper rather than started directly from
		// this view.
		ActivityTaskUtils.execute((Activity) context, new ActivityTaskUtils.ActivityTask()
		{
			@Override
			protected void performTask()
			{
				Uri uri = Uri.parse(filename);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Checks if the popup bar is shown
	 * 
	 * @return boolean flag indicating the popup bar is shown
	 */
	public boolean isPopupBarVisible()
	{
		// The bar counts as visible whenever it exists, without checking whether it is actually
		// shown.
		return popupBar != null;
	}

	public boolean isReadingView() {
		return docState.dirty;
	}

	/**
	 * Counts consecutive scroll steps in the same direction for the given edge
	 * 
	 * @param scrollx
	 *            the x scroll step
	 * @param scrolly
	 *            the y scroll step
	 * @return true while fewer than three steps in a direction have been counted
	 */
    private boolean accumulateScroll(int edge, int scrollx, int scrolly) {
    	boolean accumulate = false;
    	
    	// Only edge 7 accumulates. Any other edge clears both counters.
    	if (edge == 7)
    	{
    		if (scrollx > 0)
    		{
    			// A change of direction restarts the count from zero.
    			if (scrollAccumX < 0)
    				scrollAccumX = 0;
    			++scrollAccumX;
    		}
    		else if (scrollx < 0)
    		{
    			if (scrollAccumX > 0)
    				scrollAccumX = 0;
    			--scrollAccumX;
    		}

    		if (scrolly > 0)
    		{
    			if (scrollAccumY < 0)
    				scrollAccumY = 0;
    			++scrollAccumY;
    		}
    		else if (scrolly < 0)
    		{
    			if (scrollAccumY > 0)
    				scrollAccumY = 0;
    			--scrollAccumY;
    		}
    		
    		// Once each moving axis has three steps in one direction, the counters reset and false
    		// is returned.
    		if ((scrollx == 0 || Math.abs(scrollAccumX) >= 3)
    				&& (scrolly == 0 || Math.abs(scrollAccumY) >= 3))
    		{
    			scrollAccumX = scrollAccumY = 0;
    		}
    		else
    		{
    			accumulate = true;
    		}
    	}
    	else
    	{
    		scrollAccumX = scrollAccumY = 0;
    	}

    	return accumulate;
	}

	/**
	 * Loads a document into the Reader on a background thread
	 * 
	 * @param pdfPath
	 *            path of the pdf document
	 * @param password
	 *            password of the pdf document
	 */
	public void loadDoc(final String pdfPath, final String password) {
		
		// When thumbnails are shown, nothing is loaded.
		if (!docState.showThumbnails) {
			loadThread = new Thread() {
				@Override
				public void run() {
					// DRM protected files are not opened
					if (isDrmFile(pdfPath)) {
						return;
					}
					try {
						// The path is used as the cache key and the password is passed as the
						// mimeType argument. Failures are only printed.
						openDocument(pdfPath, null, new RandomAccessFile(pdfPath, "r"), null, password, 0, 0, 0, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			loadThread.start();
		}
	}

	/**
	 * Checks if the file given by filepath is a DRM file
	 * 
	 * @param filepath
	 *            location of the file
	 * @return true if the file is a DRM file, false otherwise
	 */
	private static boolean isDrmFile(String filepath) {
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(filepath);
			String str = new String("<## NASCA DRM FILE");
			byte[] b = new byte[str.length()];
			// A short file leaves zero bytes in the tail, so the comparison fails and false is
			// returned.
			fis.read(b, 0, str.length());
			String drmText = new String(b);
			
			// The file is treated as protected only when its opening bytes exactly match this
			// marker.
			if (str.compareTo(drmText) == 0) {
				return true;
			}
			
			return false;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			 if (fis != null) {
				 try {
					fis.close();
				} catch (IOException ignore) {
					ignore.printStackTrace();
				}
			 }
		}
		// Any I/O failure counts as not protected.
		return false;
	}
	
	public PageRenderer openDocument(Object docCacheKey, Object docPointer, RandomAccessFile javafile, Uri channel, String mimeType, int currentPage, int zoomIndex, int mode, Drawable defaultNullPageImage) throws BadCatalogException, DRMException, DamagedException, EncryptedException, OpenFileException
	{
		if (channel != null) {
			initView(
					channel,
					channel.getLastPathSegment(),
					channel.getPath(),
					mimeType,
					null,
					zoomIndex,
					65538,
					false, false, false, false, false, false);
			docState.currentPage = currentPage;
			docState.mimeType = mimeType;
			// With a channel, the document opens from the stored password. Otherwise it opens from
			// the given file.
			docState.pdfDocument.open(docState.password, mimeType, null);
		} else {
			initView(
					null,
					null,
					null,
					mimeType,
					null,
					zoomIndex,
					65538,
					false, false, false, false, false, false);
			docState.currentPage = currentPage;
			docState.mimeType = mimeType;
			docState.pdfDocument.open(javafile, mimeType, null);
		}
		docState.pdfDocument.displaySettings = docState.displaySettings;
		docState.autoRotate = true;

		// A shown view always turns night mode off and resets display option 3 to 0.
		if(isShown())
		{
			docState.nightMode = false;
			docState.displaySettings.setOption(3, 0);
		}
		
    	return docState.pdfDocument;
	}

	public void performZoom(XYRect rect) {
		if (!docState.dirty) {
			performZoom(
				Math.min(docState.pageLayout.getZoomToFit(rect.width, rect.height), docState.zoomLevelsAll[docState.zoomLevelsAll.length - 1]),
				new Point(rect.x + rect.width / 2, rect.y + rect.height / 2));
		}
	}

	public void performZoom(int targetZoom) {
		// In reading view, zooming is allowed only on pages that have text.
		if (docState == null || !docState.dirty || checkHasText(docState.currentPage)) {
			syncVisiblePage(false);
			gotoPending = false;

			// A target of 1, fit width, uses that page's own width in horizontal layout.
			if (targetZoom == 1) {
				if (isHorizontalLayout())
					targetZoom = docState.pageLayout.getFitWidthZoom(docState.currentPage);
			}
			calcView(docState.dirty, targetZoom, new MutablePoint(getWidth() / 2, getViewHeight() / 2), 1);
			invalidate();
			showZoomToast();
		}
	}

	public void performZoom(int targetZoom, Point center, int delayInvalid) {
		int startZoom = getZoomForMode();
		long startTime = System.currentTimeMillis();
		// This flag stays set while the animation loop runs.
		dirty3 = true;
		
		Thread thread = Thread.currentThread();
		int priority_original = thread.getPriority();
		// The calling thread runs at maximum priority during the animation. Its priority and the
		// render priority are restored afterwards.
		thread.setPriority(Thread.MAX_PRIORITY);
		int priority_zoom = docState.pdfDocument.setRenderPriority(1);
		
		Interpolator interp = new DecelerateInterpolator();
		
		// docState and its document may be released while the animation runs
		while (docState != null && docState.pdfDocument != null) {
			long current = System.currentTimeMillis();
			// The animation lasts 375 ms. Without smooth zoom, delta is 1 at once, so only a
			// single step is taken.
			float delta = interp.getInterpolation(docState.pdfDocument.smoothZoom ? Math.min(1.0f, (current - startTime) / 375.0f) : 1.0f);
			
			// The zoom moves from the start level toward the target by the eased fraction. With a
			// start of 1000, a target of 3000 and delta 0.5, dz is 2000.
			int dz = targetZoom > startZoom ?
					(int)((targetZoom - startZoom) * delta) + startZoom :
					startZoom - (int)((startZoom - targetZoom) * delta);
			
			Point pt = toPagePoint(docState.currentPage, center.x, center.y);
			calcView(docState.dirty, dz, new MutablePoint(pt.x, pt.y), 1);
			// Each step redraws, but the last step only breaks out of the loop, so the final
			// invalidate happens after the flag is cleared.
			if (delta < 1.0f) {
				invalidate();
			} else {
				break;
			}
		}

		dirty3 = false;
		invalidate();
		scheduleInvalidate();
		
		thread.setPriority(priority_original);
		if (docState != null && docState.pdfDocument != null)
			docState.pdfDocument.setRenderPriority(priority_zoom);

		((RenderScreen)context).getHandler().postDelayed(new Runnable(){
			@Override
			public void run()
			{
		    	syncVisiblePage(false);
			}
		}, delayInvalid);
	}

	public void performZoom(int targetZoom, Point center) {
		performZoom(targetZoom, center, 0);
	}

	public void rotate(int degree) {
		docState.scrollPosition += degree;
		
		// The angle is kept within 0 to 359. This holds only for steps smaller than 360 degrees;
		// for example, -90 becomes 270.
		if (docState.scrollPosition < 0)
		{
			docState.scrollPosition += 360;
		}
		else
		{
			if (docState.scrollPosition >= 360)
			{
				docState.scrollPosition -= 360;
			}
		}
		
		invalidate();
	}
    
}
