/*
 * Pairs two AnimPercentage values as x and y; IDENTITY holds FULL, 100 percent, on both axes.
 */
package com.tf.show.doc.anim;

import java.io.Serializable;

public class AnimPoint implements Serializable {
    private static final long serialVersionUID = 5848771825242948041L;
    
    public static AnimPoint IDENTITY = new AnimPoint(AnimPercentage.FULL, AnimPercentage.FULL);

    /**
     * Assigned only in the constructor and read through the getters.
     */
    private AnimPercentage x, y;

    public AnimPoint(AnimPercentage x, AnimPercentage y) {
        this.x = x;
        this.y = y;
    }

    public AnimPercentage getX() {
        return x;
    }

    public AnimPercentage getY() {
        return y;
    }
}
