/*
 * Only public fields: nine rotation coefficients named by row and column, plus a z offset. All are
 * zero until a caller fills them.
 */
package com.tf.cvchart.view.ctrl.chart3d;

/**
 * The rotation of a 3-D chart: a 3x3 matrix applied to the cube's points, and the shift along z
 * added after it (the perspective distance).
 */
public final class Matrix3D {
    public double m00, m01, m02;
    public double m10, m11, m12;
    public double m20, m21, m22;
    public double offset;
}
