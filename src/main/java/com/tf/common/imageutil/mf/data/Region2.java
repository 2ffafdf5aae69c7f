/*
 * Reads a region header, then its bounds, then a list of rectangles when the type calls for
 * rectangles.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class Region2 {

    /** Flags */
    int flags;
    /**
     * type
     * RDH_RECTANGLES 0x00000001L
     */
    int type;
    /** count of rectangles. */
    int count;
    /** Reserved. */
    int reserved;
    
    /** Clip Region's bounds */
    public Rect2 bounds;
    
    /** rectangles */
    public Rect2[] rects;
    
    public Region2(EmfInputStream in) throws IOException {
        flags = in.readInt();
        type =  in.readInt();
        count = in.readInt();
        reserved =  in.readInt();
        
        // A negative count is rejected before any array is sized from it.
        if (count < 0) {
            throw new IOException("Invalid region rectangle count: " + count);
        }
        
        bounds = in.readRect();
        
        // Only type 1 reads the count rectangles after the bounds; e.g. type 1 with count 2 reads
        // two rectangles. Any other type reads none of them and leaves rects empty.
        if (type == 1) {
            rects = new Rect2[count];
            for (int i = 0; i < count; i++) {
                rects[i] = in.readRect();
            }
        } else {
            rects = new Rect2[0];
        }
    }
}
