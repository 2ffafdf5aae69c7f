/*
 * Wraps an ArrayList of GesturePoint, created either empty or as a copy of a given list, and gives
 * index access that returns null past the end.
 */
package com.tf.thinkdroid.recognize.gesture;

import android.gesture.GesturePoint;

import java.util.ArrayList;

public final class GesturePointList {
    ArrayList<GesturePoint> points;

    public GesturePointList() {
        this.points = new ArrayList<GesturePoint>();
    }

    /**
     * Copies the element references into a new list, so later adds or removes on newPoints do not
     * change this one. Passing null throws NullPointerException when size() is called.
     */
    public GesturePointList(ArrayList<GesturePoint> newPoints) {
        this.points = new ArrayList<GesturePoint>();
        this.addPoints(newPoints);
    }

    private void addPoints(ArrayList<GesturePoint> newPoints) {
        for (int i = 0; i < newPoints.size(); ++i) {
            this.points.add(newPoints.get(i));
        }
    }

    /**
     * Only the upper bound is checked. An index at or beyond size returns null, while a negative
     * index still reaches ArrayList.get and throws.
     */
    public final GesturePoint getPoint(int index) {
        if (index < this.points.size()) {
            return this.points.get(index);
        } else {
            return null;
        }
    }

}
