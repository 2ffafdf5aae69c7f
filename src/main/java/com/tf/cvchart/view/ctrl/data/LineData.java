/*
 * A bare holder: segments stays null until a caller stores the two leader-line legs.
 */
package com.tf.cvchart.view.ctrl.data;

import java.awt.geom.Line2D;

/**
 * A leader line of two legs, from a data label to the point it belongs to.
 */
public class LineData {
    public Line2D[] segments;
}
