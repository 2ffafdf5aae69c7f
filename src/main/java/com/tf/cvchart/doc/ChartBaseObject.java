package com.tf.cvchart.doc;

/**
 * Abstract class for a chart object.
 */
public abstract class ChartBaseObject implements Cloneable {

    /**
     * Redeclared abstract and public, so every subclass must supply its own copy.
     */
    @Override
    public abstract Object clone();
}
