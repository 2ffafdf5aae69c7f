/*
 * Collects path segments appended through addSegment and returns them, in the order added, from
 * getSegments, so callers build a path from segments rather than a string.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPathParser;

import java.util.ArrayList;

public class DrawingMLPathParser extends VmlPathParser {

    private ArrayList segments = new ArrayList();
    
    public DrawingMLPathParser() {
        super("");
    }

    public final void addSegment(PathSegment elem){
        segments.add(elem);
    }
    
    @Override
    public final PathSegment[] getSegments(){
        return (PathSegment[]) segments.toArray(new PathSegment[segments.size()]);
    }
}
