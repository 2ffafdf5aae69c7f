package com.tf.drawing;

public class Argument$YLimo extends Argument {
    @Override
    public final double evaluate(IShape base) {
        
        // Always -1, whatever the shape or value.
        return -1;
    }

    @Override
    public String toString() {
        return names[10];
    }
}
