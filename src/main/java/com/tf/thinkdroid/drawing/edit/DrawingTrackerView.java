/*
 * A TrackerView whose tracker is a TransformHandles built around a DrawingEditBase, so dragging
 * the handles reaches shapes through that adapter. setShapeBoundsAdapter must run with a non-null
 * adapter before either target setter has any effect.
 */
package com.tf.thinkdroid.drawing.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.widget.track.TargetListener;
import com.tf.thinkdroid.common.widget.track.TrackerView;
import com.tf.thinkdroid.common.widget.track.TransformHandles;

public class DrawingTrackerView extends TrackerView {

    public DrawingTrackerView(Context context) {
        super(context);
    }

    public DrawingTrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingTrackerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShapeBoundsAdapter(DrawingEditBase adapter, TargetListener listener) {
        if (adapter != null) {
            // The handle size is 5% of the average display dpi, truncated to an int: 240 dpi gives
            // 12.
            TransformHandles t = new TransformHandles(getContext(), adapter, 
                    (int) (DisplayConfig.averageDpi * 0.05f));
            t.listener = listener;
            setTracker(t);
        } else {
            // A null adapter removes the tracker, and setTargetShape and setTargetShapes are then
            // ignored.
            setTracker(null);
        }
    }
    
    public void setTargetShape(IShape shape) {
        if (tracker != null) {
            tracker.setTarget(shape);
        }
    }
    
    /**
     * Targets a whole container of shapes at once instead of a single shape.
     */
    public void setTargetShapes(ShapeContainer sc) {
        if (tracker != null) {
            tracker.setTarget(sc);
        }
    }
}
