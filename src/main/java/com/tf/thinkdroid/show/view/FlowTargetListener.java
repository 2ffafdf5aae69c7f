/*
 * Mirrors the flow view's tracked target into the show state's shape selection each time the
 * target changes.
 */
package com.tf.thinkdroid.show.view;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.TargetListener;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.ArrayList;

/**
 * Keeps the slide controller's shape selection in step with the flow view's shape tracker.
 */
public final class FlowTargetListener implements TargetListener {
    private final ShowActivity activity;

    public FlowTargetListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object oldObject, Object newObject) {
        ArrayList ids = new ArrayList();
        // Anything that is not a shape, null included, leaves the list empty, so the selection is
        // cleared; a shape gives a one-id list.
        if (newObject instanceof IShape) {
            ids.add(Long.valueOf(((IShape) newObject).getShapeID()));
        }
        activity.getShowState().updateSelectedShapes(ids, false);
    }
}
