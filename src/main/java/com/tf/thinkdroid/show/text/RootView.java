/*
 * Lays out and paints a shape's styled document inside a text view. It converts between device
 * pixels and document units with ShowUtils scaling, the zoom factor and a fixed offset.
 * setDocument must run first: it records the UI thread, picks the layout width and creates or
 * reinitializes the ParagraphView2 layout that all bounds, hit-test and paint calls read. A lazily
 * created Selection reports changes back through onSelectionChanged, which splits the primary
 * range into one range per laid out line and redraws. Input attributes for typed text are refilled
 * from the current element while the selection is marked active.
 */
package com.tf.thinkdroid.show.text;

import com.tf.drawing.TextFormat;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.common.imageutil.ImageCheck;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextElement;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.print.PrintCanvasRegistry;
import com.tf.thinkdroid.show.ShowUtils;

import java.awt.geom.Rectangle2D;
import java.util.Stack;

/**
 * The slide on the edit mode extends this class to support modified selection
 * model.
 */
public class RootView extends TFTextView implements SelectionListener {

    /**
     * Assigned by setDocument. The TEXT_FLOW property of its shape decides whether the view's
     * width or its height becomes the layout width.
     */
    protected DefaultStyledDocument document;

    /**
     * Wrapping width in document units, converted from device pixels with
     * ShowUtils.scaleFromDevice. updateTextBounds passes it to the layout.
     */
    protected float layoutWidth;
    
	/**
	 * Thread that last called setDocument. requestLayoutSafely and invalidateSafely compare
	 * against it; while it is still null, both always take the posting path.
	 */
	protected Thread uiThread = null;

    protected Selection selection;

    /**
     * Root of the laid out text. Its children are lines, and each line's children are
     * ParagraphView objects. It stays null until setDocument, and several methods use it without a
     * null check.
     */
    protected ParagraphView2 layout = null;

    /**
     * Multiplies document positions and sizes when they are converted into device-space text
     * bounds.
     */
    protected float zoomFactor = 1.0f;

    /**
     * Attributes applied to newly typed text. updateInputAttributes casts it to
     * SimpleAttributeSet, so any replacement given through setInputAttributes must be one.
     */
    protected MutableTextNode inputAttributes =
            AttributeSetCache.obtain();
    String label = null;

    /**
     * Device-pixel shift added to every bounds result and subtracted again in hitTest, so
     * painting, handle placement and touch mapping agree.
     */
    protected float offsetX = 0f;

    protected float offsetY = 0f;

    /**
     * canvasBounds, drawContext and clipRect are reused on every onDraw call instead of being
     * allocated per frame.
     */
    private Rectangle2D.Float canvasBounds = new Rectangle2D.Float();
    private TextPainter drawContext = new TextPainter();
    private Rect clipRect = new Rect();

    /**
     * Set through setComposing. SelectableRootView clears it when it draws a selection during
     * composition.
     */
    boolean composing = false;

    /**
     * Device-space box of the laid out text, recomputed by updateTextBounds.
     * setTextViewBoundsHeight can overwrite its height on its own.
     */
    protected Rectangle2D.Float textBounds = new Rectangle2D.Float();

    protected Rectangle2D.Float shapeViewBounds = new Rectangle2D.Float();
    
    /**
     * Chooses which selection handle SelectableRootView draws: the right one at the larger offset
     * when true, otherwise the left one.
     */
    protected boolean rightHandled = true;

    /**
     * Passed to the painter as imageUtil on each draw, for image loading cancellation.
     */
    protected ImageCheck cancelInfo;
    
    /**
     * @param context
     */
    public RootView(Context context) {
        super(context);
    }

