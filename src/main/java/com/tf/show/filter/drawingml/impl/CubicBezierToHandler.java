/*
 * Starts a cubic Bezier segment by appending an empty cubic choice to the last path in the shared
 * path list; PathPointHandler then fills in its points as they arrive.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class CubicBezierToHandler
    extends BaseDrawingMLHandler
{

    public CubicBezierToHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void startElement( String qName, Attributes attrs )
    {
        DrawingMLCTPath2DChoice _CT_Path2DChoice = new DrawingMLCTPath2DChoice();
        _CT_Path2DChoice.object = new DrawingMLCTPath2DCubicBezierTo();

        // The loop only walks to the final path, so the path list must hold at least one path
        // before this element begins.
        DrawingMLCTPath2D lastPath = null;
        for( Iterator itor = getContext().pathList.paths.iterator(); itor.hasNext(); ) {
            lastPath = (DrawingMLCTPath2D)itor.next();
        }

        lastPath.addChoice( _CT_Path2DChoice );
    }
}
