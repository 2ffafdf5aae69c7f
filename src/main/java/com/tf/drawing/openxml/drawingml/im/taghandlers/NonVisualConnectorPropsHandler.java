/*
 * Parses the non-visual connector properties element into a
 * DrawingMLCTNonVisualConnectorProperties created in start. getNewHandler hands out one child
 * handler per recognised child tag. notifyElementEnd stores each child's finished object in the
 * field chosen by tag name. The four flags live as long as this handler, so a second cxnSpLocks,
 * stCxn, endCxn or extLst in the same element gets null instead of a handler, and so does any
 * other tag.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class NonVisualConnectorPropsHandler extends DrawingMLTagHandler {
	
	/**
	 * Set once the matching child handler has been handed out and never reset, so each flag admits
	 * one element per handler instance.
	 */
	private boolean cxnSpLocksAdded = false;
	private boolean stCxnAdded = false;
	private boolean endCxnAdded = false;
	private boolean extLstAdded = false;

	public NonVisualConnectorPropsHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		object = new DrawingMLCTNonVisualConnectorProperties();
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		// each child element gets a handler only the first time it appears
		DrawingMLTagHandler tagHandler = null;
		
		// cxnSpLocks
		if (tagname.equals("cxnSpLocks")) {
			if (!cxnSpLocksAdded) {
				ConnectorLockingHandler connectorLockingHandler = new ConnectorLockingHandler(getContext());
				tagHandler = connectorLockingHandler;
				tagHandler.setParent(this);
				
				cxnSpLocksAdded = true;
			}
		}
		// stCxn
		else if (tagname.equals("stCxn")) {
			if (!stCxnAdded) {
				// stCxn and endCxn share ConnectionHandler; only the tag name, checked again in
				// notifyElementEnd, decides whether the result becomes the start or the end
				// connection.
				ConnectionHandler connectionHandler = new ConnectionHandler(getContext());
				tagHandler = connectionHandler;
				tagHandler.setParent(this);
				
				stCxnAdded = true;
			}
		}
		// endCxn
		else if (tagname.equals("endCxn")) {
			if (!endCxnAdded) {
				ConnectionHandler connectionHandler = new ConnectionHandler(getContext());
				tagHandler = connectionHandler;
				tagHandler.setParent(this);
				
				endCxnAdded = true;
			}
		}
		// extLst
		else if (tagname.equals("extLst")) {
			if (!extLstAdded) {
				OfficeArtExtensionListHandler extLstHandler = new OfficeArtExtensionListHandler(getContext());
				tagHandler = extLstHandler;
				tagHandler.setParent(this);
				
				extLstAdded = true;
			}
		}
		
		return tagHandler;
	}

	/**
	 * The casts assume the child for each tag is the handler getNewHandler created, for example a
	 * ConnectionHandler whose object is a DrawingMLCTConnection; a mismatch throws
	 * ClassCastException.
	 */
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler tag_handler) {
		// cxnSpLocks
		if (tagName.equals("cxnSpLocks")) {
			((DrawingMLCTNonVisualConnectorProperties) object).cxnSpLocks = (DrawingMLCTConnectorLocking) tag_handler.getObject();
		}
		// stCxn
		else if (tagName.equals("stCxn")) {
			((DrawingMLCTNonVisualConnectorProperties) object).stCxn = (DrawingMLCTConnection) tag_handler.getObject();
		}
		// endCxn
		else if (tagName.equals("endCxn")) {
			((DrawingMLCTNonVisualConnectorProperties) object).endCxn = (DrawingMLCTConnection) tag_handler.getObject();
		}
		// extLst
		else if (tagName.equals("extLst")) {
			((DrawingMLCTNonVisualConnectorProperties) object).extLst = (DrawingMLCTOfficeArtExtensionList) tag_handler.getObject();
		}
	}
}
