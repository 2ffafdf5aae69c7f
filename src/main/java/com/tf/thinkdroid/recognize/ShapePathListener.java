/*
 * Callback for receiving a recognized shape: its type, bounding rectangle, rotation, drawn Path
 * and an untyped list of items.
 */
package com.tf.thinkdroid.recognize;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

public interface ShapePathListener {
    void appendShape(Constants._ShapeType shapeType, RectF bounds, float rotation, Path path, ArrayList items);
}
