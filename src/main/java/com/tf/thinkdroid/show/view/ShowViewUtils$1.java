/*
 * Listens for changed targets and drops the shape highlight when the changed object is the shape
 * currently highlighted.
 */
package com.tf.thinkdroid.show.view;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.TargetListener;
import com.tf.thinkdroid.show.ShowViewerActivity;

public final class ShowViewUtils$1 implements TargetListener{

    final ShowViewerActivity activity;

    public ShowViewUtils$1(ShowViewerActivity showvieweractivity)
    {
        activity = showvieweractivity;
    }

    @Override
    public final void onChanged(Object obj, Object obj1)
    {
        IShape shape = (IShape)obj;
        // This acts only while highlighting. A null object never resets the highlight, and the
        // test uses the highlighted shape's equals.
        if(activity.getModeManager().isHighlighting())
        {
            IShape shape1 = activity.getModeManager().getHighlightShape();
            if(shape != null && shape1.equals(shape))
                activity.getModeManager().resetHighlight();
        }
    }
}
