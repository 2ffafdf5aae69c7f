/*
 * Makes the text view editable by touch during slide editing. bindDocument runs setDocument, ties
 * the view to its ShowActivity and overlay callback, and shifts the text right by the width of the
 * left handle. Touches go to a lazily built GestureDetector and SelectionGestureListener. Drawing
 * adds a caret handle, or one selection edge handle, below the base text. Layout passes watch the
 * text height so the caret can be scrolled into view and table slides redrawn. After release,
 * drawing stops.
 */
package com.tf.thinkdroid.show.text;

import com.tf.drawing.TextFormat;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDirection;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.DefaultShowScroller;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * The slide on the edit mode extends this class to support modified selection
 * model.
 */
public class SelectableRootView extends RootView {

    /**
     * Set in bindDocument by casting the view's Context, so this view must be created with a
     * ShowActivity context.
     */
    protected ShowActivity activity = null;

    /**
     * Set by release. Once it is set, onDraw returns without drawing anything.
     */
    protected boolean released = false;
    
    protected SelectionGestureListener gestureHandler;
    
    /**
     * contentWidth and contentHeight record the layout size from the first updateTextBounds that
     * leaves them nonzero; later calls keep those values.
     */
    protected float contentWidth = 0.0f;

    protected float contentHeight = 0.0f;
	
    protected InlineTextOverlay editorCallback;
    
    /**
     * Text height from the previous onLayout pass. Zero means no pass has run yet, and a pass with
     * zero here never counts as a height change.
     */
    private float lastTextHeight = 0.0f;
    
    protected GestureDetector gestureDetector;

    /**
     * Reused rectangle for requestRectangleOnScreen in onLayout.
     */
    private Rect screenRect = new Rect();

    /**
     * @param context
     */
    public SelectableRootView(Context context) {
        super(context);
    }

    public final void bindDocument(
    		DefaultStyledDocument document, float width, float height, 
    		float zoom, InlineTextOverlay handler) {
    	
    	// The base setDocument must run first, because it records the UI thread and builds the
    	// layout that the rest of this class uses.
    	super.setDocument(document, width, height, zoom);
    	
    	activity = (ShowActivity) getContext();
    	editorCallback = handler;
    	// The text is shifted right by the left handle width, so a handle drawn left of offset 0
    	// still lies inside the view.
    	offsetX = SelectionHandleResources.getHandleLeftWidth();
        setEnabled(true);
        setClickable(true);
    }
    
    @Override
  	public final void updateTextBounds() {
    	// Any existing layout is replaced by a fresh ParagraphView2 before measuring. The super
    	// call needs a layout, so bindDocument must come first.
    	if(layout != null){
    		layout = null;
    		layout = new ParagraphView2(document, this);
    	}
    	super.updateTextBounds();
    	    	
        if(contentHeight == 0f)
        	contentHeight = layout.getHeight();
        if(contentWidth == 0f)
        	contentWidth = layout.getWidth();        		
  	}

    @Override
    public void setText(CharSequence text, TFTextView.BufferType type) {
        // The requested buffer type is ignored in favour of EDITABLE, so the editable factory
        // installed by setDocument always builds the buffer.
        super.setText(text, TFTextView.BufferType.EDITABLE);
    }

