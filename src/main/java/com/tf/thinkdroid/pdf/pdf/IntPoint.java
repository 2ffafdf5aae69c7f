/*
 * An integer x, y pair, as returned by UnaryNode.toDevicePoint.
 */
package com.tf.thinkdroid.pdf.pdf;

final class IntPoint {
    int x,
           y;

    IntPoint(int i, int j)
    {
        x = i;
        y = j;
    }
}
