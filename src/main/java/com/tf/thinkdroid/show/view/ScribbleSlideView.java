/*
 * Lets the user draw freehand strokes over the current slide and turns each stroke into a shape on
 * that slide. A RecognizeView overlay draws the live stroke. appendShape receives its recognized
 * result, shifts it by the scroll offset and passes it to the pad's add methods. addShape files a
 * scribble in the ScribbleDoc, both per slide and in one document-wide list, then builds a slide
 * shape from a text spec between attach and detach on the show undo manager and commits it. Line
 * settings are mirrored onto the overlay, and a resize rescales every stored path from the
 * previous view size.
 */
package com.tf.thinkdroid.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.common.view.GestureHelper;
import com.tf.thinkdroid.recognize.Constants;
import com.tf.thinkdroid.recognize.RecognizeView;
import com.tf.thinkdroid.recognize.ShapePathListener;
import com.tf.thinkdroid.recognize.TouchInterceptor;
import com.tf.thinkdroid.scribblepad.AttachableScribblePad;
import com.tf.thinkdroid.scribblepad.ScribbleShape;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;

public class ScribbleSlideView extends AttachableScribblePad implements ShapePathListener, TouchInterceptor {

    ShowActivity activity;
    
    private GestureHelper touchHandler;
    
    /**
     * Set through setScribbleDoc and read by addShape and onSizeChanged.
     */
    private ScribbleDoc scribbleDoc;
    protected LinearLayout buttonsLayout;
    
    protected RecognizeView recognizeView;
    /**
     * The previous view size, used as the base when stored paths are rescaled.
     */
    private int oldWidth = 0;
    private int oldHeight = 0;
    private boolean pendingDraw = false;
    
    private ScribbleShape currentShape2 = null;

    public ScribbleSlideView(Context context) {
        super(context);
    }

