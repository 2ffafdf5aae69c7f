/*
 * Keeps scribble shapes in one list and in a map to their views, and also groups them by slide id.
 */
package com.tf.thinkdroid.show.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scribble shapes of a document, also grouped by slide id.
 */
public final class ScribbleDoc {

    ArrayList shapes;
    HashMap shapeViews;
    private HashMap shapesBySlide;

    /**
     * The first request for an id creates and stores an empty list, so later adds go into the
     * stored list.
     */
    public final ArrayList getShapesForSlide(int slideId) {
        ArrayList shapes = (ArrayList) shapesBySlide.get(slideId);
        if (shapes == null) {
            shapes = new ArrayList();
            shapesBySlide.put(slideId, shapes);
        }
        return shapes;
    }

}
