package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextSpacingPoint implements Serializable {

    private static final long serialVersionUID = -2733809128254223934L;

    /**
     * Object value.
     */
    public Integer value = null;
    
    /**
     * @param from the string from which to parse the object
     * @return the object that the string represents
     */
    public static DrawingMLSTTextSpacingPoint parse(String from) {
        // Integer.parseInt throws NumberFormatException on null, empty, decimal or
        // out-of-int-range text, so no instance is returned then.
        DrawingMLSTTextSpacingPoint result = new DrawingMLSTTextSpacingPoint();
        
        // Parse the text.
        result.value = Integer.parseInt(from);

        return result;
    }

}
