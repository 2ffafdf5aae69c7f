package com.tf.cvchart.view.ctrl.util;

import java.awt.geom.o;

/**
 * Holds plain points alongside per-path point arrays.
 */
public final class PointGrid {
    public o[] points;
    public o[][] pathPoints; 
}
