/*
 * Parses an arcTo path command into a DrawingMLCTPath2DArcTo and appends it, wrapped in a path
 * choice, to the last path of the context's path list. The four attributes are optional; each one
 * present is parsed as an adjustable coordinate for the radii or an adjustable angle for start and
 * sweep, and absent ones keep the object's defaults.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class PathArcToHandler extends BaseDrawingMLHandler {

    // ======================================================================
    //  Constructor
    // ======================================================================
    public PathArcToHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    @Override
    public final void startElement( String name, Attributes atts) {
        DrawingMLCTPath2DArcTo arcTo = new DrawingMLCTPath2DArcTo();

        if (atts.getValue("wR") != null) {
            // In DrawingML an adjustable coordinate may be a literal or a guide name, so the raw
            // string goes through the type's own parse rather than a number parser.
            arcTo.wR = DrawingMLSTAdjCoordinate.parse(atts.getValue("wR"));
        }
        if (atts.getValue("hR") != null) {
            arcTo.hR = DrawingMLSTAdjCoordinate.parse(atts.getValue("hR"));
        }
        if (atts.getValue("stAng") != null) {
            arcTo.stAng = DrawingMLSTAdjAngle.parse(atts.getValue("stAng"));
        }
        if (atts.getValue("swAng") != null) {
            arcTo.swAng = DrawingMLSTAdjAngle.parse(atts.getValue("swAng"));
        }
        
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = arcTo;
        
        DrawingMLCTPath2D tpath = null;
        // Walks the whole list to reach its last element; the path list needs at least one path,
        // and the arc joins that path after the choices it already holds.
        for (Iterator<DrawingMLCTPath2D> tpaths = getContext().pathList.paths.iterator(); tpaths.hasNext();) {
            tpath = tpaths.next();  // choose the last one
        }
        tpath.addChoice(choice);
    }
}
