/*
 * On the end of its element, turns the primary and secondary colors collected in the shared
 * ShapeProperties into the blip's duotone pair. Each color is merged with the pending color
 * operations, and both are then cleared so they do not reach the next element.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

final class BlipColorHandler
    extends BaseDrawingMLHandler
{
    public BlipColorHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void endElement( String qName )
    {
    	ShapeProperties context = getContext();
        final BlipFormat blipFormat = context.blipFormat;
        if( blipFormat != null ) {
            // Slot 0 holds the primary color and slot 1 the secondary color; a slot stays null
            // when that color was not set, and the pair is still passed on.
            final DrawingMLMSOColor[] colors = new DrawingMLMSOColor[2];
            if( context.primaryColor != null ) {
            	GroupColorOperation colorOperation = context.colorOperation;
                colors[0] = ShapeProperties.mergeColor(context.primaryColor, colorOperation);
                context.primaryColor = null;
                context.colorOperation = null;
            }
            // The primary branch has already cleared colorOperation, so when both colors are
            // present the secondary one is merged with no pending operations.
            if( context.secondaryColor != null ) {
            	GroupColorOperation colorOperation = context.colorOperation;
                colors[1] = ShapeProperties.mergeColor(context.secondaryColor, colorOperation);
                context.secondaryColor = null;
                context.colorOperation = null;
            }
            blipFormat.setDuotoneColors( colors );
        }
    }
}
