/*
 * Concrete selection drawer for the document viewer. Its init, run from the base constructor,
 * binds the native write interface, decodes the two handle bitmaps and prepares a stroke paint.
 * Connector shapes get a line between two end handles, rotated about its midpoint. Other shapes
 * get a box drawn by SelectionHandleResources, enlarged to at least the resize handle's diameter
 * and rotated about its centre by the shape's angle.
 */
package com.tf.thinkdroid.write.ni.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.drawing.util.ShapeTypes;
import com.tf.ni.NativeInterface;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class WriteViewerShapeSelectionHandler extends ViewerShapeSelectionHandler {
    private Bitmap mHandlerImg;
    private int mHandleRadius;
    private Bitmap mLineShapeHandlerImg;
    private Paint mLineShapeSelectionPaint;
    private final int HANDLER_LINE_COLOR = 0xFF005247;

    public WriteViewerShapeSelectionHandler(AbstractWriteActivity wa) {
        super(wa);
    }

    /**
     * This runs inside the superclass constructor, before this class's own field initializers. The
     * fields assigned here have no initializers, so their values survive; adding an initializer to
     * any of them would overwrite it after init returns.
     */
    @Override
    protected void init(AbstractWriteActivity wa) {
        final Resources res = wa.getResources();
        SelectionHandleResources.initResources(wa);

        mWriteInterface = (WriteInterface) NativeInterface.getInstance();
        mWriteActivity = wa;

        mTarget = new ShapeInfo();
        mIsVisible = true;
        mIsShapeSelected = false;

        mHandlerImg = BitmapFactory.decodeResource(res, R.drawable.btn_handler_resize);
        // Half the resize handle's height; drawShapeSelector uses twice this value as the minimum
        // box width and height.
        mHandleRadius = mHandlerImg.getHeight() / 2;

        float metrixDensity =  res.getDisplayMetrics().density;
        mLineShapeHandlerImg = BitmapFactory.decodeResource(res, R.drawable.btn_handler_fixed);
        mLineShapeSelectionPaint = new Paint();
        mLineShapeSelectionPaint.setAntiAlias(true);
        mLineShapeSelectionPaint.setStyle(Paint.Style.STROKE);
        mLineShapeSelectionPaint.setColor(HANDLER_LINE_COLOR);
        mLineShapeSelectionPaint.setStrokeWidth(1.0f * metrixDensity);
        mLineShapeSelectionPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Connectors keep their raw angle. Other shapes get 180 added when flipped both ways, or
     * subtracted when flipped only vertically, and the result is then normalized; for example, 30
     * degrees with both flips becomes 210 before normalizing.
     */
    private float getShapeRotation(ShapeInfo target) {
        float rotation;

        if (ShapeTypes.isConnectorType(target.mType)) {
            rotation = target.mDeg;
        } else {
            float ddeg = target.mDeg;

            if (target.mFlipH && target.mFlipV) {
                ddeg += 180;
            } else if (target.mFlipV) {
                ddeg -= 180;
            }

            rotation = (float) WriteUtils.normalizeAngle(ddeg);
        }

        return rotation;
    }

    @Override
    protected void drawLineShapeSelector(Canvas canvas) {
        if (mIsShapeSelected) {
            float sx, sy, ex, ey;
            float lx = mTarget.mX;
            float ly = mTarget.mY;
            float lw = mTarget.mX + mTarget.mW;
            float lh = mTarget.mY + mTarget.mH;

            // Flips decide which corner is the start: a box at x 10, y 20 with w 30, h 40 and only
            // mFlipH gives start (40,20) and end (10,60).
            if (mTarget.mFlipH) {
                sx = lw;
                ex = lx;
            } else {
                sx = lx;
                ex = lw;
            }

            if (mTarget.mFlipV) {
                sy = lh;
                ey = ly;
            } else {
                sy = ly;
                ey = lh;
            }

            float degree = getShapeRotation(mTarget);

            // Subtracting half the image height centres each end handle on its point.
            int handlerRadius = mLineShapeHandlerImg.getHeight() / 2;
            Paint paint = mLineShapeSelectionPaint;

            canvas.save();
            // The rotation is about the line's midpoint, and save/restore keep it from affecting
            // later drawing on the canvas.
            canvas.rotate(degree, (sx + ex) * 0.5f, (sy + ey) * 0.5f);

            // Style and color are set again on the shared paint before each draw.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(HANDLER_LINE_COLOR);

            canvas.drawLine(sx, sy, ex, ey, paint);

            paint.setFilterBitmap(true);
            canvas.drawBitmap(mLineShapeHandlerImg, sx - handlerRadius,
                    sy - handlerRadius, paint);
            canvas.drawBitmap(mLineShapeHandlerImg, ex - handlerRadius,
                    ey - handlerRadius, paint);
            canvas.restore();
       }
    }

    @Override
    protected void drawShapeSelector(Canvas canvas) {
        if (mIsShapeSelected) {
            float lx = mTarget.mX;
            float ly = mTarget.mY;
            float lw = mTarget.mW + lx;
            float lh = mTarget.mY + mTarget.mH;

            float changeHeight = (float)mHandleRadius * 2.0f;
            // A box narrower than the handle diameter is widened equally on both sides. For
            // example, radius 20 and width 10 give a gap of -30, so lx moves left by 15 and lw
            // right by 15, for a width of 40. Height is treated the same way.
            float gapWidth = (lw - lx) - changeHeight;
            if (0 > gapWidth) {
                float changeWidth = gapWidth * 0.5f;
                lx += changeWidth;
                lw -= changeWidth;
            }
            float gapHeight = (lh - ly) - changeHeight;
            if (0 > gapHeight) {
                float changeHeight2 = gapHeight * 0.5f;
                ly += changeHeight2;
                lh -= changeHeight2;
            }

            final Canvas c = canvas;
            final float l = lx;
            final float t = ly;
            final float r = lw;
            final float b = lh;
            final float x = (l + ((r - l) * 0.5f));
            final float y = (t + ((b - t) * 0.5f));

            c.save();
            // Rotates by the raw mDeg about the box centre, whereas the line drawer uses
            // getShapeRotation.
            c.rotate(mTarget.mDeg, x, y);

            // Edges are truncated to int for the shared handle renderer.
            SelectionHandleResources.drawObjSelection(c, (int) lx, (int) ly, (int) lw, (int) lh);

            c.restore();
        }
    }
}
