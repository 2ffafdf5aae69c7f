package com.tf.drawing;

import java.io.Serializable;

/**
 * One adjust handle of a shape. The values of x and y are compared with adjust value indexes in
 * getHandleState.
 */
public class AdjustHandle implements Serializable {

    /** x range */
    public Range xRange;
    /** y range */
    public Range yRange;
    
    /** x value */
    public Argument x;
    /** y value */
    public Argument y;
    
    /** center x */
    public Argument cx;
    /** center y */
    public Argument cy;
    
    /** whether x-min <-> x-max and y-min <-> y-max are switched */
    public boolean switching;
    /** adjust handle type - 0: adjusts the x value, 1: adjusts the y value, 2: adjusts both */
    public int handleType = -1;

    @Override
    public String toString() {
        return "<handle type=" + handleType + " x=" + x + " y=" + y + " xrange=" + xRange + " yrange=" + yRange + " s=" + switching + " >";
    }

    /**
     * @return 0 (3 if switching) when the index is the x value of a handle,
     *         1 (4 if switching) when it is the y value of a handle, -1 otherwise.
     */
    public static int getHandleState(AutoShape shape, int argumentIndex) {

        int result = -1;
        AdjustHandle[] handles = shape.getAdjustHandles();
        if(handles != null) {
            for(int i=0; i<handles.length; i++) {
                Argument x = handles[i].x;
                Argument y = handles[i].y;
                int handleType = handles[i].handleType;
                // Handles are scanned in order and the first match wins. For a type 2 handle the x
                // test is made first. The default type -1 never matches.
                if((handleType == 0 || handleType == 2)
                    && (argumentIndex == x.value)) {
                    result = (handles[i].switching? 3 : 0);
                    break;
                } else if((handleType == 1 || handleType == 2)
                       && (argumentIndex == y.value)) {
                    result = (handles[i].switching? 4 : 1);
                    break;
                }
            }
        }
        // -1 when the shape has no handles or none of them refers to the index.
        return result;
    }
}
