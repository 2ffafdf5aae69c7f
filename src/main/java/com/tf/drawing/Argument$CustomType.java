package com.tf.drawing;

public class Argument$CustomType extends Argument {

    private String type = "ss";
    
    public Argument$CustomType(String type) {
        super();
        this.type = type;
    }
    
    @Override
    public final double evaluate(IShape base) {
        double result = 0;
        // Only type "ss" yields a value: the shorter side of the coordinate space, so 400 x 300
        // gives 300. Other types give 0.
        if(type.equals("ss")) {
            CoordinateSpace space = base.getCoordinateSpace();
            result = Math.min(space.space.width, space.space.height);
        }
        return result;
    }

    @Override
    public String toString() {
        return "TYPE : " + type;
    }
}
