/*
 * Parses non-visual drawing properties. start creates a DrawingMLCTNonVisualDrawingProps and
 * copies the id, name, descr and hidden attributes into it. Child hyperlink and extension-list
 * elements are parsed by child handlers, and notifyElementEnd writes their objects back by tag
 * name. getNewHandler gives each of hlinkClick, hlinkHover and extLst a handler at most once per
 * instance and returns null for repeats and unknown tags.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

public final class NonVisualDrawingPropsHandler extends DrawingMLTagHandler {
	
	private boolean hlinkClickAdded = false;
	private boolean hlinkHoverAdded = false;
	private boolean extLstAdded = false;
	
	public NonVisualDrawingPropsHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Requires non-null attributes, since getValue is called on atts directly; any absent
	 * attribute leaves its model field at its initial value.
	 */
	@Override
	public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		object = new DrawingMLCTNonVisualDrawingProps();
		// id
		String id = atts.getValue("id");
		
		// The id text goes through DrawingMLSTDrawingElementId.parse rather than being stored as a
		// string.
		if (id != null) {
			((DrawingMLCTNonVisualDrawingProps) object).id = DrawingMLSTDrawingElementId.parse(id);
		}
		// name
		String name_ = atts.getValue("name");
		
		// The local is called name_ because the name is already taken by start's first argument.
		if (name_ != null) {
			((DrawingMLCTNonVisualDrawingProps) object).name = name_;
		}
		// descr
		String descr = atts.getValue("descr");
		
		if (descr != null) {
			((DrawingMLCTNonVisualDrawingProps) object).descr = descr;
		}
		// hidden
		String hidden = atts.getValue("hidden");
		
		if (hidden != null) {
			((DrawingMLCTNonVisualDrawingProps) object).hidden = stringToBoolean(hidden);
		}
	}	
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		// each child element gets a handler only the first time it appears
		DrawingMLTagHandler tagHandler = null;
		
		// hlinkClick
		if (tagname.equals("hlinkClick")) {
			if (!hlinkClickAdded) {
				HyperlinkHandler hyperlinkHandler = new HyperlinkHandler(getContext());
				tagHandler = hyperlinkHandler;
				tagHandler.setParent(this);
				
				hlinkClickAdded = true;
			}
		}
		// hlinkHover
		else if (tagname.equals("hlinkHover")) {
			// hlinkClick and hlinkHover both use HyperlinkHandler; notifyElementEnd routes the
			// result by tag name, so each field gets its own DrawingMLCTHyperlink.
			if (!hlinkHoverAdded) {
				HyperlinkHandler hyperlinkHandler = new HyperlinkHandler(getContext());
				tagHandler = hyperlinkHandler;
				tagHandler.setParent(this);
				
				hlinkHoverAdded = true;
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

	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler tag_handler) {
		// hlinkClick
		if (tagName.equals("hlinkClick")) {
			((DrawingMLCTNonVisualDrawingProps) object).hlinkClick = (DrawingMLCTHyperlink) tag_handler.getObject();
		}
		// hlinkHover
		else if (tagName.equals("hlinkHover")) {
			((DrawingMLCTNonVisualDrawingProps) object).hlinkHover = (DrawingMLCTHyperlink) tag_handler.getObject();
		}
		// extLst
		else if (tagName.equals("extLst")) {
			((DrawingMLCTNonVisualDrawingProps) object).extLst = (DrawingMLCTOfficeArtExtensionList) tag_handler.getObject();
		}		
	}
}
