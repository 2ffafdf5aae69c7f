/*
 * Reads the size attributes of transform elements into the shared ShapeProperties. For xfrm, cx
 * and cy are parsed as EMU longs: the raw values size the pending coordinate space, and the values
 * converted to twips size the bounds. txXfrm resizes only the bounds, and extLst records an
 * extension together with its uri.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

final class TransformHandler
    extends BaseDrawingMLHandler
{
    public TransformHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void startElement( String qName, Attributes attrs )
    {
        final String currentElement = getElementName();
        if( currentElement.equals("extLst") ) {
            final DrawingMLCTOfficeArtExtension ext = new DrawingMLCTOfficeArtExtension();

            if( attrs.getValue("uri") != null ) {
                ext.uri = attrs.getValue("uri");
            }
            // The extensions list must already be set in the context; nothing here creates it.
            getContext().extensions.addExtension(ext);
        } else if( currentElement.equals("xfrm") ) {
            // A missing cx or cy counts as 0, and a non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            long cx = 0;
            double cx2 = 0;
            if( attrs.getValue("cx") != null ) {
                final long cx_ = Long.parseLong(attrs.getValue("cx"));
                cx2 = CSS2UnitValue.toTwips( Double.toString(cx_), CSS2UnitValue.Unit.emu );
                cx = cx_;
            }

            double cy2 = 0;
            long cy = 0;
            if( attrs.getValue("cy") != null ) {
                final long cy_ = Long.parseLong(attrs.getValue("cy"));
                cy2 = CSS2UnitValue.toTwips( Double.toString(cy_), CSS2UnitValue.Unit.emu );
                cy = cy_;
            }

            final CoordinateSpace coordSpace = getContext().coordinateSpace;
            // For example, cx=914400 and cy=457200 give a space of 0, 0, 914400, 457200; the int
            // casts keep only the low 32 bits of values beyond int range.
            if( coordSpace != null ) {
                final Rectangle2D r = new Rectangle( 0, 0, (int)cx, (int)cy );
                coordSpace.space = new Rectangle2D.Double( r.getX(), r.getY(), r.getWidth(), r.getHeight() );
            }
            
            FloatRectangularBounds bounds = getContext().bounds;
            if( bounds != null ) {
                bounds.setWidth( (float)cx2 );
                bounds.setHeight( (float)cy2 );
            }
        }
        // for master text-box rectangle
        else if(currentElement.equals("txXfrm")){
        	FloatRectangularBounds bounds = getContext().bounds;
            double cx2 = 0;
            if( attrs.getValue("cx") != null ) {
                final long cx_ = Long.parseLong(attrs.getValue("cx"));
                cx2 = CSS2UnitValue.toTwips( Double.toString(cx_), CSS2UnitValue.Unit.emu );
            }
            double cy2 = 0;
            if( attrs.getValue("cy") != null ) {
                final long cy_ = Long.parseLong(attrs.getValue("cy"));
                cy2 = CSS2UnitValue.toTwips( Double.toString(cy_), CSS2UnitValue.Unit.emu );
            }
            // Unlike xfrm, this branch leaves the coordinate space untouched, and a missing
            // attribute sets that dimension to 0.
            if (bounds != null) {
                bounds.setWidth( (float)cx2 );
                bounds.setHeight( (float)cy2 );
            }
        }
    }
}
