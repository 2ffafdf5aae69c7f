/*
 * Draws a frame with four corner resize bitmaps, and optionally a rotation bitmap, around the
 * current target and turns drags on them into moves, resizes or a rotation. The TrackTarget
 * callback supplies each target's geometry, and loadTarget copies it into bounds, angle and
 * rotatable, which drawing and hit testing read. A gesture runs in order: onDown hit-tests and
 * records a drag mode with a snapshot of bounds and angle, onScroll rebuilds bounds or angle from
 * that snapshot and the total drag, and onTouchUp commits a rotation through the callback or
 * reloads the target's geometry.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.common.util.GeometryUtil;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.DensityUtils;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class TransformHandles extends TouchGestureListener {
    
    protected final int handleColor = 0xFF005247;
    protected final Paint paint;
    protected Bitmap resizeHandle, rotateHandle;
    protected final TrackTarget callback;
    
    // drawing
    public int handleSize;
    /**
     * Half of handleSize by integer division, so a size of 15 gives 7; it sets handle offsets and
     * hit tolerance.
     */
    protected int handleRadius;
    /**
     * Angle snapshot taken when a drag starts; onTouchUp passes it to applyRotation with the final
     * angle.
     */
    protected float startAngle;
    protected float angle;
    /**
     * Screen-space frame of the target before rotation; it is rotated by angle about its centre
     * when drawn.
     */
    protected final RectF bounds = new RectF();
    private boolean rotatable;
    
    // touching
    protected int dragMode;
    /**
     * Copy of bounds taken when a drag starts; onScroll always works from it, never from the live
     * bounds.
     */
    protected final RectF dragStartBounds = new RectF();

    @SuppressWarnings("deprecation")
    public TransformHandles(Context context, TrackTarget callback, int handleSize) {
        super(context);

        float density = context.getResources().getDisplayMetrics().density;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(handleColor);
        // One density-independent pixel wide.
        paint.setStrokeWidth(1f * density);
        paint.setStrokeCap(Paint.Cap.BUTT);

        resizeHandle = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.btn_handler_resize_new);
        rotateHandle = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.btn_handler_rotation_new);

        this.callback = callback;

    	handleRadius = handleSize / 2;
        this.handleSize = handleSize;
        this.paint = paint;
        this.angle = 0f;
    }
    
    public TransformHandles(Context context, TrackTarget callback) {
        // Default handle size of 7.5dp, rounded: density 2 gives 15 pixels and a radius of 7.
        this(context, callback, (int) Math.round(7.5 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Alpha and colour filters are ignored; drawing always uses the fixed handle paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
		// Without a target nothing is drawn; loadTarget leaves zero bounds in that case.
		if (target != null) {
			drawHandles(canvas, bounds, angle, rotatable);
		}
    }

    /** Draws the frame and the handles of the given bounds, rotated by the given angle. */
    protected final void drawHandles(Canvas canvas, RectF bounds, float angle, boolean rotatable) {
		if (target == null)
			return;
        
        float  left = bounds.left;
        float   top = bounds.top;
        float right = bounds.right;
        float  btom = bounds.bottom;
        
        // widen bounds that are smaller than the handles
        final int r = handleRadius;
        final float f = r * 2;
        float diff;
        // Grows a too-small side symmetrically to twice the radius, keeping its centre: width 6
        // with radius 7 gives diff -8, so each edge moves out by 4 and the width becomes 14.
        diff = (right - left) - f;
        if (diff < 0f) {
            diff *= 0.5f;
            right -= diff;
            left += diff;
        }
        diff = (btom - top) - f;
        if (diff < 0f) {
            diff *= 0.5f;
            btom -= diff;
            top += diff;
        }
        
        float width  = right - left;
        float height = btom - top;
        float centerX = left + 0.5f * width;
        float centerY = top + 0.5f * height;

        // rotate canvas
		canvas.save();
		// Rotating the canvas about the widened centre lets the frame and handles be drawn
		// axis-aligned yet match the target's angle; restore undoes it.
		canvas.rotate(angle, centerX, centerY);
        
        // draw handle
        Paint p = paint;
        
        // draw border
        p.setStyle(Paint.Style.STROKE);
        p.setColor(handleColor);
        // A box widened to exactly the minimum on both axes shows only its handles, with no
        // border.
        if (width > f || height > f) {
            canvas.drawRect(left, top, right, btom, p);
        }

        // draw handles

        p.setFilterBitmap(true);
        // Each corner bitmap is offset up and left by the radius from its corner.
        canvas.drawBitmap(resizeHandle, left-r, top-r, p);
        canvas.drawBitmap(resizeHandle, right-r, top-r, p);
        canvas.drawBitmap(resizeHandle, left-r, btom-r, p);
        canvas.drawBitmap(resizeHandle, right-r, btom-r, p);
        
        if (rotatable) {
        	// The rotation bitmap sits above the top edge, separated by 10dp plus two radii.
        	float space = DensityUtils.dpToPx(10f);
        	canvas.drawBitmap(rotateHandle, centerX - handleRadius, top - handleRadius * 2 - space, p);
        }
        
		canvas.restore();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        int hitFlag = hitTest(e);
        // A press that misses everything selects whatever lies under it and leaves drag mode at 0.
        if (hitFlag == 0) {
			// not clicked on target or handles, selection mode
			selectAt(e.getX(), e.getY());
        }
        setDragMode(hitFlag);
        
        // Only presses on the frame or a handle are consumed.
        boolean consumed = (hitFlag != 0);
        return consumed;
    }

    /* returns 0 for no hit, 1 for the body, 2 to 5 for the corner handles and 6 for the rotation handle */
    public int hitTest(MotionEvent e) {
        // Uses the live bounds, angle and rotatable flag set by loadTarget.
        return hitTestHandle(e, bounds, angle, rotatable);
    }

    protected final int hitTestHandle(MotionEvent e, RectF bounds, float angle, boolean rotatable) {
        int hitFlag = 0;
    	if (target == null)
			return hitFlag;

        float  left = bounds.left;
        float   top = bounds.top;
        float right = bounds.right;
        float  btom = bounds.bottom;

        // widen bounds that are smaller than the handles
        final int r = handleRadius * 2;
        final float f = r * 2;
        float diff;
        diff = (right - left) - f;
        if (diff < 0f) {
            diff *= 0.5f;
            right -= diff;
            left += diff;
        }
        diff = (btom - top) - f;
        if (diff < 0f) {
            diff *= 0.5f;
            btom -= diff;
            top += diff;
        }
        float centerX = left + 0.5f * (right - left);
        float centerY = top + 0.5f * (btom - top);

        float x = e.getX();
        float y = e.getY();
        // The touch point is rotated back by the frame's angle about its centre, so the tests
        // below can use the unrotated rectangle.
        if (angle != 0) {
            float[] pts = new float[] { x, y };
            Matrix matrix = new Matrix();
            matrix.setRotate(-angle, centerX, centerY);
            matrix.mapPoints(pts);
            x = pts[0];
            y = pts[1];
        }

        // handles test
		if (Math.abs(y - btom) < r) {
        	if (Math.abs(x - right) < r) {
        		hitFlag = 5;
        	} else if (Math.abs(x - left) < r) {
        		hitFlag = 4;
        	}
        } else if (Math.abs(y - top) < r) {
        	if (Math.abs(x - right) < r) {
        		hitFlag = 3;
        	} else if (Math.abs(x - left) < r) {
        		hitFlag = 2;
        	}
        }
        
        if (hitFlag == 0 && rotatable) {
        	// This tests a zone centred on the drawn rotation bitmap above the top edge.
        	float space = DensityUtils.dpToPx(10f);
        	if (Math.abs(x - centerX) < r && Math.abs(y - (top - handleRadius - space)) < r) {
        		hitFlag = 6;
        	}
        }

        // body test
        if (hitFlag == 0 && (x > left && x < right && y > top && y < btom)) {
            hitFlag = 1;
        }

        return hitFlag;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // The mode comes from the press, not from the current touch position.
        int hitFlag = dragMode;
        if (hitFlag == 0 || target == null) {
			return false;
		}

		if (hitFlag == 6) {
			float x = e2.getX();
			float y = e2.getY();
			float pivotX = dragStartBounds.centerX();
			float pivotY = dragStartBounds.centerY();
			// Angle of the finger around the snapshot centre, in degrees within (-180, 180]; this
			// local hides the startAngle field.
			float startAngle = (float) (Math.atan2(y - pivotY, x - pivotX) * 180 / Math.PI);
			// Adding 450 then taking modulo 360 shifts by 90 degrees into [0, 360), so a finger
			// straight above the centre (atan2 of -90) gives 0 and one to the right gives 90.
			float endAngle = startAngle + 450f;
			float degree = endAngle % 360;
			setAngle(degree);
			return true;
		} else {
	        // The incremental scroll deltas are replaced by the total move since the press,
	        // because the result is applied to the snapshot bounds.
	        dx = e2.getX() - e1.getX();
	        dy = e2.getY() - e1.getY();
	
	        RectF bounds = dragStartBounds;
	        float left = bounds.left;
	        float top = bounds.top;
	        float right = bounds.right;
	        float btom = bounds.bottom;
	        final float handleSize = handleRadius * 2;
	
	        // move selections
	        if (hitFlag == 1) {
	            left += dx;
	            top  += dy;
	            right  += dx;
	            btom   += dy;
	
	        // resize selections
	        } else {
	        	// For a rotated frame the finger movement must be measured along the frame's own
	        	// axes before resizing.
	        	if (angle != 0) {
	        		try {
						// Inverse of the frame rotation about the snapshot centre, mapping both
						// touch points into the unrotated frame.
						AffineTransform t = AffineTransform.getRotateInstance(Math.toRadians(angle), bounds.centerX(), bounds.centerY()).createInverse();
						Point2D.Float s = new Point2D.Float(e1.getX(), e1.getY());
						Point2D.Float f = new Point2D.Float(e2.getX(), e2.getY());
						t.transform(s, s);
						t.transform(f, f);
						dx = f.x - s.x;
						dy = f.y - s.y;
						// Each case moves only the two edges meeting at the dragged corner and
						// keeps width and height at least two radii.
						switch (hitFlag) {
						case 2:
							left   = Math.min(dx + left, right - handleSize);
							top   = Math.min(dy + top, btom - handleSize);
							break;
						case 3:
							top = Math.min(dy + top, btom - handleSize);
							right  = Math.max(dx + right,  left + handleSize);
							break;
						case 4:
							left   = Math.min(dx + left, right - handleSize);
							btom  = Math.max(dy + btom,   top + handleSize);
							break;
						case 5:
							right  = Math.max(dx + right,  left + handleSize);
							btom  = Math.max(dy + btom,   top + handleSize);
							break;
						}
						
						// The resized rectangle is rotated about the old centre, then its
						// on-screen centre is taken as the new pivot and the shape rotated back
						// around it; this places the unrotated box so that, drawn rotated about
						// its own centre, the corner opposite the dragged one stays put on screen.
						Rectangle2D newRect = new Rectangle2D.Float(left, top, right - left, btom - top);
						t = AffineTransform.getRotateInstance(Math.toRadians(angle), bounds.centerX(), bounds.centerY());
						GeneralPath path = GeometryUtil.toPath(newRect);
						path.transform(t);
						Rectangle2D r = path.getBounds2D();
						t = AffineTransform.getRotateInstance(Math.toRadians(angle), r.getCenterX(), r.getCenterY());
						path.transform(t.createInverse());
						r = path.getBounds2D();
						left = (float) r.getX();
						top = (float) r.getY();
						// Width and height come from the resized rectangle, so rounding in the
						// path bounds cannot change the size.
						right = (float) (left + newRect.getWidth());
						btom = (float) (top + newRect.getHeight());
						GeometryUtil.release(path);
					} catch (NoninvertibleTransformException error) {
						error.printStackTrace();
					}
	        	} else {
		        	// Unrotated frames use the screen delta directly, with the same minimum-size
		        	// clamps.
		        	switch (hitFlag) {
		            case 2:
		                left   = Math.min(dx + left, right - handleSize);
		                top   = Math.min(dy + top, btom - handleSize);
		                break;
		            case 3:
		                top = Math.min(dy + top, btom - handleSize);
		                right  = Math.max(dx + right,  left + handleSize);
		                break;
		            case 4:
		                left   = Math.min(dx + left, right - handleSize);
		                btom  = Math.max(dy + btom,   top + handleSize);
		                break;
		            case 5:
		                right  = Math.max(dx + right,  left + handleSize);
		                btom  = Math.max(dy + btom,   top + handleSize);
		                break;
		            }
				}
	        }
	
	        setBounds(left, top, right, btom);
	
	        return true;
		}
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        boolean consumed = true;

        int mode = dragMode;
        Object g;
        // A rotation is only committed when the angle changed; loadTarget then reads back the
        // angle the callback now reports.
        if (mode == 6) {
        	g = target;
            float s = startAngle, f = this.angle;
            // Exact float comparison: any drag that moved the angle at all triggers applyRotation.
            if (f != s) {
            	callback.applyRotation(g, s, f);
            	loadTarget(g);
            }
            setDragMode(0);
        } else if (mode != 0) {
            g = target;
            RectF backup = dragStartBounds;

            RectF current = bounds;
            // A move or resize is not written to the target here; the frame is reloaded from the
            // callback's geometry whenever the bounds changed.
            if (current.left != backup.left || current.top != backup.top
            		|| current.right != backup.right || current.bottom != backup.bottom) {
            	loadTarget(g);
            }

            setDragMode(0);
        } else {
            consumed = false;
        }

        return consumed;
    }
    
    public void selectAt(float x, float y) {
    	// The result goes through setTarget, so listeners and loadTarget run only when the found
    	// target differs from the current one.
    	Object g = callback.findTarget(x, y);
    	if (g == null)
    		g = callback.findTarget(x, y);
        
        setTarget(g);
    }

    @Override
    public final void notifyChanged(Object previousTarget, Object newTarget) {
        super.notifyChanged(previousTarget, newTarget);
        // Loading after notifying keeps the frame in step with each new target; a null target
        // leaves zero bounds, angle 0 and no rotation handle.
        loadTarget(newTarget);
    }

    @Override
    public final void onUpdate() {
    	super.onUpdate();
    	// Re-reads the current target's geometry, for example after it was changed elsewhere.
    	loadTarget(target);
    }
    
    private void setBounds(float left, float top, float right, float bottom) {
		// Inverted edges collapse to zero width or height instead of being swapped.
		if (left > right)
			right = left;
		if (top > bottom)
			bottom = top;
        bounds.set(left, top, right, bottom);
        invalidateSelf();
    }
    
    private void setAngle(float angle) {
        this.angle = angle;
        invalidateSelf();
    }

    protected final int getDragMode() {
        return dragMode;
    }

    protected void setDragMode(int dragMode) {
        // Snapshots are taken only on a change of mode, so calling with the current mode keeps the
        // existing snapshot.
        if (dragMode != this.dragMode) {
            if (dragMode == 0) {
                dragStartBounds.setEmpty();
                startAngle = 0f;
            } else {
                // Entering any drag mode records where the frame and angle started, which onScroll
                // and onTouchUp compare against.
                dragStartBounds.set(bounds);
                startAngle = angle;
            }
            this.dragMode = dragMode;
        }
    }
    
    public void loadTarget(Object g) {
		RectF bounds = null;
		boolean rotatable = false;
		float angle = 0;
        // A null target, or null bounds from the callback, gives an empty frame with angle 0 that
        // is not rotatable.
        if (g != null) {
			bounds = callback.getBounds(g);
			angle = callback.getAngle(g);
			rotatable = callback.isRotatable(g);
        }
        
        if (bounds == null) {
            setBounds(0f, 0f, 0f, 0f);
        } else {
            setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        
       	setAngle(angle);
       	this.rotatable = rotatable;
        
        invalidateSelf();
    }

	@Override
	public void reset() {
		// Clearing the target first loads empty geometry through notifyChanged; then any drag in
		// progress is dropped.
		super.reset();
        setDragMode(0);
	}
}
