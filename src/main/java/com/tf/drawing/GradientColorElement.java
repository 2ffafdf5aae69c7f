/*
 * Holds an MSOColor and a double position as one serializable pair. toString prints the color's
 * encoded value in hex, followed by the position.
 */
package com.tf.drawing;

import java.io.Serializable;

public class GradientColorElement implements Serializable {
    private static final long serialVersionUID = 6956282786487856568L;

    public MSOColor color;

    public double pos;

    public GradientColorElement(MSOColor color, double pos) {
        this.color = color;
        this.pos = pos;
    }

    public String toString() {
        // Throws NullPointerException when color is null, because encode() is called on it.
        return "#" + Integer.toHexString(this.color.encode()) + " : " + this.pos;
    }
}
