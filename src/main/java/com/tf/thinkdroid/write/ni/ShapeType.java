package com.tf.thinkdroid.write.ni;

/**
 * 선택된 Shape가 어떤 종류인지 알려줌<br>
 * <br>
 *  SHAPE_TYPE_NOT_PRIMITIVE = 0;
 *  SHAPE_TYPE_LINE          = 20; 
 *  SHAPE_TYPE_IMAGE         = 75; 
 */
public class ShapeType {
    
    /**
     * Only lines and images get their own codes; every other shape reports 0.
     */
    public static final int SHAPE_TYPE_NOT_PRIMITIVE = 0;
    public static final int SHAPE_TYPE_LINE          = 20; 
    public static final int SHAPE_TYPE_IMAGE         = 75;  
}
