/*
 * Tracks a selection of drawing shapes on screen. It draws edit handles around them and turns
 * touch gestures into moves, corner resizes, connector end-point drags and rotations of those
 * handles. loadHandles builds one Handle per shape in selection order from the host's bounds and
 * angle, so a handle index is also a shape index. A drag starts with hitTest, which picks a handle
 * and a mode code, then setDragMode, which snapshots the handles. Each onScroll recomputes the
 * live handles from that snapshot and the total pointer offset, and onTouchUp compares the two
 * lists, reloads from the host on a change and returns to mode 0. A second pointer goes through
 * onPointerDown and onPointerUp, which change the selection through selectAt.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.common.util.GeometryUtil;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeUtil;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class ShapeTrack extends TransformHandles {
    /**
     * One Handle per shape of the current selection, in the selection's order; rebuilt by
     * loadHandles and edited in place during drags.
     */
    protected ArrayList handles;
    /**
     * Handles as they were when the current drag mode began; onScroll computes from these so each
     * scroll event starts from the same base instead of adding up.
     */
    protected ArrayList snapshot;
    /**
     * Index, into both handles and snapshot, of the handle hitTest matched, or -1 when none
     * matched.
     */
    protected int hitIndex;
    /**
     * dragX and dragY hold the total pointer offset since the gesture's first event, not the step
     * of a single event.
     */
    protected float dragX;
    protected float dragY;
    /**
     * Set while moving when the pointer has strayed less than 20 px on each axis from where it
     * started.
     */
    protected boolean tapped;
    /**
     * When true, selectAt takes the single-select path even while gestureActive is set; that path
     * clears it again.
     */
    protected boolean pendingSelect;
    /**
     * Public flag read by selectAt and both pointer handlers; selectAt clears it when a touch
     * finds no shape.
     */
    public boolean gestureActive;
    protected Context context;
    /**
     * The one shape treated as primary; set whenever the selection narrows to a single shape and
     * cleared with the selection.
     */
    protected IShape selectedShape;
    /**
     * Shape under the second pointer, kept by onPointerDown only if it belongs to a multi-shape
     * selection; selectAt can make it primary again.
     */
    protected IShape anchorShape;
    protected final ShapeHost host;

    /**
     * Casts to ShapeContainer, so any other target type raises ClassCastException; null passes
     * through and clears the selection.
     */
    @Override
    public void setTarget(Object object) {
        this.setShapeRange((ShapeContainer)object);
    }

    /**
     * Unlike setTarget, this rebuilds the handles from the host and leaves the selection itself
     * alone.
     */
    @Override
    public final void loadTarget(Object object) {
        this.loadHandles((ShapeContainer)object);
    }

    /**
     * Starts with empty handle and snapshot lists, zero offsets and all flags off; null goes to
     * the superclass as its second argument.
     */
    public ShapeTrack(Context context, ShapeHost host, int type) {
        super(context, null, type);
        this.handles = new ArrayList();
        this.snapshot = new ArrayList();
        this.dragX = 0.0F;
        this.dragY = 0.0F;
        this.tapped = false;
        this.pendingSelect = false;
        this.gestureActive = false;
        this.context = context;
        this.host = host;
    }

    /**
     * Works out the new selection after a touch at (x, y) and applies it through setShapeRange. In
     * mode 8, or during a gesture not waiting for a single select, the touched shape is toggled in
     * or out of the current selection; otherwise it replaces the selection. Outside the toggle
     * branch a touch on empty space leaves the range empty, so the selection becomes null; inside
     * it the selection is kept unless a gesture is active.
     */
    @Override
    public void selectAt(float x, float y) {
        ShapeContainer range = new ShapeRange();
        IShape hit = (IShape)this.host.findTarget(x, y);
        if (this.getDragMode() == 8 || this.gestureActive && !this.pendingSelect) {
            // Toggle the touched shape within the current selection.
            ShapeContainer current = new ShapeRange();
            ShapeContainer selection = (ShapeContainer)this.target;
            boolean addHit;
            if (selection != null) {
                // range receives the shapes that will be edited and current a second copy that is
                // walked, so removing from range cannot disturb the loop.
                for(int index = 0; index < selection.size(); ++index) {
                    range.addShape(selection.getShapeByOrder(index));
                    current.addShape(selection.getShapeByOrder(index));
                }

                addHit = true;
                for(int index = 0; index < current.size(); ++index) {
                    IShape shape = current.getShapeByOrder(index);
                    // Touched shape is already selected: during a gesture it is dropped and
                    // becomes the anchor; if it is the primary shape it stays and the anchor
                    // becomes primary; any other selected shape is dropped.
                    if (shape.equals(hit)) {
                        if (this.gestureActive) {
                            range.removeShape(shape);
                            this.anchorShape = hit;
                            addHit = false;
                        } else if (hit.equals(this.selectedShape)) {
                            this.selectedShape = this.anchorShape;
                            addHit = false;
                        } else {
                            range.removeShape(shape);
                            addHit = false;
                        }
                    }
                }
            } else {
                addHit = true;
            }

            // An unselected shape is added. Example with A primary: selection {A}, touching B in
            // mode 8 gives {A, B}; touching B again drops it and gives {A}.
            if (addHit && hit != null) {
                range.addShape(hit);
            }
        } else {
            // Single select: the touched shape alone becomes the selection and the primary shape.
            if (hit != null) {
                this.pendingSelect = false;
                this.selectedShape = hit;
                range.addShape(hit);
            }
        }

        // An empty range is turned into null so setShapeRange also clears the primary shape.
        ShapeContainer result = range.size() > 0 ? range : null;
        // A gesture ends when a touch finds no shape, and it drops the whole selection with it.
        if (this.gestureActive && hit == null) {
            this.gestureActive = false;
            result = null;
        }

        this.setShapeRange(result);
    }

    /**
     * Hands the range to the superclass as its target, then keeps selectedShape in step: a
     * one-shape range makes that shape primary, null clears it, and a larger range leaves the
     * previous primary shape as it was.
     */
    public void setShapeRange(ShapeContainer range) {
        super.setTarget(range);
        if (range != null) {
            if (range.size() == 1) {
                this.selectedShape = range.getShapeByOrder(0);
            }
        } else {
            this.selectedShape = null;
        }

    }

    /**
     * Rebuilds handles from the host, one per shape in range order, so handle i describes
     * range.getShapeByOrder(i) and hitIndex can address both lists. A null or empty range just
     * empties the list. Each shape's rotate flag is brought in line with what the host reports
     * before its handle is made.
     */
    public final void loadHandles(ShapeContainer range) {
        if (range != null && range.size() > 0) {
            this.handles.clear();

            for(int index = 0; index < range.size(); ++index) {
                IShape shape = range.getShapeByOrder(index);
                RectF shapeBounds;
                float angle;
                boolean rotatable;
                if (shape != null) {
                    shapeBounds = this.host.getBounds(shape);
                    angle = this.host.getAngle(shape);
                    rotatable = this.host.isRotatable(shape);
                    // Writes only on a mismatch, so shapes already in step are left untouched.
                    if (shape.isRotateOK() != rotatable) {
                        shape.setRotateOK(rotatable);
                    }
                } else {
                    shapeBounds = null;
                    rotatable = false;
                    angle = 0.0F;
                }

                Handle handle = new Handle();
                // The host's rectangle is copied into a new RectF so later edits to handle bounds
                // never change the host's object.
                RectF bounds = new RectF();
                if (shapeBounds == null) {
                    bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
                } else {
                    bounds.set(shapeBounds.left, shapeBounds.top, shapeBounds.right, shapeBounds.bottom);
                }

                // Shape types 20 and 32 are edited by their two end points.
                int shapeType = shape.getShapeType();
                boolean connector = shapeType == 20 || shapeType == 32;
                handle.bounds = bounds;
                handle.angle = angle;
                // Connector handles never get a rotation control, even when the host allows
                // rotation.
                handle.rotatable = connector ? false : rotatable;
                handle.connector = connector;
                // The flips decide which diagonal of the bounds a connector's line runs along.
                handle.flipH = shape.isFlipH();
                handle.flipV = shape.isFlipV();
                this.handles.add(handle);
                this.invalidateSelf();
            }
        } else {
            this.handles.clear();
            this.invalidateSelf();
        }

    }

    /**
     * Clears the selection and primary shape, then returns to mode 0, which replaces the snapshot
     * with one empty handle.
     */
    @Override
    public final void reset() {
        this.setShapeRange((ShapeContainer)null);
        this.setDragMode(0);
    }

    /**
     * Draws nothing without a target and handles. Ordinary shapes use the superclass's handle
     * drawing; connectors get a line between two end points with a resize bitmap on each.
     */
    @Override
    public void draw(Canvas canvas) {
        if (this.target != null && this.handles != null && this.handles.size() > 0) {
            for(int i = 0; i < this.handles.size(); ++i) {
                Handle handle = (Handle)this.handles.get(i);
                if (!handle.connector) {
                    this.drawHandles(canvas, handle.bounds, handle.angle, handle.rotatable);
                } else {
                    RectF bounds = handle.bounds;
                    float startX;
                    float endX;
                    // Flips swap the ends: a horizontal flip starts the line on the right, a
                    // vertical flip starts it at the bottom, so flipH alone draws from top-right
                    // to bottom-left.
                    if (handle.flipH) {
                        startX = bounds.right;
                        endX = bounds.left;
                    } else {
                        startX = bounds.left;
                        endX = bounds.right;
                    }

                    float startY;
                    float endY;
                    if (handle.flipV) {
                        startY = bounds.bottom;
                        endY = bounds.top;
                    } else {
                        startY = bounds.top;
                        endY = bounds.bottom;
                    }

                    int radius = this.handleRadius;
                    Paint paint = this.paint;
                    // The rotation is about the line's midpoint, which is the bounds' center, and
                    // restore undoes it so later handles draw unrotated.
                    canvas.save();
                    canvas.rotate(handle.angle, (startX + endX) * 0.5F, (startY + endY) * 0.5F);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(-16756153);
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(resizeHandle, startX - (float)radius, startY - (float)radius, paint);
                    canvas.drawBitmap(resizeHandle, endX - (float)radius, endY - (float)radius, paint);
                    canvas.restore();
                }
            }
        }

    }

    /**
     * Returns a mode code for the touch and records the matching handle in hitIndex. Ordinary
     * handles are tested by the superclass; for connectors codes 2 to 5 are the four corners,
     * matched only at the two corners the line joins, and 1 is the shape's body. The loop stops at
     * the first handle whose code is 1 to 6.
     */
    @Override
    public int hitTest(MotionEvent event) {
        int result = 0;
        this.hitIndex = -1;
        ShapeContainer selection = (ShapeContainer)this.target;
        if (selection != null && this.handles != null && this.handles.size() > 0) {
            for(int index = 0; index < this.handles.size(); ++index) {
                Handle handle = (Handle)this.handles.get(index);
                RectF bounds = handle.bounds;
                float angle = handle.angle;
                boolean rotatable = handle.rotatable;
                if (!handle.connector) {
                    result = this.hitTestHandle(event, bounds, angle, rotatable);
                } else {
                    boolean flipH = handle.flipH;
                    boolean flipV = handle.flipV;
                    float left = bounds.left;
                    float top = bounds.top;
                    float right = bounds.right;
                    float bottom = bounds.bottom;
                    // Tolerance is twice the handle radius: with a radius of 10 a touch counts
                    // within 20 px of a corner on both axes.
                    float tolerance = this.handleRadius * 2;
                    float centerX = (left + right) * 0.5F;
                    float centerY = (top + bottom) * 0.5F;
                    float x = event.getX();
                    float y = event.getY();
                    // The touch is rotated back by the handle's angle about its center so corners
                    // can be compared with the unrotated bounds.
                    if (angle != 0.0F) {
                        float[] point = new float[]{x, y};
                        Matrix matrix = new Matrix();
                        matrix.setRotate(-angle, centerX, centerY);
                        matrix.mapPoints(point);
                        x = point[0];
                        y = point[1];
                    }

                    // When exactly one flip is set the line joins bottom-left (code 4) and
                    // top-right (code 3); otherwise it joins top-left (code 2) and bottom-right
                    // (code 5), matching the end points draw uses.
                    if (flipH ^ flipV) {
                        if (Math.abs(y - bottom) < tolerance && Math.abs(x - left) < tolerance) {
                            result = 4;
                        } else if (Math.abs(y - top) < tolerance && Math.abs(x - right) < tolerance) {
                            result = 3;
                        }
                    } else if (Math.abs(y - bottom) < tolerance && Math.abs(x - right) < tolerance) {
                        result = 5;
                    } else if (Math.abs(y - top) < tolerance && Math.abs(x - left) < tolerance) {
                        result = 2;
                    }

                    // No end point hit: a touch on a shape counts as a body hit (code 1), and with
                    // a single selection it must be the primary shape itself. The raw, unrotated
                    // touch position is used here.
                    if (result == 0) {
                        IShape shape = (IShape)this.host.findTarget(event.getX(), event.getY());
                        if (selection.size() == 1) {
                            if (shape == this.selectedShape) {
                                result = 1;
                            }
                        } else if (shape != null) {
                            result = 1;
                        }
                    }
                }

                // Codes outside 1 to 6 let the search go on to the next handle.
                if (result == 5 || result == 4 || result == 3 || result == 2 || result == 6 || result == 1) {
                    this.hitIndex = index;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Takes a snapshot only when the mode actually changes, so repeated calls with the same mode
     * keep the drag's starting state. Mode 0 stores a single empty handle; any other mode copies
     * every handle.
     */
    @Override
    protected final void setDragMode(int mode) {
        if (mode != this.dragMode) {
            this.snapshot.clear();
            if (mode == 0) {
                Handle empty = new Handle();
                RectF bounds = new RectF();
                bounds.setEmpty();
                empty.bounds = bounds;
                empty.angle = 0.0F;
                this.snapshot.add(empty);
            } else {
                for(int i = 0; i < this.handles.size(); ++i) {
                    Handle copy = new Handle();
                    // The copy shares the handle's RectF; the shared rectangle keeps its starting
                    // values because drags replace handle bounds with new RectF objects rather
                    // than editing them. The rotatable flag is not copied; onScroll reads it from
                    // the live handles.
                    copy.bounds = ((Handle)this.handles.get(i)).bounds;
                    copy.angle = ((Handle)this.handles.get(i)).angle;
                    copy.connector = ((Handle)this.handles.get(i)).connector;
                    copy.flipH = ((Handle)this.handles.get(i)).flipH;
                    copy.flipV = ((Handle)this.handles.get(i)).flipV;
                    this.snapshot.add(copy);
                }
            }

            this.dragMode = mode;
        }

    }

    /**
     * Applies a drag to the live handles from the snapshot. It declines in mode 0, in mode 8,
     * without a target, or when the snapshot does not have one entry per handle; otherwise it
     * redraws and returns true. Mode 6 rotates, mode 1 moves every handle, and modes 2 to 5 drag a
     * corner of the hit handle.
     */
    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
        boolean handled;
        int mode = this.dragMode;
        if (mode == 8) {
            handled = false;
        } else if (mode != 0 && this.target != null && this.handles.size() == this.snapshot.size()) {
            if (mode == 6 && this.hitIndex != -1) {
                Handle pivot = (Handle)this.snapshot.get(this.hitIndex);
                float x = current.getX();
                float y = current.getY();
                float centerX = pivot.bounds.centerX();
                // Pointer angle in degrees around the pivot's center, from atan2 in screen
                // coordinates where y grows downward.
                float pointerAngle = (float)(Math.atan2(y - pivot.bounds.centerY(), x - centerX) * 180.0D / 3.141592653589793D);
                float startAngle = pivot.angle;

                for(int i = 0; i < this.handles.size(); ++i) {
                    if (((Handle)this.handles.get(i)).rotatable) {
                        // Maps the pointer to an angle with straight up as 0: above the center
                        // atan2 gives -90 and (450 - 90) % 360 = 0; to the right it gives 0 and
                        // 450 % 360 = 90. Each rotatable handle keeps its starting offset from the
                        // pivot, so the pivot lands exactly on the pointer angle. Java's % keeps
                        // the sign, so results lie within (-360, 360).
                        float angle = (((Handle)this.snapshot.get(i)).angle - startAngle + (450.0F + pointerAngle) % 360.0F) % 360.0F;
                        ((Handle)this.handles.get(i)).angle = angle;
                    }
                }
            } else {
                // Total offset from the first event, applied to snapshot bounds, so the result
                // does not drift however many scroll events arrive.
                this.dragX = current.getX() - start.getX();
                this.dragY = current.getY() - start.getY();
                if (mode == 1) {
                    int moveX = Math.abs((int)(start.getX() - current.getX()));
                    int moveY = Math.abs((int)(start.getY() - current.getY()));
                    // Movement under 20 px on both axes still counts as a tap; an offset of (12,
                    // -19) sets tapped, (12, 20) does not.
                    this.tapped = moveX < 20 && moveY < 20;

                    // Moving shifts every handle, connectors included, by the same offset.
                    for(int i = 0; i < this.handles.size(); ++i) {
                        RectF bounds = ((Handle)this.snapshot.get(i)).bounds;
                        float left = bounds.left + this.dragX;
                        float top = bounds.top + this.dragY;
                        float right = bounds.right + this.dragX;
                        float bottom = bounds.bottom + this.dragY;
                        RectF moved = new RectF();
                        moved.set(left, top, right, bottom);
                        ((Handle)this.handles.get(i)).bounds = moved;
                    }
                } else if (this.hitIndex != -1) {
                    Handle origin = (Handle)this.snapshot.get(this.hitIndex);
                    RectF originBounds = origin.bounds;
                    float originAngle = origin.angle;
                    float dx = this.dragX;
                    float dy = this.dragY;
                    if (originAngle != 0.0F) {
                        // Express the drag in the shape's unrotated coordinates.
                        try {
                            // Example: at 90 degrees a screen drag of (0, 10) becomes (10, 0) in
                            // the shape's own axes, so the edge arithmetic below works on
                            // unrotated bounds. If the inverse fails, the screen offsets are used
                            // as they are.
                            AffineTransform inverse = AffineTransform.getRotateInstance(Math.toRadians(originAngle), originBounds.centerX(),
                                    originBounds.centerY()).createInverse();
                            Point2D.Float from = new Point2D.Float(start.getX(), start.getY());
                            Point2D.Float to = new Point2D.Float(start.getX() + this.dragX, start.getY() + this.dragY);
                            inverse.transform(from, from);
                            inverse.transform(to, to);
                            dx = to.x - from.x;
                            dy = to.y - from.y;
                        } catch (NoninvertibleTransformException e) {
                            e.printStackTrace();
                        }
                    }

                    if (origin.connector) {
                        Handle before = (Handle)this.snapshot.get(this.hitIndex);
                        RectF beforeBounds = before.bounds;
                        float left = beforeBounds.left;
                        float top = beforeBounds.top;
                        float right = beforeBounds.right;
                        float bottom = beforeBounds.bottom;
                        switch(this.dragMode) {
                        case 2:
                            top += dy;
                            left += dx;
                            break;
                        case 3:
                            top += dy;
                            right += dx;
                            break;
                        case 4:
                            bottom += dy;
                            left += dx;
                            break;
                        case 5:
                            right += dx;
                            bottom += dy;
                            break;
                        default:
                            break;
                        }

                        Handle after = (Handle)this.handles.get(this.hitIndex);
                        float minX;
                        float maxX;
                        // If the moved corner crosses the fixed one, the bounds are normalised and
                        // the flip toggled so the line still ends at the dragged point. Example:
                        // left 0, right 100, dx 150 in mode 2 gives left 150 > right 100, so x
                        // spans 100 to 150 and flipH is toggled.
                        if (left > right) {
                            after.flipH = !before.flipH;
                            maxX = left;
                            minX = right;
                        } else {
                            after.flipH = before.flipH;
                            maxX = right;
                            minX = left;
                        }

                        float minY;
                        float maxY;
                        if (top > bottom) {
                            after.flipV = !before.flipV;
                            maxY = top;
                            minY = bottom;
                        } else {
                            after.flipV = before.flipV;
                            maxY = bottom;
                            minY = top;
                        }

                        float beforeAngle = before.angle;
                        // Shapes are drawn rotated about their own center, but the edit was made
                        // about the old center. Rotating the rectangle about the old center and
                        // taking its bounding box shows where its center must appear; rotating
                        // back about that point gives a same-size rectangle centred there.
                        if (beforeAngle != 0.0F) {
                            try {
                                Rectangle2D rect = new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY);
                                AffineTransform rotation = AffineTransform.getRotateInstance(Math.toRadians(beforeAngle), beforeBounds.centerX(),
                                        beforeBounds.centerY());
                                GeneralPath path = GeometryUtil.toPath(rect);
                                path.transform(rotation);
                                Rectangle2D rotated = path.getBounds2D();
                                path.transform(AffineTransform.getRotateInstance(Math.toRadians(beforeAngle), rotated.getCenterX(), rotated.getCenterY()).createInverse());
                                Rectangle2D restored = path.getBounds2D();
                                minX = (float)restored.getX();
                                minY = (float)restored.getY();
                                maxX = (float)(minX + rect.getWidth());
                                maxY = (float)(minY + rect.getHeight());
                                GeometryUtil.release(path);
                            } catch (NoninvertibleTransformException e) {
                                e.printStackTrace();
                            }
                        }

                        RectF updated = new RectF();
                        updated.set(minX, minY, maxX, maxY);
                        after.bounds = updated;
                    } else {
                        // Ordinary shapes resize through resizeShapes, which also scales the other
                        // selected shapes.
                        this.resizeShapes(start, dx, dy);
                    }
                }
            }

            this.invalidateSelf();
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Resizes the hit handle's snapshot rectangle by (dx, dy) at the dragged corner, keeping each
     * side at least two handle radii long. It then turns that change into a RatioBounds and
     * applies it to every non-connector handle, each from its own snapshot. Connector handles keep
     * their current bounds.
     */
    private void resizeShapes(MotionEvent event, float dx, float dy) {
        float minSize = this.handleRadius * 2;
        RectF origin = ((Handle)this.snapshot.get(this.hitIndex)).bounds;
        float left = origin.left;
        float top = origin.top;
        float right = origin.right;
        float bottom = origin.bottom;
        switch(this.dragMode) {
        case 2:
            // Example: with a radius of 10, minSize is 20; if right is 100 and left + dx is 95,
            // left becomes min(95, 80) = 80.
            left = Math.min(left + dx, right - minSize);
            top = Math.min(top + dy, bottom - minSize);
            break;
        case 3:
            top = Math.min(top + dy, bottom - minSize);
            right = Math.max(right + dx, left + minSize);
            break;
        case 4:
            left = Math.min(left + dx, right - minSize);
            bottom = Math.max(bottom + dy, top + minSize);
            break;
        case 5:
            right = Math.max(right + dx, left + minSize);
            bottom = Math.max(bottom + dy, top + minSize);
            break;
        default:
            break;
        }

        RectF resized = new RectF();
        resized.set(left, top, right, bottom);
        // ratio comes from ShapeUtil, given the original and resized rectangles of the hit shape;
        // below, its fields are used as fractions of each shape's width and height, measured from
        // that shape's left and top.
        RatioBounds ratio = ShapeUtil.toRatioBounds(new Rectangle2D.Float(origin.left, origin.top, origin.right - origin.left,
                origin.bottom - origin.top), new Rectangle2D.Float(resized.left, resized.top, resized.right - resized.left,
                resized.bottom - resized.top));

        for(int i = 0; i < this.handles.size(); ++i) {
            Handle handle = (Handle)this.snapshot.get(i);
            if (!handle.connector) {
                RectF bounds = handle.bounds;
                float shapeLeft = bounds.left;
                float shapeTop = bounds.top;
                float shapeRight = bounds.right;
                float shapeBottom = bounds.bottom;
                float angle = handle.angle;
                // A rotated shape gets the drag re-expressed in its own axes, from the first
                // event's position and the total offset.
                if (angle != 0.0F) {
                    try {
                        AffineTransform inverse = AffineTransform.getRotateInstance(Math.toRadians(angle), bounds.centerX(), bounds.centerY()).createInverse();
                        Point2D.Float from = new Point2D.Float(event.getX(), event.getY());
                        Point2D.Float to = new Point2D.Float(event.getX() + this.dragX, event.getY() + this.dragY);
                        inverse.transform(from, from);
                        inverse.transform(to, to);
                        dx = to.x - from.x;
                        dy = to.y - from.y;
                    } catch (NoninvertibleTransformException e) {
                        e.printStackTrace();
                    }
                }

                // Scale each shape by the ratio of the dragged one, or move by the drag when there is no ratio.
                switch(this.dragMode) {
                case 2:
                    shapeLeft += dx;
                    shapeTop += dy;
                    // A non-zero ratio overrides the plain offset: new left = left + ratio.left ×
                    // width, so bounds 0 to 200 with ratio.left 0.25 give a left of 50.
                    if (ratio.left != 0.0D || ratio.top != 0.0D) {
                        shapeLeft = bounds.left + (float)ratio.left * (bounds.right - bounds.left);
                        shapeTop = bounds.top + (float)ratio.top * (bounds.bottom - bounds.top);
                    }

                    // Clamps keep at least minSize between opposite sides, as for the hit shape.
                    shapeLeft = Math.min(shapeLeft, shapeRight - minSize);
                    shapeTop = Math.min(shapeTop, shapeBottom - minSize);
                    break;
                case 3:
                    shapeTop += dy;
                    shapeRight += dx;
                    if (ratio.top != 0.0D || ratio.right != 0.0D) {
                        shapeTop = bounds.top + (float)ratio.top * (bounds.bottom - bounds.top);
                        // Right and bottom are also measured from left and top, so ratio.right 1.1
                        // on a shape spanning 0 to 200 gives a right of 220.
                        shapeRight = bounds.left + (float)ratio.right * (bounds.right - bounds.left);
                    }

                    shapeTop = Math.min(shapeTop, shapeBottom - minSize);
                    shapeRight = Math.max(shapeRight, shapeLeft + minSize);
                    break;
                case 4:
                    shapeLeft += dx;
                    shapeBottom += dy;
                    if (ratio.left != 0.0D || ratio.bottom != 0.0D) {
                        shapeLeft = bounds.left + (float)ratio.left * (bounds.right - bounds.left);
                        shapeBottom = bounds.top + (float)ratio.bottom * (bounds.bottom - bounds.top);
                    }

                    shapeLeft = Math.min(shapeLeft, shapeRight - minSize);
                    shapeBottom = Math.max(shapeBottom, shapeTop + minSize);
                    break;
                case 5:
                    shapeRight += dx;
                    shapeBottom += dy;
                    if (ratio.right != 0.0D || ratio.bottom != 0.0D) {
                        shapeRight = bounds.left + (float)ratio.right * (bounds.right - bounds.left);
                        shapeBottom = bounds.top + (float)ratio.bottom * (bounds.bottom - bounds.top);
                    }

                    shapeRight = Math.max(shapeRight, shapeLeft + minSize);
                    shapeBottom = Math.max(shapeBottom, shapeTop + minSize);
                    break;
                default:
                    break;
                }

                // Same re-centering as for rotated connectors in onScroll, so the rotated shape
                // appears where the edit put it.
                if (angle != 0.0F) {
                    try {
                        Rectangle2D rect = new Rectangle2D.Float(shapeLeft, shapeTop, shapeRight - shapeLeft, shapeBottom - shapeTop);
                        AffineTransform rotation = AffineTransform.getRotateInstance(Math.toRadians(angle), bounds.centerX(), bounds.centerY());
                        GeneralPath path = GeometryUtil.toPath(rect);
                        path.transform(rotation);
                        Rectangle2D rotated = path.getBounds2D();
                        path.transform(AffineTransform.getRotateInstance(Math.toRadians(angle), rotated.getCenterX(), rotated.getCenterY()).createInverse());
                        Rectangle2D restored = path.getBounds2D();
                        shapeLeft = (float)restored.getX();
                        shapeTop = (float)restored.getY();
                        shapeRight = (float)(shapeLeft + rect.getWidth());
                        shapeBottom = (float)(shapeTop + rect.getHeight());
                        GeometryUtil.release(path);
                    } catch (NoninvertibleTransformException e) {
                        e.printStackTrace();
                    }
                }

                // A fresh RectF leaves the snapshot's shared rectangle unchanged.
                RectF updated = new RectF();
                updated.set(shapeLeft, shapeTop, shapeRight, shapeBottom);
                ((Handle)this.handles.get(i)).bounds = updated;
            }
        }

    }

    /**
     * Ends any active drag. Mode 6 compares angles and other modes compare bounds between snapshot
     * and handles; on a difference the handles are rebuilt from the host's values for the
     * selection, then the mode returns to 0. Returns false only when no drag was active.
     */
    @Override
    public boolean onTouchUp(MotionEvent event) {
        boolean handled = false;
        if (this.dragMode == 6) {
            ShapeContainer selection = (ShapeContainer)this.target;
            ArrayList before = this.snapshot;
            ArrayList after = this.handles;
            boolean changed = false;
            if (before.size() == after.size()) {
                for(int i = 0; i < before.size(); ++i) {
                    if (((Handle)before.get(i)).angle != ((Handle)after.get(i)).angle) {
                        changed = true;
                        break;
                    }
                }
            }

            // Reloading replaces the locally edited handles, so the host's values decide what
            // shows after the drag.
            if (changed) {
                this.loadHandles(selection);
            }

            // Mode 0 replaces the snapshot with one empty handle, so onScroll stays idle until the
            // next drag sets a mode.
            this.setDragMode(0);
            handled = true;
        } else if (this.dragMode != 0) {
            ShapeContainer selection = (ShapeContainer)this.target;
            ArrayList before = this.snapshot;
            ArrayList after = this.handles;
            boolean changed = false;
            if (before.size() == after.size()) {
                for(int i = 0; i < before.size(); ++i) {
                    if (((Handle)after.get(i)).bounds.left != ((Handle)before.get(i)).bounds.left || ((Handle)after.get(i)).bounds.top != ((Handle)before.get(i)).bounds.top || ((Handle)after.get(i)).bounds.right != ((Handle)before.get(i)).bounds.right || ((Handle)after.get(i)).bounds.bottom != ((Handle)before.get(i)).bounds.bottom) {
                        changed = true;
                        break;
                    }
                }
            }

            if (changed) {
                this.loadHandles(selection);
            }

            this.setDragMode(0);
            handled = true;
        }

        return handled;
    }

    /**
     * Reacts to a second finger landing during a drag when no gesture is running, and records the
     * shape under it as anchorShape. With a selection, the anchor is kept only when the selection
     * has more than one shape and contains it; otherwise it becomes null. With no selection the
     * raw hit is kept.
     */
    @Override
    public boolean onPointerDown(MotionEvent event) {
        boolean handled = false;
        if (this.getDragMode() != 0 && event.getPointerCount() == 2 && !this.gestureActive) {
            int actionIndex = event.getActionIndex();
            float x = event.getX(actionIndex);
            float y = event.getY(actionIndex);
            this.anchorShape = (IShape)this.host.findTarget(x, y);
            ShapeContainer selection = (ShapeContainer)this.target;
            if (selection != null) {
                boolean found = false;

                for(int i = 0; i < selection.size(); ++i) {
                    IShape shape = selection.getShapeByOrder(i);
                    if (selection.size() > 1 && shape.equals(this.anchorShape)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    this.anchorShape = null;
                }
            }

            handled = true;
        }

        return handled;
    }

    /**
     * Handles the second finger lifting during a drag when no gesture is running. Lifting over a
     * shape other than the primary one switches to mode 8, which snapshots the handles, stops
     * onScroll and makes selectAt toggle that shape. The selection is then updated at that point,
     * and if no primary shape is left the drag ends in mode 0.
     */
    @Override
    public final boolean onPointerUp(MotionEvent event) {
        boolean handled = false;
        if (this.getDragMode() != 0 && event.getPointerCount() == 2 && !this.gestureActive) {
            int actionIndex = event.getActionIndex();
            float x = event.getX(actionIndex);
            float y = event.getY(actionIndex);
            if (this.getDragMode() != 0 && this.getDragMode() != 8 && this.selectedShape != this.host.findTarget(x, y)) {
                this.tapped = false;
                this.setDragMode(8);
            }

            this.selectAt(x, y);
            if (this.selectedShape == null) {
                this.setDragMode(0);
            }

            handled = true;
        }

        return handled;
    }
}
