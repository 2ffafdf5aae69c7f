package com.tf.ni;

/**
 * Class represents position (x,y) used in zoom / scroll.
 */
public class Position {
    /**
     * X
     */
    public float x;
    /**
     * Y
     */
    public float y;

    /**
     * constructor (0.0,0.0)
     */
    public Position() {
        x = 0.0f;
        y = 0.0f;
    }

    /**
     * constructor
     * (x,y)
     */
    public Position(float x,float y) {
        this.x=x;
        this.y=y;
    }
}
