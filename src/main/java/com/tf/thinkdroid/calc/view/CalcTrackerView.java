/*
 * Installs or removes the shape tracker on this tracker view as the pane's shape editor is set or
 * cleared.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.widget.track.TrackerView;

/**
 * The tracker view of a sheet pane: it holds the {@link ShapeSelectionTracker} that selects and
 * drags the sheet's shapes through the pane's {@link ChartShapeEditor}.
 */
public class CalcTrackerView extends TrackerView {

    public CalcTrackerView(Context context) {
        super(context);
    }

    /**
     * A null adapter clears the tracker.
     */
    public void setShapeBoundsAdapter(ChartShapeEditor adapter) {
        if (adapter != null) {
            // The context must be a CalcViewerActivity, or the cast fails. The last argument is 5%
            // of the average display dpi, truncated to an int; for example, 160 dpi gives 8.
            ShapeSelectionTracker t = new ShapeSelectionTracker((CalcViewerActivity) getContext(), adapter,
                    (int) (DisplayConfig.averageDpi * 0.05f));
            // The tracker also serves as its own listener.
            t.listener = t;
            setTracker(t);
        } else {
            setTracker(null);
        }
    }
}
