/*
 * For each quadratic Bézier element, wraps a new, empty quad-Bézier segment in a path choice and
 * appends it to the most recently read path in the shared path list. No attributes are read here.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;

import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * &lt;quadBezTo&gt; 1:N
 *
 */
final class PathQuadBezierHandler extends BaseDrawingMLHandler {

	public PathQuadBezierHandler(DrawingMLContentHandler drawingMLContentHandler) {
		super(drawingMLContentHandler, new String[0]);
	}

	@Override
	public final void startElement(java.lang.String localName, Attributes attributes) {
		DrawingMLCTPath2DChoice ct_path2DChoice = new DrawingMLCTPath2DChoice();
		DrawingMLCTPath2DQuadBezierTo ct_path2DQuadBezierTo = new DrawingMLCTPath2DQuadBezierTo();
		ct_path2DChoice.object = ct_path2DQuadBezierTo;
		
        // the segment belongs to the last path read so far
        Iterator smae_paths = getContext().pathList.paths.iterator();
        DrawingMLCTPath2D smae_path = null;
        // The loop walks the whole list to reach its last element, so at least one path must have
        // been read before this element starts.
        while (smae_paths.hasNext()) {
            smae_path = (DrawingMLCTPath2D)smae_paths.next();
        }
        smae_path.addChoice(ct_path2DChoice);
	}
}