    public final void setDocument(DefaultStyledDocument document, float width, float height, float zoom) {
    	uiThread = Thread.currentThread();
        // A nonzero TEXT_FLOW (treated as vertical text in SelectableRootView.onLayout) lays the
        // text out along the view height instead of its width.
        if(document.shape.getTextFormat().getIntProperty(TextFormat.TEXT_FLOW) != 0) {
        	this.layoutWidth = ShowUtils.scaleFromDevice(height);
        } else {
        	this.layoutWidth = ShowUtils.scaleFromDevice(width);        	
        }
        this.zoomFactor = zoom;
        this.document = document;

        // The layout object survives a later setDocument call and is only reinitialized with the
        // new root element.
        if(layout == null) {
            layout = new ParagraphView2(this.document, this);
        } else {
            layout.init(null, this.document.getRootElement());
        }

        // Both factories share one input connection bound to this view and document, so spannable
        // and editable buffers route edits through it.
        TextInputConnection connection = new TextInputConnection(this, document);
        setSpannableFactory(SelectionSpannableFactory.create(connection));
        setEditableFactory(SelectionEditableFactory.create(connection));
        setLongClickable(false);
        // The base view starts disabled. SelectableRootView.bindDocument re-enables it and makes
        // it clickable.
        setEnabled(false);
    }

    public final DefaultStyledDocument getDocument() {
        return document;
    }
    
    public void setComposing(boolean composing) {
        this.composing = composing;
    }

    public final void requestLayoutSafely() {
    	// The layout request runs directly on the recorded UI thread. From any other thread it is
    	// posted to this view's message queue.
    	if(uiThread == Thread.currentThread()) {
    		requestLayout();
        } else {
        	post(new Runnable() {
    			@Override
    			public void run() {
    				requestLayout();
    			}
            });        	
        }
    }

    public final void invalidateSafely() {
    	// Redraws immediately on the recorded UI thread; from other threads it uses
    	// postInvalidate.
    	if(uiThread == Thread.currentThread()) {
    		invalidate();
    	} else {
    		postInvalidate();
    	}        	
    }

