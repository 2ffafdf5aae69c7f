/*
 * Appends one converted angle to the shared connectionAngles list for each connection site
 * element, so the list keeps document order.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import java.util.Collection;

import org.xml.sax.Attributes;

final class ConnectionSiteHandler
    extends BaseDrawingMLHandler
{
    public ConnectionSiteHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void startElement( String qName, Attributes attrs )
    {
        // The list must already exist before this element starts; PathListInitHandler creates it.
        final Collection connectionAngles = getContext().connectionAngles;

        final DrawingMLCTConnectionSite _CT_ConnectionSite = new DrawingMLCTConnectionSite();

        // Without an ang attribute, the site's default ang value is converted as it is.
        if( attrs.getValue( "ang" ) != null ) {
            _CT_ConnectionSite.ang = DrawingMLSTAdjAngle.parse( attrs.getValue( "ang" ) );
        }
        connectionAngles.add( AdjustValue.fromAngle( _CT_ConnectionSite.ang ) );
    }
}
