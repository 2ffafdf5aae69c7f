/*
 * Reads a percentage from the val attribute and queues it as an alpha operation on the shared
 * pending color operation group, for a later color merge or computeAlpha to apply; without val
 * nothing happens.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

final class ColorPercentHandler
    extends BaseDrawingMLHandler
{
    public ColorPercentHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void startElement( String qName, Attributes attrs )
    {
        if( attrs.getValue( "val" ) != null ) {
        	DrawingMLSTPositivePercentage rate = DrawingMLSTPositivePercentage.parse(attrs.getValue( "val" ));
        	float rateValue = rate.value.toFraction();
        	
            // 색 조작
            GroupColorOperation operation = getContext().colorOperation;
            // The group is created lazily and stored back in the context, so several percentage
            // elements accumulate into the same group.
            if (operation == null) {
            	operation = new GroupColorOperation();
            	getContext().colorOperation = operation;
			}
			operation.add(ColorOperations.modAlpha(rateValue));
        }
    }
}