    public ScribbleSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScribbleSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are drawn only when a current slide view exists and has no animation attached.
        SlideView slideView = activity.getCurrentSlideView();
        if(slideView != null && slideView.getAnimation() == null){
            super.onDraw(canvas);
        }
    }    

    @Override
    public void setLineColor(int color) {
        // Each line setter copies its value onto the overlay and has it update its paint, so the
        // live stroke matches the stored one. strokeAlpha is the color's top byte, e.g. 0x80FF0000
        // gives 128.
        super.setLineColor(color);
        recognizeView.strokeColor = color;
        recognizeView.strokeAlpha = Color.alpha(color);
        recognizeView.updatePaint();
    }
    
    @Override
    public void setLineWidth(float lineWidth) {
        super.setLineWidth(lineWidth);
        recognizeView.strokeWidth = lineWidth;
        recognizeView.updatePaint();
    }
    
    @Override
    public void setLineCap(Paint.Cap lineCap) {
        super.setLineCap(lineCap);
        recognizeView.strokeCap = lineCap;
        recognizeView.updatePaint();
    }

    /**
     * Creates a drawing shape from a scribble shape.
     * @param context - the slide the shape is created on
     * @param shape - ScribbleShape
     * @param pixelScale - the current view scale
     * @return the created shape, or null if it could not be created
     */
    private IShape createShape(DrawingContext context, ScribbleShape shape, float pixelScale) {
        IShape newShape = null;
        try {
            // attach here, with detach and commit after the line format is set, brackets the
            // creation on the show undo manager. An IOException is only printed, skips detach and
            // commit, and returns newShape as it stands, which is null if the spec-based creation
            // did not complete.
            ShowActivity.getUndoManager2().showUndoManager.attach();
            final int shapeType = shape.shapeType;
            
            // Spec: view size, then the bounds of the stroke, then the path data
            StringBuilder specBuf = new StringBuilder(1024);
            
            // Derived from the inverse of the view scale. It scales the stroke bounds below and
            // the rectangle used for type 3.
            float devicePixelScale = ShowUtils.scaleFromDevice(1f/pixelScale);
            int width = getWidth();
            int height = getHeight();
            Float scale = devicePixelScale;
            // The first spec line is the view width and height, e.g. 800,600.
            specBuf.append(String.valueOf(width)).append(",")
               .append(String.valueOf(height));
            
            RectF boundingBox = new RectF();
            RectF pathBounds = new RectF();
            // With exact set to true, computeBounds measures the path's curves rather than its
            // control points. These bounds become the box that is written into the spec.
            shape.path.computeBounds(pathBounds, true);
            if (boundingBox.left == 0 && boundingBox.top == 0 &&
                    boundingBox.right == 0 && boundingBox.bottom == 0) {
                boundingBox.set(pathBounds);
            } else {
                float left = Math.min(boundingBox.left, pathBounds.left);
                float top = Math.min(boundingBox.top, pathBounds.top);
                float right = Math.max(boundingBox.right, pathBounds.right);
                float bottom = Math.max(boundingBox.bottom, pathBounds.bottom);
                boundingBox.set(Math.min(left, right), Math.min(top, bottom),
                        Math.max(left, right), Math.max(top, bottom));
            }
            // A zero scale leaves the bounds unscaled. Example: path bounds from 10,20 to 110,70
            // at scale 0.5 become 5,10 to 55,35.
            if (scale != null && scale.floatValue() != 0f) {
                boundingBox.left *= scale;
                boundingBox.top *= scale;
                boundingBox.right *= scale;
                boundingBox.bottom *= scale;
            }
            // The second line is left, top, width and height, rounded to ints. The example gives
            // 5,10,50,25, followed by the newline that precedes the path data writeTo appends.
            specBuf.append("\n").append(String.valueOf(Math.round(boundingBox.left))).append(",")
               .append(String.valueOf(Math.round(boundingBox.top))).append(",")
               .append(String.valueOf(Math.round(boundingBox.width())))
                    .append(",").append(String.valueOf(Math.round(boundingBox.height())));
            specBuf.append("\n");

            shape.writeTo(specBuf);
            
            boolean directional = shape.directional;

            // Maps the pad's cap to the LineFormat code: ROUND is 0, SQUARE is 1, and any other
            // cap, such as BUTT, is 2.
            int capType = lineCap == Paint.Cap.ROUND ? 0 :
                lineCap == Paint.Cap.SQUARE ? 1 : 2; 
            
            LineFormat format = new LineFormat();
            format.setLineCap(capType);

            // Type 20, and every directional stroke whatever its type, is built with type 20. A
            // flipped stroke is mirrored horizontally, turned by -180 degrees and given a straight
            // line path.
            if (shapeType == 20 || directional) {
                newShape = ShapeUtil.createShapesFromSpec(context, specBuf.toString(), null, spacingScale / pixelScale, 20);
                if (shape.flipped) {
                    newShape.setFlipH(true);
                    newShape.setRotation(-180.0);
                    ((AutoShape) newShape).setPath(ShapePath.LINE);
                }
                // Type 5 puts the arrowhead at the start; every other directional type puts it at
                // the end.
                if (directional) {
                    if (shapeType == 5) {
                        format.setStartArrowType(1);
                    } else {
                        format.setEndArrowType(1);
                    }
                }
                // The fill format is removed, so the shape shows only its line.
                newShape.remove(IShape.FILL_FORMAT);
            } else if (shapeType == 3) {
                RectF bounds = shape.bounds;
                RectangularBounds rb;
                
                // Type 3 is the value appendShape hands on for ellipses and circles. It uses the
                // stroke bounds scaled by devicePixelScale and truncated to ints, e.g. a left of
                // 33.9 at 0.5 gives x 16, or no rectangle when bounds is null.
                if (bounds != null) {
                    Rectangle r = new Rectangle();
                    r.x = (int) (bounds.left * devicePixelScale);
                    r.y = (int) (bounds.top * devicePixelScale);
                    r.width = (int) (bounds.width() * devicePixelScale);
                    r.height = (int) (bounds.height() * devicePixelScale);
                    rb = new RectangularBounds(r);
                } else {
                    rb = null;
                }
                newShape = ShapeUtil.createShapesFromSpec(context, specBuf.toString(), rb, spacingScale / pixelScale, shapeType);

                ((AutoShape) newShape).setPath(ShapePath.ELLIPSE);
                // The ellipse path replaces the path from the spec, and trimOffset becomes the
                // rotation.
                newShape.setRotation(shape.trimOffset);
            } else {
                // All other types keep the spec's path and are joined to the slide through
                // setContainer.
                newShape = ShapeUtil.createShapesFromSpec(context, specBuf.toString(), null, spacingScale / pixelScale, shapeType);
                newShape.setContainer(context);
            }

            // The format carries the cap for every branch, plus the arrowhead for directional
            // strokes.
            newShape.setLineFormat(format);
            ShowActivity.getUndoManager2().showUndoManager.detach();
            ShowActivity.getUndoManager2().showUndoManager.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newShape;
    }
    
    @Override
    public final void finishShape() {
        activity.getCurrentSlide();
        ShowActivity.notifyScribbleChanged();
    }
    
    @Override
    public final void addShape(ScribbleShape shape) {
        
        // The scribble is filed under the id of the slide shown now.
        int slideId = activity.getShowState().getCurrentSlide().slideId;
        
        // The scribble takes the pad's current line width before it is stored.
        shape.lineWidth = lineWidth;
        
        SlideController dc = activity.getShowState();
        // The id is turned into a document index, and the controller moves to that index if
        // another slide is current.
        int slideRef = ShowShapeUtil.getSlideIndexById(dc.getDocument().holder.document, slideId);
        if (dc.currentSlide != slideRef) {
            dc.goToSlide(slideRef);
        }
        
        ScribbleDoc doc2 = scribbleDoc;
        // The scribble goes into both the per-slide list and the document-wide list; onSizeChanged
        // rescales the document-wide list.
        ArrayList shapes = doc2.getShapesForSlide(slideId);
        shapes.add(shape);
        doc2.shapes.add(shape);
        
        // Only while that slide is current is the pad's shape list replaced with the slide's
        // scribbles, which now include the new one.
        if (activity.getShowState().getCurrentSlide().slideId == slideId){
            ArrayList viewShapes = doc2.getShapesForSlide(slideId);
            setShapes(viewShapes);
        }
        
        ShowActivity.notifyScribbleChanged();
        
        dc = activity.getShowState();
        ShowDoc showDoc = dc.getDocument().holder.document;
        // The slide shape is built on the slide found by id, sized with the scroller's current
        // scale.
        float pixelScale = activity.getScrollerHelper().getScale();
        DrawingContext context = showDoc.getSlide(dc.getDocument().holder.indexOf(slideId));
        IShape diagram = createShape(context, shape, pixelScale);
        
        if (diagram != null) {
            // The new shape's outer shadow is cleared and shapeViews maps the scribble to it
            // before it joins the slide. A null result adds nothing.
            diagram.setOuterShadowFormat(null);
            doc2.shapeViews.put(shape, diagram);
            ((Slide) context).addShape(diagram);
        }    
    }
    
    // Fits the recognize view to the scrolled slide frame
    private Runnable layoutRunnable = new Runnable(){
        
        @Override
        public void run() {
            RecognizeView recognizeView = ScribbleSlideView.this.recognizeView;
            if (recognizeView != null) {
                ShowScrollView scroll = (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
                FrameLayout viewlayout = (FrameLayout) scroll.getChildAt(0);

                // Copies the size and edges of the scroll view's child frame into the overlay's
                // params. It then lays the overlay out directly at the frame's bounds, so it fits
                // without another layout request.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recognizeView.getLayoutParams();
                
                params.width = viewlayout.getWidth();
                params.height = viewlayout.getHeight();
                
                params.leftMargin = viewlayout.getLeft();
                params.rightMargin = viewlayout.getRight();
                params.bottomMargin = viewlayout.getBottom();
                params.topMargin = viewlayout.getTop();
            
                recognizeView.layout(viewlayout.getLeft(), viewlayout.getTop(), viewlayout.getRight(), viewlayout.getBottom());
            }
        }
        
    };
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Handler handler = this.getHandler();
        
        // Posting runs the fit after the current layout pass has finished.
        handler.post(layoutRunnable);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        
        int oldWidth = this.oldWidth;
        int oldHeight = this.oldHeight;
        
        final int MIN_SIZE = 1;
        if (w == MIN_SIZE || h == MIN_SIZE) {
            ;// We don't need to handle the minimum view size (1x1)
        } else {
            ScribbleDoc doc = scribbleDoc;

            // Both sizes form rectangles at the origin, so the matrix scales by the size ratio.
            // E.g. going from 800x600 to 1200x900 scales every stored path by 1.5.
            RectF r1 = new RectF(0f, 0f, (float)oldWidth, (float)oldHeight);
            RectF r2 = new RectF(0f, 0f, (float)w, (float)h);
            ArrayList shapes = doc.shapes;
            float offsetX = r2.left - r1.left;
            float offsetY = r2.top - r1.top;
            float scaleX = r2.width() / r1.width();
            float scaleY = r2.height() / r1.height();
            Matrix matrixNew = new Matrix();
            matrixNew.postTranslate(-r1.left, -r1.top);
            matrixNew.postScale(scaleX, scaleY);
            matrixNew.postTranslate(r1.left + offsetX, r1.top + offsetY);
            for (Object shape : shapes) {
                ScribbleShape shape2 = (ScribbleShape) shape;
                shape2.path.transform(matrixNew);
                // Dash spacing goes through mapRadius so it scales with the paths; at a uniform
                // 1.5, a spacing of 4 becomes 6.
                shape2.dashSpacing = matrixNew.mapRadius(shape2.dashSpacing);
            }
        }
        
        // The new size becomes the base for the next resize, also when the 1x1 case skipped
        // scaling.
        this.oldWidth = w;
        this.oldHeight = h;
            
        RecognizeView recognizeView = this.recognizeView;
        if (recognizeView != null) {
            // After every size change the overlay takes the pad's line width again.
            recognizeView.strokeWidth = lineWidth;
            recognizeView.updatePaint();
        }
        
    }
    
    /**
     * Sets the base size from which the next onSizeChanged rescales stored paths.
     */
    public void setOldScribbleViewSize(int width, int height) {
        oldWidth = width;
        oldHeight = height;
    }

    @Override
    public final void appendShape(Constants._ShapeType shapeType, RectF rect, float length, Path curvePath, ArrayList pathPoints) {
        
        ShowActivity activity = this.activity;
        float adjX = 0f, adjY = 0f;
        // Each recognized result is shifted by the scroller's scroll offset, which is zero when no
        // scroller is found. E.g. a point at 10,10 with scroll 0,300 becomes 10,310.
        ShowScrollView scroll = (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
        if (scroll != null){
            adjX = scroll.getScrollX();
            adjY = scroll.getScrollY();
        }
        
        RecognizeView recognize = this.recognizeView;
        // strokePath is the overlay's raw stroke. The unknown case stores it, shifted in place,
        // and it is reset at the end for the next stroke.
        Path path = recognize.strokePath;
        
        if (shapeType == Constants._ShapeType.S_UNKNOWN) {
            Matrix matrixNew = new Matrix();
            matrixNew.postTranslate(adjX, adjY);
            path.transform(matrixNew);
            addPathShape(path, recognize.strokePaint);
        } else if (shapeType == Constants._ShapeType.S_ELLIPSE) {
            Matrix matrixNew = new Matrix();
            matrixNew.postTranslate(adjX, adjY);
            curvePath.transform(matrixNew);

            RectF newRect = new RectF(rect);
            newRect.left += adjX;
            newRect.right += adjX;
            newRect.top += adjY;
            newRect.bottom += adjY;

            addBoundedPathShape(curvePath, recognize.strokePaint, 3, length, newRect);
        } else {
            // Other types copy each point with the offset added and leave pathPoints untouched.
            // Arrows and lines become open curves, with the flag true only for arrows. Circles and
            // rectangles become typed shapes 3 and 1, triangles a closed shape, and anything else
            // plain points.
            ArrayList newPathPoints = new ArrayList();
            
            for (int i = 0; i < pathPoints.size(); i++) {
                PointF original = (PointF) pathPoints.get(i);
                PointF newPoint = new PointF(original.x + adjX, original.y + adjY); 
                newPathPoints.add(newPoint);
            }

            if (shapeType == Constants._ShapeType.S_ARROW){
                addCurveShape(newPathPoints, true);
            } else if (shapeType == Constants._ShapeType.S_LINE) {
                addCurveShape(newPathPoints, false);
            } else if (shapeType == Constants._ShapeType.S_CIRCLE) {
                addTypedShape(newPathPoints, 3);
            } else if (shapeType == Constants._ShapeType.S_RECTANGLE) {
                addTypedShape(newPathPoints, 1);
            } else if (shapeType == Constants._ShapeType.S_TRIANGLE) {
                addClosedShape(newPathPoints, true);
            } else {
                addPointsShape(newPathPoints);
            }
        }
        
        // Once the pad holds any shapes, finishShape reports the scribble change and the pad is
        // redrawn.
        final int SShapeSize = shapes.size();
        if (SShapeSize > 0) {
            shapes.get(SShapeSize - 1);
            finishShape();
            invalidate();
        }

        // Clearing and redrawing the overlay removes the live stroke once it has been handed over.
        path.reset();
        recognize.invalidate();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    public void setToggleDetectMode(boolean detectMode) {
        ShowPreferences.setShowDetectShapes(this.getContext(), detectMode);
        boolean detectShapes = ShowPreferences.isShowDetectShapes(this.getContext());
        // The preference is written and then read back. The field and the overlay change only when
        // the stored value differs from the current mode, and recognition is disabled whenever
        // detection is off.
        if (detectShapes != toggleDetectMode) {
            toggleDetectMode = detectShapes;
            recognizeView.setDisableRecognize(!toggleDetectMode);
        }
    }

    @Override
    public void setDrawingMode(boolean init) {
        super.setDrawingMode(init);
        
        RecognizeView recognizeView2 = recognizeView;
        if (recognizeView2 != null) {
            // The overlay is shown only in drawing mode and is GONE otherwise. Entering the mode
            // posts the same frame fit as layoutRunnable, here on the activity's handler.
            recognizeView2.setVisibility(init ? View.VISIBLE : View.GONE);
            
            if (init) {
                Handler handler = activity.getHandler();
                
                Runnable layoutRunnable = new Runnable() {
                
                    @Override
                    public void run() {
                        RecognizeView recognizeView = ScribbleSlideView.this.recognizeView;
                        if (recognizeView != null) {
                            ShowScrollView scroll = (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
                            FrameLayout viewlayout = (FrameLayout) scroll.getChildAt(0);
                            
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recognizeView.getLayoutParams();
                        
                            params.width = viewlayout.getWidth();
                            params.height = viewlayout.getHeight();
                            
                            params.leftMargin = viewlayout.getLeft();
                            params.rightMargin = viewlayout.getRight();
                            params.bottomMargin = viewlayout.getBottom();
                            params.topMargin = viewlayout.getTop();
                            
                            recognizeView.layout(viewlayout.getLeft(), viewlayout.getTop(), viewlayout.getRight(), viewlayout.getBottom());
                        }
                    }
                    
                };
                
                handler.post(layoutRunnable);
            }
        }
    }
    
    public void setScribbleDoc(ScribbleDoc doc) {
        scribbleDoc = doc;
    }
    
    public void setButtonsLinearLayout(LinearLayout buttons) {
        buttonsLayout = buttons;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        // In drawing mode, a touch inside the buttons layout's edges, bounds included, returns
        // true and any other touch returns false. Outside drawing mode every touch returns true.
        if (drawingMode) {
            recognizeView.updatePaint();
            
            LinearLayout buttonsLayout = this.buttonsLayout;
            if (buttonsLayout != null) {
                float x = event.getX();
                float y = event.getY();
                
                if (buttonsLayout.getLeft() <= x && x <= this.buttonsLayout.getRight()
                        && buttonsLayout.getTop() <= y && y <= this.buttonsLayout.getBottom()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
