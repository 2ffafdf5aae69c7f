/*
 * Holds a 2D affine transform as a 2x2 matrix plus a translation, either read as six floats or
 * built from given values.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class Transform {

    public float m11;
    public float m12;

    public float m21;
    public float m22;

    public float dx;
    public float dy;

    public Transform(EmfInputStream in) throws IOException {
        // Stream order is m11, m12, m21, m22, dx, dy, matching the field layout.
        m11 = in.readFloat();
        m12 = in.readFloat();

        m21 = in.readFloat();
        m22 = in.readFloat();

        dx = in.readFloat();
        dy = in.readFloat();
    }

    /**
     * Parameters fill m11, m12, m21, m22, dx and dy in that order.
     */
    public Transform(float xScale, float xAng1, float yAng2, float yScale, float transX, float transY) {
        m11 = xScale;
        m12 = xAng1;

        m21 = yAng2;
        m22 = yScale;

        dx = transX;
        dy = transY;
    }

    @Override
    public final String toString() {
        return "Xform : em11(" + m11 + "), em12(" + m12 + "), em21(" + m21 + "), em22(" + m22 + "), eDx(" + dx
                + "), eDy(" + dy + ")";
    }
}
