/*
 * Gathers the connection sites of a list, one per cxn child, each parsed by ConnectionSiteHandler.
 * In picture import, each finished site is converted at once into a point and an angle, kept in
 * positions and angles. Otherwise the site objects are appended to the model list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 
 * @see CT_ConnectionSiteList
 */
public final class ConnectionSiteListHandler extends DrawingMLTagHandler {

	/**
	 * Parallel lists, both non-null only in picture mode: entry i of positions and entry i of
	 * angles come from the same cxn element.
	 */
	ArrayList positions = null;
	ArrayList angles = null;

	public ConnectionSiteListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attrs) {
		super.start(name, attrs);
		object = new DrawingMLCTConnectionSiteList();

		if (getContext().type == Type.PICTURE) {
			positions = new ArrayList();
			angles = new ArrayList();
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		if (name.equals("cxn")) {
			handler = new ConnectionSiteHandler(getContext());
			handler.setParent(this);
		} else {
			handler = null;
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String elemName, DrawingMLTagHandler child) {
		// In picture mode the model's cxns list is left empty; the converted values exist only in
		// positions and angles.
		if (getContext().type == Type.PICTURE) {
			if (elemName.equals("cxn")) {
				ConnectionSiteHandler handler = (ConnectionSiteHandler) child;
				// Each cxn must have had a pos child by the time it ends, because
				// toPictureConnectionPoint reads it.
				positions.add(handler.toPictureConnectionPoint());
				angles.add(handler.getPictureAngle());
			}
		} else {
			if (elemName.equals("cxn")) {
				((DrawingMLCTConnectionSiteList) this.object).cxns.add((DrawingMLCTConnectionSite) child.getObject());
			}
		}
	}
}
