/*
 * Shares an image of the first shape, in order, of the activity's current shape range. When the
 * range is empty, a null shape goes to ShapeImages.createShapeBitmap, and its handling decides the
 * result.
 */
package com.tf.thinkdroid.show.action;

import android.graphics.Bitmap;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.thinkdroid.show.ShapeImages;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * SHARE SLIDE
 */
public final class FirstSlideShareAction extends ShareBitmapAction {

    public FirstSlideShareAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected final Bitmap createBitmap(ShowActivity activity) {
        ShapeContainer shapeRange = activity.getCurrentShapeRange();
        IShape shape = null;
        if (shapeRange.size() > 0) {
            shape = shapeRange.getShapeByOrder(0);
        }
        return ShapeImages.createShapeBitmap(activity, shape);
    }
}
