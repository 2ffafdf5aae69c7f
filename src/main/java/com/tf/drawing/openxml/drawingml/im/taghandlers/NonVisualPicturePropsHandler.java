/*
 * Parses non-visual picture properties into a DrawingMLCTNonVisualPictureProperties built in
 * start, which also reads the optional preferRelativeResize attribute. Child picLocks and extLst
 * elements each get a new handler once per instance, tracked by the two flags. notifyElementEnd
 * stores the resulting picture locking or extension list on the model by tag name. Repeated or
 * unknown children get null from getNewHandler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class NonVisualPicturePropsHandler extends DrawingMLTagHandler {
	
	private boolean picLocksAdded = false;
	private boolean extLstAdded = false;

	public NonVisualPicturePropsHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
    public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		object = new DrawingMLCTNonVisualPictureProperties();
		// preferRelativeResize
		String preferRelativeResize = atts.getValue("preferRelativeResize");
		
		// Left unset when the attribute is missing, so the model keeps its initial value; atts
		// must not be null here.
		if (preferRelativeResize != null) {
			((DrawingMLCTNonVisualPictureProperties) object).preferRelativeResize = stringToBoolean(preferRelativeResize);
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		// each child element gets a handler only the first time it appears
		DrawingMLTagHandler tagHandler = null;
		
		// picLocks
		if (tagname.equals("picLocks")) {
			// The flag is set right after the handler is created, so a repeated picLocks in the
			// same element is not handled.
			if (!picLocksAdded) {
				PictureLockingHandler pictureLockingHandler = new PictureLockingHandler(getContext());
				tagHandler = pictureLockingHandler;
				tagHandler.setParent(this);
				
				picLocksAdded = true;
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
	 * Runs for each finished child; a tag other than picLocks or extLst changes nothing.
	 */
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler tag_handler) {
		// picLocks
		if (tagName.equals("picLocks")) {
			((DrawingMLCTNonVisualPictureProperties) object).picLocks = (DrawingMLCTPictureLocking) tag_handler.getObject();
		}
		// extLst
		else if (tagName.equals("extLst")) {
			((DrawingMLCTNonVisualPictureProperties) object).extLst = (DrawingMLCTOfficeArtExtensionList) tag_handler.getObject();
		}
	}
}
