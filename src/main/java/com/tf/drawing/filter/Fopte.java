/*
 * Plain serializable holder of four public fields with no behavior; fBid and fComplex start false.
 */
package com.tf.drawing.filter;

import java.io.Serializable;

public class Fopte implements Serializable {
    private static final long serialVersionUID = 9170090305303123520L;

    public long op;

    public boolean fBid = false;

    public boolean fComplex = false;

    public int PID;
}
