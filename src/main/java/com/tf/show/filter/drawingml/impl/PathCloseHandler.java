/*
 * Appends a close-path choice to the most recently added path in the context's path list.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class PathCloseHandler extends BaseDrawingMLHandler {

    public PathCloseHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
        choice.object = new DrawingMLCTPath2DClose();

        DrawingMLCTPath2D path = null;
        // The loop only keeps the last element. This requires at least one path already in the
        // list, otherwise path is null when addChoice runs.
        for (Iterator<DrawingMLCTPath2D> itr = this.getContext().pathList.paths.iterator(); itr.hasNext();) {
            path = itr.next();
        }
        path.addChoice(choice);
    }
}