    @Override
    public void onDraw(Canvas c) {
        // After release nothing is drawn, not even the base text.
        if (released) {
            return;
        }

        super.onDraw(c);
        // getSelection creates the selection here if it does not exist yet. A null primary range
        // draws no handle.
        TextRange primary = getSelection().getPrimaryRange();

        if (primary != null) {
            if (primary.hasSelection()) {
                // Drawing a selection while composing with a non-null inputState clears the
                // composing flag.
                if (composing && inputState != null) {
                    this.setComposing(false);
                }
                if(rightHandled) {
                    // The right handle sits at the larger of mark and dot, using that end's bias
                    // and state for its bounds.
                    int rightEdge = Math.max(primary.mark, primary.dot);
                    TextDirection rightEdgeBias = (rightEdge == primary.mark) ? primary.markBias : primary.dotBias;
                    int rightEdgeState = (rightEdge == primary.mark) ? primary.markState : primary.dotState;
                    Rectangle2D.Float rightEdgeBounds = this.getCharBounds(rightEdge, rightEdgeBias, rightEdgeState);
                    if(rightEdgeBounds != null) {
                        float rx = rightEdgeBounds.x;
                        float ry = rightEdgeBounds.y;
                        float rh = rightEdgeBounds.height;
			            c.save();
                        // The handle is drawn under the character box, moved left by the handle
                        // size so that it ends at the character's x.
                        c.translate(rx - SelectionHandleResources.getHandleSize(), ry + rh);
    		            SelectionHandleResources.getHandleRightDrawable().draw(c);
	    	            c.restore();
                    }
                } else {
                    // The left handle sits at the smaller of mark and dot. It is moved by its own
                    // width minus the handle size so that it hangs left of the character.
                    int leftEdge = Math.min(primary.mark, primary.dot);
                    TextDirection leftEdgeBias = (leftEdge == primary.mark) ? primary.markBias : primary.dotBias;
                    int leftEdgeState = (leftEdge == primary.mark) ? primary.markState : primary.dotState;
                    Rectangle2D.Float leftEdgeBounds = this.getCharBounds(leftEdge, leftEdgeBias, leftEdgeState);
                    if(leftEdgeBounds != null) {
                        float lx = leftEdgeBounds.x;
                        float ly = leftEdgeBounds.y;
                        float lh = leftEdgeBounds.height;
                        c.save();
                        c.translate(lx - SelectionHandleResources.getHandleLeftWidth() + SelectionHandleResources.getHandleSize(), ly + lh);
                        SelectionHandleResources.getHandleLeftDrawable().draw(c);
                        c.restore();
                    }
                }
               
            } else {
                // A collapsed range gets a single caret handle.
                int dot = primary.dot;
                TextDirection dotBias = primary.dotBias;
                int dotState = primary.dotState;
                Rectangle2D.Float dotBounds = getCharBounds(dot, dotBias, dotState);
                if(dotBounds != null) {
                    float x = dotBounds.x;
                    float y = dotBounds.y;
                    float h = dotBounds.height;
                    c.save();
                    // The handle is centered on the caret x and drawn just below the line.
                    // Example: x 100 with a handle width of 40 draws from x 80.
                    c.translate(x - SelectionHandleResources.getHandleWidth() / 2.0F, y + h);
                    SelectionHandleResources.getHandleDrawable().draw(c);
                    c.restore();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	IShape shapeInfo = document.shape;
    	boolean isHeightChanged = false;
    	// A nonzero TEXT_FLOW is treated as vertical text. For non-table shapes with vertical
    	// text, every pass after the first counts as a height change. Other shapes need the height
    	// to differ from the last nonzero value.
    	boolean isVerticalText = shapeInfo.getTextFormat().getIntProperty(TextFormat.TEXT_FLOW) != 0;
    	float textHeight = textBounds.height;

        if (!(shapeInfo instanceof ShowTableShape) && isVerticalText) {
            isHeightChanged = (lastTextHeight != 0.0f);
        } else {
            isHeightChanged = ((lastTextHeight != 0.0f) && (lastTextHeight != textHeight));
        }
        if (isHeightChanged) {
	    	Selection sel = getSelection();
			if(sel != null) {
				TextRange curRange = sel.getPrimaryRange();
				
				// Only a collapsed caret is scrolled into view. The request rectangle extends 20
				// pixels below the caret box to keep room under it.
				if(curRange != null && !curRange.hasSelection()) {
					Rectangle2D.Float curRect = this.getCharBounds(curRange.dot, curRange.dotBias, curRange.dotState);
					if(curRect != null) {
						screenRect.set((int)curRect.x, (int)curRect.y, (int)(curRect.x + curRect.width), (int)(curRect.y + curRect.height + 20));
						this.requestRectangleOnScreen(screenRect, true);	
					}
				}
			}
			
			ShapeContainer shapeRange = activity.getCurrentShapeRange();			
			// The current slide is invalidated once for each table shape in the current shape
			// range.
			for(int i = 0; i < shapeRange.size(); i++){
				if(shapeRange.getShapeByOrder(i) instanceof ShowTableShape) {	
					int index = activity.getFlowSlideView().getCurrentIndex();
					activity.getSlideViewHolder().invalidateSlide(index);
				}
			}			
    	}	    
    	// The height is recorded on every pass, whether or not a change was detected.
    	lastTextHeight = textHeight;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// The return value tells Android whether this view consumed the event. It stays true
    	// unless one of the branches below clears it.
    	boolean stopPropagation = true;
    	// The base TextView always sees the event first, whatever the gesture handling below
    	// decides.
    	super.onTouchEvent(ev);
    	// The detector and listener are built on the first touch, and rebuilt on the next touch
    	// after release cleared them.
    	if(gestureDetector == null){
    		gestureHandler = new SelectionGestureListener(this);
    		gestureDetector = new GestureDetector(getContext(), gestureHandler);
    	}
    	if(gestureDetector.onTouchEvent(ev)) {
    		// NoOp.
    	} else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            // When the detector does not consume a move, the listener's drag handling decides
            // consumption.
            stopPropagation = gestureHandler.handleDrag(ev);
        } else if(ev.getAction() == MotionEvent.ACTION_UP) {
            if(gestureHandler != null){
                // On a finger lift the listener's zoom handling decides consumption, and
                // ShowActivity.onHookAM runs when an activity is bound.
                stopPropagation = gestureHandler.dispatchZoomTouch(ev);
            }
            
            if(activity!=null) {
            	ShowActivity.onHookAM();
            }
            // The soft keyboard is shown only when onCheckIsTextEditor is true (RootView returns
            // false), and only when the view is enabled, focused and has no selected span.
            if (onCheckIsTextEditor() && isEnabled() && isFocused()
                    && !getSelection().getPrimaryRange().hasSelection()) {
                SoftInputUtils.showSoftInput((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE), this, 0, null);
	        }
	    } else {
            float px = ev.getX();
            float py = ev.getY();
            // For any other action, such as a down press, the event passes on to the parent when
            // the point lies outside both the shape bounds and the text bounds.
            if (!shapeViewBounds.contains(px, py) && !textBounds.contains(px, py)) {
                stopPropagation = false;
            }            
    	}
    	return stopPropagation;
    }
    
    @Override
    public final void onSelectionChanged(Selection sel) {
        SelectionGestureListener gestureHandler = this.gestureHandler;
        // While the gesture listener reports a nonzero touch mode, only the ranges and the drawing
        // are refreshed. The input-attribute refresh, which also clears the active flag, is
        // skipped until the gesture ends.
        if(gestureHandler != null && gestureHandler.getTouchMode() != 0) {
        	rebuildSelectionRanges();
            invalidateSafely();
        } else {
        	super.onSelectionChanged(sel);
        	updateInputAttributes();
        }
    }
    
    @Override
    public final void release() {
        // The flag is set before the gesture objects are dropped, so any draw from here on is
        // skipped.
        released = true;
        super.release();
        gestureDetector = null;
        gestureHandler = null;
    }

    /**
     * Scrolls the highlighted range into view on the UI thread.
     */
    @Override
    public final void onHighlightChanged(final TextRange highlight) {
        // Runs on the UI thread because it reads view bounds and scrolls. A null highlight or a
        // missing scroller does nothing.
        activity.runOnUiThread(new Runnable() {
            final boolean centered = false;
			@Override
            public final void run() {
		        if (highlight == null) {
		            return;
		        }

		        DefaultShowScroller scroller = getScroller();
		        if (scroller != null) {
		            Rectangle2D.Float markR2D = getCharBounds(highlight.mark,
		                    highlight.markBias,
		                    highlight.markState);
		            // Both ends need bounds; if either mark or dot has none, no scroll is
		            // requested.
		            Rectangle marBounds = markR2D != null?markR2D.getBounds() : null;
	                if (marBounds != null) {
                        // Make a rectangle with x, y, width, height.
                        Rect markRect = new Rect(marBounds.x,
                                marBounds.y,
                                marBounds.x + marBounds.width,
                                marBounds.y + marBounds.height);
                                
                        // Make another rectangle with coordinate info.
                        Rectangle2D.Float dotR2D = getCharBounds(highlight.dot,
                                highlight.dotBias,
                                highlight.dotState);
                        Rectangle dotBounds = dotR2D != null?dotR2D.getBounds() : null;		                
		                if (dotBounds != null) {
		                    
		                    // markRect grows to cover the dot as well, so it spans both ends of
		                    // the highlight.
		                    markRect.union(dotBounds.x, dotBounds.y, dotBounds.x + dotBounds.width,
		                            dotBounds.y + dotBounds.height);
		                    
		                    // Make a margin
	                        int offset = 50;
	                        // The viewport is the scroller's visible area inset by 50 pixels on
	                        // the left and top, and by 100 plus padding and scrollbar width on the
	                        // right and bottom.
	                        int offset1 = 50;
	                        int offset2 = 100;
	                        int offset3 = 100;
	                        Rect viewportRect = new Rect(scroller.getScrollX() + offset, scroller
	                                .getScrollY()
	                                + offset1, scroller.getScrollX() + scroller.getWidth()
	                                - scroller.getPaddingRight()
	                                - scroller.getVerticalScrollbarWidth() - offset2, scroller
	                                .getScrollY()
	                                + scroller.getHeight()
	                                - scroller.getPaddingBottom()
	                                - offset3);
	                        
	                     // Set the visibility modifying.
	                    int visibilityModifier = Math.round(activity.getResources().getDimension(
	                            R.dimen.show_edit_text_visibility_adjustment));
	                    // Example: with scrollX 0, width 800 and no padding or scrollbar, the
	                    // viewport spans x 50 to 700. A mark at x 720 is pushed further right by
	                    // the visibility modifier before scrolling, and one at x 40 is pushed
	                    // left.
	                    if (centered) {
	                        visibilityModifier = scroller.getWidth() / 2;
	                    }
	
	                    if (markRect.left >= viewportRect.right) {
	                        // Shift right a little bit.
	                        markRect.left += visibilityModifier;
	                        markRect.right += visibilityModifier;
	                    } else if (markRect.left <= viewportRect.left) {
	                        // Shift left a little bit.
	                        markRect.left -= visibilityModifier;
	                        markRect.right -= visibilityModifier;
	                    }
	                    // Scrolls the adjusted rectangle into view immediately.
	                    requestRectangleOnScreen(markRect, true);	
		                }		                			            	
			        }
                }
            }
        });        
    }
    
    public final DefaultShowScroller getScroller() {
        // Looks up the scroller by id in the activity; the result is null when the id is absent.
        return (DefaultShowScroller)activity.findViewById(R.id.show_ui_screen_scroller);
    }

    /*
     * Do nothing with this on Show. 
     */
    public void setModifiedFlag(byte curStatus) {
    }
    
}
