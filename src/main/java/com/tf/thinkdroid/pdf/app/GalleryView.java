/*
 * Shows a PDF document's pages as a scrollable strip of thumbnails that lies along the top
 * (horizontal) or the side (vertical) and can be collapsed to a thin pull handle or expanded.
 * onSizeChanged works out the page margins, padding, item and thumbnail sizes. getPageRect turns a
 * 0-based page index into an on-screen rectangle, shifted by the shared scrollOffset, and onDraw,
 * hit-testing and scrolling all build on it. Touches go to a gesture detector and to
 * GalleryScroller, which move scrollOffset through scrollByDelta. A tap on a thumbnail selects it
 * and sends the render view to that page, which the renderer numbers from 1. init must run before
 * the first layout.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.Point2;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public class GalleryView extends View {

	/**
	 * Scroll modes for scrollByDelta: MODE_SNAP always clamps the offset into range, and MODE_DRAG
	 * allows overscroll when elasticScroll is on. Any other mode adds the delta directly and is
	 * clamped only when elasticScroll is off.
	 */
	private static int MODE_SNAP=0;
	static int MODE_SMOOTH=1;
	static int MODE_DRAG=2;
	/**
	 * Aspect ratio (width / height), shared by all instances, that sets the thumbnail box in
	 * onSizeChanged and chooses which side of each page is fitted first in onDraw; at 1 the box is
	 * square.
	 */
	private static float pageScale=1;
	static int shadowSize=100;
	/**
	 * While these handle bitmaps are null, onDraw and onTouchEvent use a fixed 96-pixel-long gray
	 * handle, edgeThickness deep, instead.
	 */
	private Bitmap landscapeCollapsedEdgeBitmap;
	private Bitmap landscapeExpandedEdgeBitmap;
	private Bitmap portraitCollapsedEdgeBitmap;
	private Bitmap portraitExpandedEdgeBitmap;
	/**
	 * When set, its size overrides the computed item size, and it shifts the page margin so items
	 * line up with it.
	 */
	private Bitmap selectedHighlightBitmap;
	private BitmapDrawable backgroundDrawable;
	private BitmapDrawable leftEdgeDrawable;
	private BitmapDrawable rightEdgeDrawable;
	private BitmapDrawable bottomEdgeDrawable;
	private int backgroundColor;
	/**
	 * Depth of the pull handle, and the view's whole cross size when collapsed; zero turns off
	 * both handle drawing and toggle hit-testing.
	 */
	private int edgeThickness;
	/**
	 * How far the selection highlight reaches past each side of an item cell; onSizeChanged
	 * subtracts twice this from the highlight bitmap size to get the item size.
	 */
	private int selectionInsetX;
	private int selectionInsetY;
	private boolean reversed;
	/**
	 * Fraction used only when painting the background colour: 0 fills the whole view, other values
	 * split it into a black part and a coloured part.
	 */
	private float expandProgress;
	boolean expanded;
	boolean centered;
	boolean horizontal;
	private boolean offscreenDrawing=false;
	/**
	 * Size of one cell along and across the strip, padding included; thumbWidth/thumbHeight is the
	 * box left for the page image inside the padding.
	 */
	private int itemWidth;
	private int itemHeight;
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Empty space before the first and after the last cell along the scroll axis, plus the
	 * cross-axis offset; contentPadding surrounds each thumbnail inside its cell and holds the
	 * page number.
	 */
	private Rect pageMargin;
	private Rect contentPadding;
	private boolean touchStartedOnToggle;
	/**
	 * Scroll position in content pixels, subtracted from every page rectangle; kept within
	 * 0..getMaxScrollX/Y except during an elastic drag.
	 */
	Point scrollOffset;
	/**
	 * 0-based index of the selected page, or -1 when none is selected.
	 */
	private int selectedPage;
	boolean smoothScroll;
	boolean elasticScroll;
	RenderView renderView;
	private GestureDetector gestureDetector;
	GalleryScroller scroller;
	/**
	 * Screen size class from UiUtils; classes 1 and 2 draw a black glow behind white page numbers.
	 */
	private int textShadowMode;
	
  /**
   * Instance Initializer.
   */
  {
    // The initializer runs before the constructor body, so the geometry objects exist before any
    // callback can read them.
    this.offscreenDrawing = false;
    this.smoothScroll = true;
    this.elasticScroll = false;
    this.pageMargin = new Rect();
    this.contentPadding = new Rect();
    this.scrollOffset = new Point();
    this.selectedPage = -1;
  }
  
  /**
   * Constructor.
   * 
   * @param context The <b>Context</b> the view is running in, through which it can access the current theme, resources, etc.
   */
  public GalleryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // draw in software
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    // The scroller and the gesture listener both keep this view, so they can call back into
    // scrollByDelta and redraw it.
    this.scroller = new GalleryScroller(this);
    this.gestureDetector = new GestureDetector(context, new GalleryGestureListener(this));
    // With long presses off, a finger held still and then moved is still reported to the listener
    // as a scroll.
    this.gestureDetector.setIsLongpressEnabled(false);
    this.setFocusableInTouchMode(true);
    // Painted only in expanded mode, and only when the render view supplies no background
    // drawable.
    this.backgroundColor = getResources().getColor(R.color.gallery_view_background);
    this.textShadowMode = UiUtils.getScreenSizeClass(context);
  }

  /**
   * Stores the render view that onDraw, onSizeChanged and touch handling read, and puts the
   * vertical strip's scrollbar on the left for right-to-left languages.
   */
  @TargetApi(11)
  public void init(RenderView renderView, boolean isHorizontal) {
	    this.renderView = renderView;    
	    this.horizontal = isHorizontal; 
	    
	    if(!isHorizontal) {
	      setVerticalScrollbarPosition(
	        UiUtils.isRtlLanguage()?
	          View.SCROLLBAR_POSITION_LEFT:
	          View.SCROLLBAR_POSITION_RIGHT);
	    }
	    
	    getResources();
	}
  
  /**
   * Draws this <b>View</b>.
   */
  @Override
  protected void onDraw(final Canvas canvas) {
	  // Draws nothing until init has supplied the render view.
	  if(renderView == null) {
		  return;
	  }
	  
	  // One Paint serves every shape and text here; each section sets the colour and style it
	  // needs, and the shadow layer is cleared after each page number so it doesn't carry over.
	  Paint paint = new Paint();
	  paint.setAntiAlias(true);
	  
      // draw background
	  final Drawable backgroundDrawable = this.renderView.getBackgroundDrawable();
	  // In vertical mode the render view's background is drawn moved up by this view's top margin,
	  // and the move is undone at once; this view's own background drawable is then stretched over
	  // its full bounds.
	  if(backgroundDrawable != null) {
	    if(!horizontal) {
	      int topMargin = ((ViewGroup.MarginLayoutParams)getLayoutParams()).topMargin;
	      canvas.translate(0, -topMargin);
	      backgroundDrawable.draw(canvas);
	      canvas.translate(0, topMargin);
	    }
	    if (this.backgroundDrawable != null) {
	    	this.backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
	    	this.backgroundDrawable.draw(canvas);
	    }
	  } else if(expanded && backgroundColor != Color.TRANSPARENT) {
	    paint.setStyle(Paint.Style.FILL);
	    // Example (horizontal, height 200, expandProgress 0.25, not reversed): y = 50, so rows
	    // 0..50 are black and 50..200 get the background colour. The canvas stays moved down by
	    // 50, so everything drawn after this is shifted too. Reversed, y would be 150.
	    if(expandProgress == 0) {
	      canvas.drawColor(backgroundColor);
	    } else {
	      if(horizontal) {
	        final int y = (int)(reversed?
	          ((1-expandProgress)*getHeight()):
	          ((expandProgress)*getHeight()));
	        paint.setColor(Color.BLACK);
	        canvas.drawRect(0, 0, getWidth(), y, paint);
	        paint.setColor(backgroundColor);
	        canvas.drawRect(0, y, getWidth(), getHeight(), paint);
	        canvas.translate(0, y);
	      } else {
	        // Example (vertical, width 300, expandProgress 0.25, not reversed): x = -75, so the
	        // colour fills -75..225, black fills 225..300, and all later drawing is moved 75
	        // pixels left.
	        final int x = (int)(reversed?
	          ((expandProgress-1)*getWidth()):
	          ((-expandProgress)*getWidth()));
	        paint.setColor(backgroundColor);
	        canvas.drawRect(x, 0, getWidth()+x, getHeight(), paint);
	        paint.setColor(Color.BLACK);
	        canvas.drawRect(getWidth()+x, 0, getWidth(), getHeight(), paint);
	        canvas.translate(x, 0);
	      }
	    }
	  }
	  
      // In expanded mode the handle sits centred along the top edge (horizontal) or the right edge
      // (vertical), and the thumbnails are drawn after it. Collapsed mode draws only the handle.
      if (expanded) {
      // draw edge shadow bitmap	  
      if(edgeThickness > 0) {
        if(horizontal) {
          if(landscapeExpandedEdgeBitmap != null) {
            canvas.drawBitmap(
              landscapeExpandedEdgeBitmap, 
              getWidth()/2-landscapeExpandedEdgeBitmap.getWidth()/2, 
              0, paint);
          } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(getWidth()/2-48,0,getWidth()/2+48,edgeThickness,paint);
          }
        } else {
          if(portraitExpandedEdgeBitmap != null) {
            canvas.drawBitmap(
              portraitExpandedEdgeBitmap, 
              getWidth()-portraitExpandedEdgeBitmap.getWidth(), 
              getHeight()/2-portraitExpandedEdgeBitmap.getHeight()/2, paint);
          } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(getWidth()-edgeThickness,getHeight()/2-48,getWidth(),getHeight()/2+48,paint);
          }
        }  
      }
      
	  // Reused for every page in the loop, so no rectangles are allocated per thumbnail.
	  Rect renderClip = new Rect();
      Rect bmRect = new Rect();

      // draw page thumbnails
      final RenderState renderState = this.renderView.getRenderState();
	  // The loop runs from first to last inclusive, and a partly visible page at either end is
	  // drawn as well.
	  if(this.renderView.getNumPages() > 0) {
        final int first = getFirstVisiblePage();
        final int last = getLastVisiblePage();
	    for(int page = first; page <= last; ++page) {
	      // The selection highlight is drawn before the thumbnail so the page image covers its
	      // middle. The inclusive cell is grown by the selection insets.
	      if(page == selectedPage) {
            final Rect selectedPageRect = getPageRect(page, true);
            if(selectedHighlightBitmap != null) {
              selectedPageRect.inset(
                -selectionInsetX,
                -selectionInsetY);
              canvas.drawBitmap(
                selectedHighlightBitmap,
                new Rect(
                  0,
                  0,
                  selectedHighlightBitmap.getWidth(),
                  selectedHighlightBitmap.getHeight()),
                selectedPageRect,
                paint);
            } else {
            	paint.setColor(getResources().getColor(R.color.gallery_view_selected_background));
            	selectedPageRect.inset(-selectionInsetX, -selectionInsetY);
            	 // Without a highlight bitmap, the selection is either a rounded rectangle around
            	 // the grown cell or a band over the cell's full extent along the strip that runs
            	 // to getBottom (horizontal) or getRight (vertical) across it.
            	 if (getResources().getBoolean(R.bool.rounded_selected_galley_view)) {
            		 int cornerRadius=UiUtils.dipToPx(getContext(), 3);
            		 RectF rectF= new RectF(selectedPageRect);
                     canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            	 } else {
                     Rect rect = getPageRect(page, false);

                     if (horizontal) {
                    	 rect = new Rect(rect.left - contentPadding.left, 0,
                    			 rect.right + contentPadding.right, getBottom());
                     } else {
                         rect = new Rect(0, rect.top - contentPadding.top,
                             getRight(), rect.bottom + contentPadding.bottom);
                     }
                     canvas.drawRect(rect, paint);
            	 }
            }
	      }

		// Content rectangle, which is the cell minus padding, inside which the page image is
		// fitted.
		final Rect pageRect = getPageRect(page, false);
		final RenderState renderState1 = renderView.getRenderState();
		float pageWidth;
		if (renderState1!=null) {
			// The document numbers pages from 1; the ratio is width / height at 72 dpi. Without a
			// render state the ratio is 0, which gives the thumbnail zero width.
			XYRect rect = renderState1.pdfDocument.getPageRect(page + 1, 72, 72);
			pageWidth= ((float) rect.width) / rect.height;
		} else {
			pageWidth =0;
		}
		int scaledWidth;
		int scaledHeight;
		// Fits the page into thumbWidth x thumbHeight while keeping its ratio. Example (box 100 x
		// 140): ratio 0.75 first gives 105 x 140, too wide, so it becomes 100 x round(100 / 0.75)
		// = 100 x 133. Ratio 1.5 gives 100 x round(66.7) = 100 x 67, which fits.
		if (pageWidth <= pageScale) {
			scaledHeight = this.thumbHeight;
			scaledWidth = Math.round(this.thumbHeight * pageWidth);
			if (scaledWidth > this.thumbWidth) {
				scaledWidth = this.thumbWidth;
				scaledHeight = Math.round(this.thumbWidth / pageWidth);
			}
		} else {
			scaledWidth = this.thumbWidth;
			scaledHeight = Math.round(this.thumbWidth / pageWidth);
			if (scaledHeight > this.thumbHeight) {
				scaledHeight = this.thumbHeight;
				scaledWidth = Math.round(pageWidth * this.thumbHeight);
			}
		}

		// Centres the image in the content rectangle; for example, left 20, width 100 and image
		// width 80 give x = 30.
		int x = pageRect.left + (pageRect.width() - scaledWidth) / 2;

		int y = pageRect.top + (pageRect.height() - scaledHeight) / 2;
		renderClip.set(x, y, x + scaledWidth, y + scaledHeight);
		
		// The border is filled and stroked 4 px wide under the image, so 2 px of the stroke show
		// around it; the paint style and width are then restored for the image.
		boolean hasShadow=getResources().getBoolean(R.bool.has_shadow_selected_galley_view);
		if (hasShadow && page == this.selectedPage) {
				paint.setColor(getResources().getColor(R.color.gallery_View_selected_border));
	    		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	    		paint.setStrokeWidth(4.0f);
	    		canvas.drawRect(renderClip, paint);
				paint.clearShadowLayer();
		    	paint.setStyle(Paint.Style.FILL);
		    	paint.setStrokeWidth(1);
		}
		    // A NullPointerException while fetching, for example when there is no render state,
		    // leaves bm null, and the page is then drawn as a plain white rectangle.
		    Bitmap bm = null;
			try{
				bm = renderState.pdfDocument.getBitmap(page+1);
			}catch(NullPointerException e){
				// no bitmap: the page is drawn blank below
			}
		    if(bm != null) {
				// draw bitmap
				bmRect.set(0, 0, bm.getWidth(), bm.getHeight());
				// Scales the whole cached bitmap into renderClip.
				canvas.drawBitmap(bm, bmRect, renderClip, paint);
				// Annotations are drawn over the image only if the page has any, the comments
				// preference is on and the render view is not in read mode.
				if (renderState.pdfDocument.blockerCache.getAnnotations(page+1, true).size()>0 && PdfPrefs.isShowComments(getContext())&& !renderView.getReadMode()) {
					// Offscreen path: the bitmap is exactly renderClip's size, and the canvas is
					// moved by -renderClip.left/top so that drawPageContent's own move by
					// +left/top lands at its origin; the bitmap is recycled right after it is
					// copied.
					if(this.offscreenDrawing) {
						Bitmap offscreenContent = Bitmap.createBitmap(
						renderClip.width(),
						renderClip.height(),
						Bitmap.Config.ARGB_8888);
						Canvas offscreenCanvas = new Canvas(offscreenContent);
						offscreenCanvas.translate(
						-renderClip.left,
						-renderClip.top);
						this.drawPageContent(offscreenCanvas,renderClip, page+1);
					// draw offscreen bitmap
						canvas.drawBitmap(offscreenContent, renderClip.left,renderClip.top, paint);
						offscreenContent.recycle();
					} else {
					// draw regular content
						this.drawPageContent(
						canvas,renderClip, page+1);
					}   
				}
		    } else  {
		      	paint.setColor(Color.WHITE);
		      	canvas.drawRect(renderClip, paint);
		    }
		    Rect pageRect1=getPageRect(page, false);
		    
		    // When the resource flag is set, the number colour marks the selected page; otherwise
		    // numbers are white, with a black glow on size classes 1 and 2.
		    boolean isHighlightPage=getResources().getBoolean(R.bool.highlight_selected_page_number_galley_view);
		    if (isHighlightPage) {
		    	if (page == this.selectedPage) {
		    		paint.setColor(getResources().getColor(R.color.text_selected));
		    	} else {
		    		paint.setColor(getResources().getColor(R.color.gallery_view_page_num));
		    	}
		    } else {
		    	paint.setColor(Color.WHITE);
		    	 if(textShadowMode == 2 ||
		    			 textShadowMode == 1) {
		  	        paint.setShadowLayer(UiUtils.dipToPx(this.getContext(), 7), 0, 0,Color.BLACK);
		  	      }
		    }
		    paint.setTextAlign(Paint.Align.CENTER);
		    paint.setTextSize(getResources().getDimension(R.dimen.text_size_gally_view));
		    // The number sits in the middle of the bottom padding (horizontal) or the left padding
		    // (vertical). Ascent is negative, so subtracting half of it centres the text on y1:
		    // with ascent -20, the baseline is y1 + 10.
		    int x1,y1;
		    if (horizontal) {
		    	x1=pageRect1.centerX();
		    	y1=pageRect1.bottom + contentPadding.bottom / 2;
		    } else {
		    	x1=pageRect1.left - contentPadding.left / 2;
		    	y1=pageRect1.centerY();
		   }
		    // Shown numbers start at 1, while the loop index starts at 0.
		    canvas.drawText(Integer.toString(page+1), x1, y1 - paint.ascent() /  2, paint);
		    paint.clearShadowLayer();
	      }
	      // Edge drawables are strips along the ends of the strip: left and right strips as wide
	      // as their intrinsic width and full height, and a bottom strip as tall as its intrinsic
	      // height.
	      if(horizontal) {
	        if(leftEdgeDrawable != null) {
	          final int height = this.leftEdgeDrawable.getIntrinsicWidth();
	          this.leftEdgeDrawable.setBounds(0, 0, height, getHeight());
	          this.leftEdgeDrawable.draw(canvas);
	        }
	        if(rightEdgeDrawable != null) {
	          final int height = this.rightEdgeDrawable.getIntrinsicWidth();
	          this.rightEdgeDrawable.setBounds(getWidth()-height, 0, getWidth(), getHeight());
	          this.rightEdgeDrawable.draw(canvas);
	        }
	      } else {
	        if(bottomEdgeDrawable != null) {
	          final int height = this.bottomEdgeDrawable.getIntrinsicHeight();
	          this.bottomEdgeDrawable.setBounds(0, getHeight()-height, getWidth(), getHeight());
	          this.bottomEdgeDrawable.draw(canvas);
	        }
	      }
	        // Gives the renderer the visible range in its own 1-based numbering, once the pages
	        // have been drawn.
	        renderState.pdfDocument.setVisiblePageRange(first+1, last+1);    
	      }
      } else { // draw pull handle shadow in collapsed mode.
	        // Collapsed mode draws only the pull handle, using the collapsed bitmaps or the same
	        // 96-pixel gray fallback.
	        if(this.edgeThickness > 0) {
	          if(horizontal) {
	            if(landscapeCollapsedEdgeBitmap != null) {
	              canvas.drawBitmap(
	                landscapeCollapsedEdgeBitmap, 
	                getWidth()/2-landscapeCollapsedEdgeBitmap.getWidth()/2, 
	                0, paint);
	            } else {
	              paint.setColor(Color.LTGRAY);
	              canvas.drawRect(getWidth()/2-48,0,getWidth()/2+48,edgeThickness,paint);
	            }
	          } else {
	            if(portraitCollapsedEdgeBitmap != null) {
	              canvas.drawBitmap(
	                portraitCollapsedEdgeBitmap, 
	                getWidth()-portraitCollapsedEdgeBitmap.getWidth(), 
	                getHeight()/2-portraitCollapsedEdgeBitmap.getHeight()/2, paint);
	            } else {
	              paint.setColor(Color.LTGRAY);
	              canvas.drawRect(getWidth()-edgeThickness,getHeight()/2-48,getWidth(),getHeight()/2+48,paint);
	            }
	          }  
	        }
	      }
	    }

  /**
   * Scrolls the gallery on pointer scroll events such as the mouse wheel.
   */
  @TargetApi(12) @Override
  public boolean onGenericMotionEvent(MotionEvent e) {
    // Each unit on a scroll axis moves one tenth of the view's size; for example, with width 1000,
    // one HSCROLL unit moves 100 px. VSCROLL is negated because positive values mean scrolling up.
    // Snap mode keeps the result in range.
    if((e.getSource()&InputDevice.SOURCE_CLASS_POINTER) != 0
      && e.getAction() == MotionEvent.ACTION_SCROLL) {
      int deltaX = 0;
      int deltaY = 0;
      if(this.horizontal) {
        deltaX = (int)(e.getAxisValue(MotionEvent.AXIS_HSCROLL)*getWidth()/10.0f);
      } else {
        deltaY = -(int)(e.getAxisValue(MotionEvent.AXIS_VSCROLL)*getHeight()/10.0f);
      }
      if(deltaX != 0 || deltaY != 0) {
        scrollByDelta(deltaX, deltaY, MODE_SNAP);
        return true;
      }
    }
    return super.onGenericMotionEvent(e);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ViewGroup.LayoutParams params = this.getLayoutParams();
    // Layout params of -1 (MATCH_PARENT) or -2 (WRAP_CONTENT) on both axes leave sizing to View.
    // Otherwise the axis along the strip takes the spec size, and the cross axis takes a dimension
    // resource when expanded, replaced by the background's intrinsic size if there is one, or
    // edgeThickness when collapsed.
    if(params.width >= 0 || params.height >= 0) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      
    	// The view's context must be an Activity, or the cast throws ClassCastException.
    	DisplayMetrics metrics = new DisplayMetrics();
    	((Activity) this.getContext()).getWindowManager().getDefaultDisplay().
    	getMetrics(metrics);

      if(this.horizontal) {
        // enforce available width
        width = MeasureSpec.getSize(widthMeasureSpec);
        if(isExpanded())
        {
        	height = getResources().getDimensionPixelSize(
        			R.dimen.height_galley_view);
        	if (this.backgroundDrawable != null) {
	          height = this.backgroundDrawable.getIntrinsicHeight();
			}
        }
        else height = this.edgeThickness;
      } else {
    	  height = MeasureSpec.getSize(heightMeasureSpec);
          if(isExpanded())
          {
          	width = getResources().getDimensionPixelSize(
          			R.dimen.width_galley_view);
          	if (this.backgroundDrawable != null) {
             width = this.backgroundDrawable.getIntrinsicWidth();
  			}
          }
          else width = this.edgeThickness; 
      }
      this.setMeasuredDimension(width, height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
  
  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // renderView is read without a null check, so init must have run before the first layout.
    final RenderState renderState = this.renderView.getRenderState();
    // Geometry is rebuilt in dependency order: margins and padding, thumbnail box, item size,
    // highlight override, centring margins, then scroll restoration and clamping. scrollToPage and
    // the clamp both read the sizes set before them.
    if(this.expanded) {
      Resources resources = getResources();
      int itemResizeMedium;
      
      if(this.horizontal) {
        if(this.selectedHighlightBitmap != null) {
          // Pushes items toward the bottom so they line up with a highlight bitmap shorter than
          // the view.
          this.pageMargin.top = height - this.selectedHighlightBitmap.getHeight();
        } else {
          this.pageMargin.top = 0;
        }
        this.pageMargin.bottom = 0;
        this.selectionInsetY = 0;
        
        this.contentPadding.left = resources.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_left);
	    this.contentPadding.top = resources.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_top);
	    this.contentPadding.right = resources.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_right);
	    this.contentPadding.bottom = resources.getDimensionPixelOffset(R.dimen.gallary_view_port_padding_bottom);
        
        // Cross-axis room for the thumbnail; for example, height 200 with top padding 10 and
        // bottom padding 30 gives 160.
        itemResizeMedium = height-pageMargin.top-pageMargin.bottom - contentPadding.top - contentPadding.bottom;
      } else {
        this.pageMargin.left = 0;
        if(this.selectedHighlightBitmap != null) {
          this.pageMargin.right = width - this.selectedHighlightBitmap.getWidth();
        } else {
          this.pageMargin.right = 0;
        }
        this.selectionInsetY = 0;
        
        this.contentPadding.left = resources.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_left);
	    this.contentPadding.top = resources.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_top);
	    this.contentPadding.right = resources.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_right);
	    this.contentPadding.bottom = resources.getDimensionPixelOffset(R.dimen.gallary_view_land_padding_bottom);

        itemResizeMedium = width-pageMargin.left-pageMargin.right- contentPadding.left- contentPadding.right;
      }

      // pageScale at or below 1 fixes the height and derives the width; above 1 it fixes the
      // width. With pageScale 1 and room 160 the box is 160 x 160.
      if(pageScale <= 1) {
        this.thumbHeight = itemResizeMedium;
        this.thumbWidth = Math.round(pageScale*thumbHeight);
      } else {
        this.thumbWidth = itemResizeMedium;
        this.thumbHeight = Math.round(thumbWidth/pageScale);
      }
          
      // set item size
      this.itemWidth = Math.max(1,
        this.contentPadding.left+this.thumbWidth+this.contentPadding.right);
      this.itemHeight = Math.max(1,
        this.contentPadding.top+this.thumbHeight+this.contentPadding.bottom);
      
      // adjust item size for selection border
      if(selectedHighlightBitmap != null) {
        this.itemWidth = this.selectedHighlightBitmap.getWidth()-this.selectionInsetX*2;
        this.itemHeight = this.selectedHighlightBitmap.getHeight()-this.selectionInsetY*2;
      }
      
      // adjust thumbnail size for content padding
      this.thumbWidth = this.itemWidth-this.contentPadding.left - this.contentPadding.right;
      this.thumbHeight = this.itemHeight-this.contentPadding.top - this.contentPadding.bottom;
      
      // adjust page margins for centering
      if(this.horizontal) {
        if(this.centered) {
            // Equal margins let the first and last pages be scrolled to the centre; for example,
            // width 1000 and item 180 give 410 on each side.
            pageMargin.left = pageMargin.right = width/2-itemWidth/2;
          } else {
        	  pageMargin.left = 0;
              pageMargin.right = 0;
          }
      } else {
        if(this.centered) {
            pageMargin.top = pageMargin.bottom = height/2-itemHeight/2;
          } else {
              pageMargin.top = 0;
              pageMargin.bottom = 0;
          }
      }      
      
      // scroll to previously selected page
      if(this.selectedPage != -1) {
        scrollToPage(selectedPage, false, false);
      }
      
      clampScrollOffset();
      
      // update page renderer
      if(renderState != null && renderState.pdfDocument != null) {
        // set render size of page renderer
    	PageRenderer pageRenderer = renderState.pdfDocument; 
        // The renderer's renderDpi is set to the thumbnail area in pixels (160 x 160 = 25600, for
        // example). Cached bitmaps are cleared and redrawn only when that value changes, so a
        // resize to the same box doesn't re-render.
        final int rendered =this.thumbWidth*this.thumbHeight;
        if(pageRenderer.renderDpi != rendered) {
        	pageRenderer.renderDpi = rendered;
        	pageRenderer.clearBitmaps();
        	pageRenderer.redrawCurrentPage();
        }
      }
    }
    // The document's suspended flag follows the expanded state after every size change, in both
    // modes.
    if(renderState != null && renderState.pdfDocument != null) {
      renderState.pdfDocument.setSuspended(this.expanded);
    }
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }
  
  /**
   * Catches all touch events on the gallery view.
   */
  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // forward events to the gesture detector
    this.gestureDetector.onTouchEvent(event);
    
    // determine if this was a click on the collapse/expand toggle
    final Rect toggleHitBox = new Rect();
    final boolean hitToggle;
    // Horizontal hit box: twice the collapsed bitmap's width, centred, and 1.5 times its height
    // down from the top. Vertical hit box: 1.5 times the expanded portrait bitmap's width from the
    // right edge and twice its height, centred. The fallbacks are 96 px long.
    if(this.edgeThickness > 0) {
      if(this.horizontal) {
        if(landscapeCollapsedEdgeBitmap != null) {
          final int centerX = getWidth()/2;
          toggleHitBox.left = centerX-landscapeCollapsedEdgeBitmap.getWidth();
          toggleHitBox.top = 0;
          toggleHitBox.right = centerX+landscapeCollapsedEdgeBitmap.getWidth();
          toggleHitBox.bottom = toggleHitBox.top+landscapeCollapsedEdgeBitmap.getHeight()*3/2;
        } else {
          toggleHitBox.left = getWidth()/2-48;
          toggleHitBox.top = 0;
          toggleHitBox.right = toggleHitBox.left+96;
          toggleHitBox.bottom = toggleHitBox.top+edgeThickness;
        }
      } else {
            if(portraitExpandedEdgeBitmap != null) {
              final int centerY = getHeight()/2;
              toggleHitBox.left = getWidth()-portraitExpandedEdgeBitmap.getWidth()*3/2;
              toggleHitBox.top = centerY-portraitExpandedEdgeBitmap.getHeight();
              toggleHitBox.right = getWidth();
              toggleHitBox.bottom = centerY+portraitExpandedEdgeBitmap.getHeight();
            } else {
              toggleHitBox.left = getWidth()-edgeThickness;
              toggleHitBox.top = getHeight()/2-48;
              toggleHitBox.right = toggleHitBox.left+edgeThickness;
              toggleHitBox.bottom = toggleHitBox.top+96;
            }
       }
      hitToggle = toggleHitBox.contains((int)event.getX(), (int)event.getY());
    } else {
      hitToggle = false;
    }
    
    switch(event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // cache whether the touch started on the expand/collapse toggle
      this.touchStartedOnToggle = hitToggle;
      break;
    case MotionEvent.ACTION_UP:
      if(hitToggle && this.touchStartedOnToggle) {
        toggleLayout();
      } else {
    	  // A release while the scroller is still animating isn't taken as a tap; the render
    	  // view's context must be a RenderScreen.
    	  if (this.expanded && scroller.scroller.isFinished()) {
    		RenderScreen screen = (RenderScreen) this.renderView.getContext();
    		screen.fullScreener.requestFullScreen2(false);
            screen.fullScreener.requestFullScreen2(false);

            // perform click sound
            playSoundEffect(SoundEffectConstants.CLICK);

            // select the page nearest to the touch position
            selectedPage = getNearestPage((int)event.getX(), (int)event.getY());
            scrollToPage(selectedPage, false, true);
          }
      }
      break;
    }
    // Every touch is consumed, so touches never pass through the strip.
    return true;
  }
  
  /**
   * Toggles the current layout mode between expanded and collapsed.
   */
  public void toggleLayout() {
	    // requestLayout makes onMeasure pick the new cross size, and onSizeChanged then rebuilds
	    // the geometry for it.
	    expanded = !expanded;
	    
	    requestLayout();
	    if(this.expanded) {
	        this.scrollToPage(selectedPage, true, false);
	    }
	  }

  /**
   * Draws a page's annotation objects over its thumbnail; page is 1-based here. The canvas is
   * moved to the thumbnail origin and moved back afterwards, because the caller keeps drawing on
   * it.
   */
  private void drawPageContent(Canvas canvas,Rect r,int page) {
  // skip out early when there are no elements to be rendered
  final RenderState state = this.renderView.getRenderState();
  Vector elements = state.pdfDocument.blockerCache.getAnnotations(page, true);
  int encodedSize = elements.size();
  if(encodedSize == 0) {
    return;
  }
  
  Paint p  = new Paint();
  
  // set up render context
  RenderContext context = new
    RenderContext(canvas,p,null);
  // configure clip rect
  XYRect clip = new XYRect(0,0,10000,10000);
  // set logical size
  XYRect bounds =state.pageLayout.getPageRect(page,false);
  
  // configure gets the on-screen thumbnail width together with the page width from the page
  // layout, with a clip far larger than any thumbnail.
  context.configure(
  r.width(),
  bounds.width,
  0,
  0,
  clip,
  new Background());
  
  canvas.translate(
  r.left,
  r.top);
  // render all objects
  for(int n = 0; n < encodedSize; ++n) {
    ((RenderObject)elements.elementAt(n)).render(context);
  }

  // no need to reset the context
  canvas.translate(
  -r.left,
  -r.top);
  }
  
  /**
   * Works out a scroll delta: centring puts the page centre at the view centre; otherwise the
   * strip scrolls only as far as needed to show the whole cell. Example (horizontal, width 1000):
   * cell 950..1130 gives x = 130.
   */
  void scrollToPage(int page, boolean center, boolean callRenderView) {
	    Rect pageRect = getPageRect(page, true);
	    int x = 0;
	    int y = 0;
	    if(this.horizontal) {
	      if(this.centered || center) {
	        x = pageRect.centerX()-getWidth()/2;
	      } else if(pageRect.right > getWidth()) {
	        x = pageRect.right-getWidth();
	      } else if(pageRect.left < 0) {
	        x = pageRect.left;
	      }
	    } else {
	      if(this.centered || center) {
	        y = pageRect.centerY()-getHeight()/2;
	      } else  if(pageRect.bottom > getHeight()-this.pageMargin.bottom) {
	        y = pageRect.bottom-getHeight()+this.pageMargin.bottom;
	      } else if(pageRect.top < this.pageMargin.top) {
	        y = pageRect.top-this.pageMargin.top;
	      }
	    }
	    // Clamps the delta so the final offset stays within 0..max; for example, offset 100, max
	    // 200 and x 130 become x = 100.
	    if(this.scrollOffset.x+x < 0) {
	      x = -this.scrollOffset.x;
	    } else if(this.scrollOffset.x+x > getMaxScrollX()) {
	      x = getMaxScrollX()-this.scrollOffset.x;
	    }
	    if(this.scrollOffset.y+y < 0) {
	      y = -this.scrollOffset.y;
	    } else if(this.scrollOffset.y+y > getMaxScrollY()) {
	      y = getMaxScrollY()-this.scrollOffset.y;
	    }
	    // Smooth scrolling starts the scroller from the current offset and posts it as a runnable;
	    // otherwise the offset jumps at once.
	    if(this.smoothScroll) {
	      if(x != 0 || y != 0) {
	        scroller.startTracking(callRenderView);
	        scroller.scroller.startScroll(
	          scrollOffset.x, scrollOffset.y,
	          x, y);
	        post(scroller);
	      }
	    } else {
	      this.scrollByDelta(x, y, MODE_SNAP);
	    }
	    if(callRenderView) {
	      // The render view's page numbers are 1-based, so it is told only when its page differs;
	      // any exception there is printed and ignored.
	      final int currentPage = page+1;
	      if(renderView.getPageNum() != currentPage) {
	        try {
	          this.renderView.gotoPage(currentPage, null, true, false);

	          renderView.updatePageToast(currentPage);
	        } catch(Exception e) {
	          e.printStackTrace();
	        }
	      }
	    }
	    this.postInvalidate();
	  }
  
  final int getCenterPage() {
	    // The page nearest the view centre along the strip.
	    return getNearestPage(this.getWidth()/2, this.getHeight()/2);
	  }
  
  private int getFirstVisiblePage() {
	    // Integer division gives the cell under the leading edge; for example, offset 450, margin
	    // 0 and item 180 give page 2. Max keeps it at 0 or above.
	    return Math.max(
	      0, 
	      (this.horizontal?
	        ((this.scrollOffset.x-this.pageMargin.left) / this.itemWidth):
	        ((this.scrollOffset.y-this.pageMargin.top) / this.itemHeight))); 
	  }
  
  /**
   * Inclusive returns the whole cell, otherwise the content area inside the padding, both in view
   * coordinates. Example (horizontal): margin 410, item 180, page 2 gives 770..950, which scroll
   * 300 moves to 470..650.
   */
  private Rect getPageRect(int page, boolean inclusive) {
	    Rect r = new Rect();
	    if(this.horizontal) {
	      r.left = this.pageMargin.left+(this.itemWidth*page);
	      r.top = this.pageMargin.top;
	    } else {
	      r.left = this.pageMargin.left;
	      r.top = this.pageMargin.top+(this.itemHeight*page);
	    }
	    r.right = r.left+this.itemWidth;
	    r.bottom = r.top+this.itemHeight;
	    if(!inclusive) {
	      r.left += this.contentPadding.left;
	      r.top += this.contentPadding.top;
	      r.right -= this.contentPadding.right;
	      r.bottom -= this.contentPadding.bottom;
	    }
	    r.offset(-this.scrollOffset.x, -this.scrollOffset.y);
	    return r;
	  }
	  
  private int getLastVisiblePage() {
	    // The cell under the trailing edge, for example (450 + 1000) / 180 = 8, capped at the last
	    // page; with no pages the result is -1 and loops over the range do nothing.
	    final int localLastPage = (this.horizontal?
	      (
	      (this.scrollOffset.x-this.pageMargin.left+this.getWidth()) /
	        this.itemWidth):
	      (
	       (this.scrollOffset.y-this.pageMargin.top+this.getHeight()) /
	         this.itemHeight));
	    return Math.min(this.renderView.getNumPages()-1, localLastPage);
	  }
	  
	  /**
	   * Returns the nearest page to the given position.
	   */
  private int getNearestPage(int x, int y) {
	    int nearest = 0;
	    int distance = Integer.MAX_VALUE;
	    final int firstPage = this.getFirstVisiblePage();
	    final int lastPage = this.getLastVisiblePage();
	    for(int page = firstPage; page <= lastPage; ++page) {
	      Rect r = getPageRect(page, false);
	      int localDistance = 0;
	      if(horizontal) {
	        localDistance = Math.abs(x-r.centerX());
	      } else {
	        localDistance = Math.abs(y-r.centerY());
	      }
	      if(localDistance < distance) {
	        distance = localDistance;
	        nearest = page;
	      }
	    }
	    return nearest;
	  }
  
  /**
   * Returns the page nearest to the center of the view.
   */
  public int getSelection() {
    return getCenterPage();
  }
  
  /**
   * Indicates whether the gallery is currently expanded.
   */
  public boolean isExpanded() {
    return expanded;
  }
  
  /**
   * During an elastic drag, a move that would leave the range advances only half the delta, as
   * resistance. Example (max 500): offset 490 plus 40 would reach 530, so the offset becomes 510
   * instead. Returns true, with scrollbars woken and a redraw posted, only if the offset changed.
   */
  boolean scrollByDelta(int tx, int ty, int mode) {
	    Point old = new Point(scrollOffset);
	    if(elasticScroll && mode == MODE_DRAG) {
	      if(horizontal) {
	        int dx = scrollOffset.x+tx;
	        if(dx < 0 || dx > getMaxScrollX()) {
	          scrollOffset.x += (tx/2);
	        } else {
	          scrollOffset.x = dx;
	        }
	      } else {
	        int dy = scrollOffset.y+ty;
	        if(dy < 0 || dy > getMaxScrollY()) {
	          scrollOffset.y += (ty/2);
	        } else {
	        	scrollOffset.y = dy;
	        }
	      }
	    } else {
	    	scrollOffset.x += tx;
	    	scrollOffset.y += ty;
	    }
	    if(!elasticScroll || mode == MODE_SNAP) {
	      this.clampScrollOffset();
	    }
	    if(old.x != scrollOffset.x || old.y != scrollOffset.y) {
	      this.awakenScrollBars();
	      this.postInvalidate();
	      return true;
	    }
	    return false;
	  }
	  
  /**
   * Relayout only when the state actually changes.
   */
  public void setExpanded(boolean expanded) {
	    boolean different = this.expanded != expanded;
	    this.expanded = expanded;
	    if(different) {
	      requestLayout();
	    }
	  }
  /**
   * Selects the given page and scrolls to it.
   * @param position The page to select.
   */
  public void setSelection(int position) {
    this.selectedPage = position;
    this.scrollToPage(position, false, false);
    
    // Needs a render state with a document, since neither is checked here.
    final RenderState renderState = this.renderView.getRenderState();
    renderState.pdfDocument.setSuspended(this.expanded);
  }
  
  @Override
  protected int computeHorizontalScrollOffset() {
    return this.scrollOffset.x;
  }
  
  @Override
  protected int computeHorizontalScrollRange() {
    // Full content length when expanded along this orientation with more than one page. Otherwise
    // 0, which makes the maximum scroll 0 and pins the offset at 0.
    if(this.expanded && this.horizontal && this.renderView != null && this.renderView.getNumPages() > 1) {
      return Math.max(0, this.pageMargin.left+this.renderView.getNumPages()*this.itemWidth+this.pageMargin.right);
    } else {
      return 0;
    }
  }
  
  @Override
  protected int computeVerticalScrollOffset() {
    return this.scrollOffset.y;
  }
  
  @Override
  protected int computeVerticalScrollRange() {
    if(this.expanded && !this.horizontal && this.renderView != null && this.renderView.getNumPages() > 1) {
      return Math.max(0, this.pageMargin.top+this.renderView.getNumPages()*this.itemHeight+this.pageMargin.bottom);
    } else {
      return 0;
    }
  }
  
  /**
   * Largest scroll offset, the content length minus the view length, never negative.
   */
  final int getMaxScrollX() {
    return Math.max(0, computeHorizontalScrollRange()-getWidth());
  }
  
  final int getMaxScrollY() {
    return Math.max(0, computeVerticalScrollRange()-getHeight());
  }
  
  /**
   * Pulls each axis back into 0..max, for example after a resize, a snap scroll or an elastic
   * overscroll.
   */
  private void clampScrollOffset() {
    final int scrollRangeX = this.getMaxScrollX();
    if(this.scrollOffset.x < 0) {
      this.scrollOffset.x = 0;
    } else if(this.scrollOffset.x > scrollRangeX) {
      this.scrollOffset.x = scrollRangeX;
    }
    final int scrollRangeY = this.getMaxScrollY();
    if(this.scrollOffset.y < 0) {
      this.scrollOffset.y = 0;
    } else if(this.scrollOffset.y > scrollRangeY) {
      this.scrollOffset.y = scrollRangeY;
    }
  }
  }