    public void updateTextBounds() {
        // The layout is rerun at the current width before it is measured, so every call reflects
        // the latest text and width.
        layout.setWidth(layoutWidth);
        layout.layout(layoutWidth);
        float minX = 0.f, minY = 0.f;
        float maxWidth = 0.f, sumOfLineHeight = 0.f;
        for (int i = 0; i < layout.getChildCount(); i++) {
            LayoutElement line = layout.getChild(i);
            for (int j = 0; j < line.getChildCount(); j++) {
                ParagraphView paraView = (ParagraphView) line.getChild(j);
                // The left edge of each paragraph is its first-line offset at its device x
                // position, scaled by zoom. minX keeps the smallest of these.
                float paraViewMinX = paraView.getLineOffset(0, ShowUtils.scaleToDevice(paraView.positionX)) *  this.zoomFactor;
                // Only the very first paragraph of the first line supplies the top edge. It also
                // seeds minX, so a later paragraph can only move minX further left.
                if (i == 0 && j == 0) {
                    minY = ShowUtils.scaleToDevice((this.zoomFactor * (paraView.positionY)));
                    minX = paraViewMinX;
                }
                minX = Math.min(paraViewMinX, minX);
                // The width is the largest scaled indent over all paragraphs. The height is the
                // sum of all paragraph heights, and both are multiplied by zoom below.
                maxWidth = Math.max(ShowUtils.scaleToDevice(paraView.indent), maxWidth);
                sumOfLineHeight += ShowUtils.scaleToDevice(paraView.getHeight());
            }
        }
        // Example: minX 4, offsetX 12, zoom 2, largest indent 100 and heights 20+30 give x 16,
        // width 200 and height 100.
        textBounds.x = minX + this.offsetX;
        textBounds.y = minY + this.offsetY;
        textBounds.width = this.zoomFactor * (maxWidth);
        textBounds.height = this.zoomFactor * (sumOfLineHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base TextView draws first, and the laid out document is painted on top of it.
        super.onDraw(canvas);

        if (this.layout != null) {
            // Painting is limited to the canvas clip rectangle, copied into canvasBounds as x, y,
            // width and height.
            canvas.getClipBounds(this.clipRect);
            this.canvasBounds.x = clipRect.left;
            this.canvasBounds.y = clipRect.top;
            this.canvasBounds.width = clipRect.right - clipRect.left;
            this.canvasBounds.height = clipRect.bottom - clipRect.top;
            this.drawContext.canvas = canvas;
            // The pdfMode flag is taken from PrintCanvasRegistry for the current canvas each
            // frame, because the same painter is reused across canvases.
            this.drawContext.pdfMode = PrintCanvasRegistry.isNotPdf(drawContext.canvas);
            this.drawContext.antiAlias = true;
            this.drawContext.imageUtil = cancelInfo; // image loading
            float offsetX = this.offsetX;
            float offsetY = this.offsetY;
            layout.paint(drawContext, this.canvasBounds, offsetX, offsetY);
        }
    }

    public final Rectangle2D.Float getCharBounds(int offset, TextDirection bias, int state) {
        // Returns null before setDocument has built a layout, and also when the layout finds no
        // bounds for the offset.
        if (layout == null) {
            return null;
        }
        
        Rectangle2D.Float bounds = layout.getBounds(0, 0, offset, bias, state);
        if (bounds != null) {
            // The layout's rectangle is shifted in place by the view offset, turning layout
            // coordinates into view coordinates.
            bounds.setRect(bounds.x + offsetX, bounds.y + offsetY, bounds.width, bounds.height);
        }
        
        return bounds;
    }

    public final TextRange hitTest(float x, float y) {
        return hitTest(x, y, false);
    }
    
    public final TextRange hitTest(float x, float y, boolean ignoreBorder) {
        // This reverses getCharBounds: it removes the view offset first, then scales device pixels
        // to document units before hit testing.
        x -= offsetX;
        y -= offsetY;
        x = ShowUtils.scaleFromDevice(x);
        y = ShowUtils.scaleFromDevice(y);
        if (layout != null) {
            return layout.layoutRange(0, 0, x, y, ignoreBorder);
        }

        return null;
    }

    public final TextRange resolveRange(int state, TextRange latest, TextRange last) {
        if (layout != null) {
            // Returns null when no layout exists; otherwise the layout decides the range from
            // state and the two ranges.
            return layout.splitAt(state, latest, last);
        }

        return null;
    }

    public final float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        // Only an actual change requests a new layout. The text bounds are not recomputed until
        // updateTextBounds runs.
        if (this.zoomFactor != zoomFactor) {
            this.zoomFactor = zoomFactor;
            requestLayoutSafely();
        }
    }

    public void release() {
    }

    @Override
    public final boolean hasSelection() {
        // Stays false until getSelection has been called once, because the selection is created
        // lazily.
        return selection != null;
    }
    
    public final Selection getSelection() {
        // The first call creates the selection and registers this view as its only listener from
        // this class.
        if (selection == null) {
            selection = new Selection();
            selection.addListener(this);
        }
        return selection;
    }

    @Override
    public void onSelectionChanged(Selection sel) {
        // Per-line ranges are rebuilt before the redraw so that painting sees ranges matching the
        // new primary range.
        rebuildSelectionRanges();
        invalidateSafely();
    }

    public void onHighlightChanged(TextRange range) {
    }

    // The laid-out text's width (getLayoutLeft, getLayoutTop) and height (getLayoutRight,
    // getLayoutBottom) in device units, as their callers take them.
    public final float getLayoutLeft() {
        return ShowUtils.scaleToDevice(layout.getWidth());
    }

    public final float getLayoutRight() {
        return ShowUtils.scaleToDevice(layout.getHeight());
    }

    public final float getLayoutTop() {
        return ShowUtils.scaleToDevice(layout.getWidth());
    }

    public final float getLayoutBottom() {
        return ShowUtils.scaleToDevice(layout.getHeight());
    }

