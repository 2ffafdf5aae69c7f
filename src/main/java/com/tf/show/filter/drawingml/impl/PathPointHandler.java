/*
 * Parses a point from the x and y attributes and attaches it to the most recently opened segment,
 * which is the last choice of the last path in the shared path list. Segment handlers such as
 * CubicBezierToHandler create that choice first, so points arrive in document order after it.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class PathPointHandler
    extends BaseDrawingMLHandler
{
    public PathPointHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void startElement( String qName, Attributes attrs )
    {
        // A missing attribute leaves that coordinate at the point's default value.
        final DrawingMLCTAdjPoint2D _CT_AdjPoint2D = new DrawingMLCTAdjPoint2D();

        if( attrs.getValue( "x" ) != null ) {
            _CT_AdjPoint2D.x = DrawingMLSTAdjCoordinate.parse(attrs.getValue( "x" ));
        }
        if( attrs.getValue( "y" ) != null ) {
            _CT_AdjPoint2D.y = DrawingMLSTAdjCoordinate.parse(attrs.getValue( "y" ));
        }

        // Both loops keep only the final element, so there must be at least one path, and that
        // path must have at least one choice, before a point element starts.
        DrawingMLCTPath2D lastPath = null;
        DrawingMLCTPath2DChoice lastChoice = null;
        final Iterator itor1 = getContext().pathList.paths.iterator();
        while (itor1.hasNext()) {
            lastPath = (DrawingMLCTPath2D)itor1.next();
        }
        for( Iterator itor2 = lastPath._CT_Path2DChoices.iterator(); itor2.hasNext(); ) {
            lastChoice = (DrawingMLCTPath2DChoice)itor2.next();
        }

        final Object ptChoice = lastChoice.object;
        // Move and line segments hold a single point, so a later point replaces an earlier one.
        // Quadratic and cubic segments collect points through addPoint; for example, three
        // successive points on a cubic segment are kept in that order. Any other choice type
        // ignores the point.
        if( ptChoice instanceof DrawingMLCTPath2DMoveTo ) {
            final DrawingMLCTPath2DMoveTo moveTo = (DrawingMLCTPath2DMoveTo)ptChoice;
            moveTo.pt = _CT_AdjPoint2D;
        } else if( ptChoice instanceof DrawingMLCTPath2DLineTo ) {
            final DrawingMLCTPath2DLineTo lineTo = (DrawingMLCTPath2DLineTo)ptChoice;
            lineTo.pt = _CT_AdjPoint2D;
        } else if( ptChoice instanceof DrawingMLCTPath2DQuadBezierTo ) {
            final DrawingMLCTPath2DQuadBezierTo quadBezierTo = (DrawingMLCTPath2DQuadBezierTo)ptChoice;
            quadBezierTo.addPoint( _CT_AdjPoint2D );
        } else if( ptChoice instanceof DrawingMLCTPath2DCubicBezierTo ) {
            final DrawingMLCTPath2DCubicBezierTo cubicBezierTo = (DrawingMLCTPath2DCubicBezierTo)ptChoice;
            cubicBezierTo.addPoint( _CT_AdjPoint2D );
        }
    }
}