    public void setSize(float width, float height) {
        // Uses the same width-or-height rule as setDocument, but only stores the width; the next
        // updateTextBounds applies it.
        if(document.shape.getTextFormat().getIntProperty(TextFormat.TEXT_FLOW) != 0) {
        	layoutWidth = ShowUtils.scaleFromDevice(height);
        } else {
        	layoutWidth = ShowUtils.scaleFromDevice(width);
        }
    }

    public final void relayoutRows() {
        // Resets the root layout and then every row. Each child is cast to TextContent, so rows
        // must be of that type.
        layout.resetLayout();

        for (int i = 0; i < layout.getChildCount(); i++) {
            TextContent curRow = (TextContent) layout.getChild(i);

            curRow.resetLayout();
            curRow.recycle();
        }
    }

    public void setShapeViewBounds(Rectangle2D.Float floatBounds) {
        this.shapeViewBounds = floatBounds;
    }
    
    public final float getTextWidth() {
        // Returns 0 when there are no bounds; otherwise returns the width from the last
        // updateTextBounds or height override.
        if(textBounds != null)
            return textBounds.width;
        return 0;
    }

    public final float getTextHeight() {
        if(textBounds != null)
            return textBounds.height;
        return 0;
    }
    
    public void setTextViewBoundsHeight(float height) {    
        // The height is scaled to device pixels before zoom is applied. Example: height 10 at zoom
        // 2 gives 2 * scaleToDevice(10).
        this.textBounds.height = (this.zoomFactor * (ShowUtils.scaleToDevice(height)));
    }
    
    public final boolean isRightHandled() {
		return rightHandled;
	}
    
    public void setRightHandler(boolean direction) {
		this.rightHandled = direction;
	}

    /**
     * Reloads the input attributes from the document element of this view
     * while the selection is active.
     */
    public final void updateInputAttributes() {
        if (getSelection().isActive()) {
            SimpleAttributeSet attributes = getSelection().getAttributes();
            // The attributes are refilled when the selection carries no attribute set or carries
            // one that differs from the current input attributes.
            if (attributes == null || !inputAttributes.equals(attributes)) {
                ((SimpleAttributeSet) inputAttributes).removeAllAttributes();
                // The current element's content is copied into the input attributes, then
                // attribute keys 22, 23, 19 and 18 are removed.
                TextElement element = TextElementLocator.getCurrentElement(this);
                ((SimpleAttributeSet) inputAttributes).addAttributes(element.getContent());
                ((SimpleAttributeSet) inputAttributes).removeAttribute(22);
                ((SimpleAttributeSet) inputAttributes).removeAttribute(23);
                ((SimpleAttributeSet) inputAttributes).removeAttribute(19);
                ((SimpleAttributeSet) inputAttributes).removeAttribute(18);
                getSelection().setActive(false);
            }
        }
    }

    public final MutableTextNode getInputAttributes() {
        // Refreshes the input attributes before returning them, so callers see the current
        // element's values.
        updateInputAttributes();
        return inputAttributes;
    }

    public void setInputAttributes(MutableTextNode inputAttributes) {
        this.inputAttributes = inputAttributes;
    }

	@Override
	public boolean onCheckIsTextEditor() {
		// Returns false, which also blocks the soft-keyboard branch in
		// SelectableRootView.onTouchEvent unless a subclass overrides this method.
		return false;
	}
	
	/**
	 * Sets to handle image loading cancellation.
	 * @param cancelInfo ImageCheck instance.
	 */
	public void setCancelInfo(ImageCheck cancelInfo) {
		this.cancelInfo = cancelInfo;
	}
	
    /**
     * Splits the primary range into one range per laid out line.
     */
    public final void rebuildSelectionRanges() {
        // Expects a selection whose primary range is set. Each laid out line run is compared
        // against the primary range [left, right] in absolute offsets.
        TextRange primary = selection.getPrimaryRange();
        Stack<TextRange> ranges = new Stack<TextRange>();
        int left = primary.start();
        int right = primary.end();
        // The state at each end comes from whichever of mark or dot sits at that end, so a
        // backward selection keeps the correct states.
        int leftState = (primary.mark == left ? primary.markState : primary.dotState);
        int rightState = (primary.dot == right ? primary.dotState : primary.markState);
        TextRun content = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            LayoutElement line = layout.getChild(i);

            for (int j = 0; j < line.getChildCount(); j++) {
                ParagraphView para = (ParagraphView) line.getChild(j);

                for (int k = 0; k < para.lines.size(); k++) {
                    content = para.getLine(k);
                    // Run offsets are relative to their line, so the line's start offset is added
                    // to get document offsets.
                    int start = line.getStartOffset() + content.start;
                    int end = line.getStartOffset() + content.end;
                    // Case for a single run that contains the whole selection: one range from left
                    // to right keeps both end states.
                    if (start <= left && end > right) {
                        ranges.add(new TextRange(left,
                                TextDirection.FORWARD,
                                right,
                                TextDirection.BACKWARD,
                                leftState,
                                rightState));
                    } else if (start >= left && end <= right) {
                        if (start == left && end == right) {
                            ranges.add(new TextRange(start,
                                    TextDirection.FORWARD,
                                    end,
                                    TextDirection.BACKWARD,
                                    leftState,
                                    rightState));
                        } else {
                            if (start == left) {
                                if (leftState == 2) {
                                    ranges.add(new TextRange(start,
                                            TextDirection.FORWARD,
                                            end,
                                            TextDirection.BACKWARD,
                                            0,
                                            2));
                                    ranges.add(new TextRange(start,
                                            TextDirection.FORWARD,
                                            start,
                                            TextDirection.BACKWARD,
                                            1,
                                            1));
                                } else if (leftState == 1) {
                                    ranges.add(new TextRange(start,
                                            TextDirection.FORWARD,
                                            end,
                                            TextDirection.BACKWARD,
                                            1,
                                            2));
                                } else {
                                    ranges.add(new TextRange(start,
                                            TextDirection.FORWARD,
                                            end,
                                            TextDirection.BACKWARD,
                                            0,
                                            2));
                                }

                            } else if (end == right) {
                                if (rightState == 2) {
                                    ranges.add(new TextRange(start,
                                            TextDirection.FORWARD,
                                            end,
                                            TextDirection.BACKWARD,
                                            1,
                                            2));

                                } else if (rightState == 1) {
                                    ranges.add(new TextRange(start,
                                            TextDirection.FORWARD,
                                            end,
                                            TextDirection.BACKWARD,
                                            0,
                                            2));
                                    ranges.add(new TextRange(end,
                                            TextDirection.FORWARD,
                                            end,
                                            TextDirection.BACKWARD,
                                            1,
                                            1));
                                } else {
                                    ranges.add(new TextRange(start,
                                            TextDirection.FORWARD,
                                            end,
                                            TextDirection.BACKWARD,
                                            0,
                                            2));
                                }
                            } else {
                                ranges.add(new TextRange(start,
                                        TextDirection.FORWARD,
                                        end,
                                        TextDirection.BACKWARD,
                                        0,
                                        2));
                            }
                        }
                    } else if (end > left && start < left) {
                        ranges.add(new TextRange(left,
                                TextDirection.FORWARD,
                                end,
                                TextDirection.BACKWARD,
                                0,
                                2));

                    } else if (start < right && end > right) {
                        ranges.add(new TextRange(start,
                                TextDirection.FORWARD,
                                right,
                                TextDirection.BACKWARD,
                                0,
                                0));
                    }
                }
            }
        }
        
        // Runs that do not touch the selection add nothing. Selection.setRanges sorts the
        // collected ranges and replaces the stored ones.
        selection.setRanges(ranges);
    }

}
