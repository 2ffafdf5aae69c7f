/*
 * Builds a DrawingMLCTColorScheme from a color scheme element. The optional name attribute is
 * copied, and each of the twelve named color slots, plus an extension list, gets its own child
 * handler. When a child ends, notifyElementEnd stores its object in the field of the same name.
 * Each slot is accepted at most once: a repeated name returns no handler, so the import handler
 * consumes it with a do-nothing handler and the first occurrence is the one kept.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * 
 * @see CT_ColorScheme
 */
public final class ColorSchemeHandler extends DrawingMLTagHandler {

	/**
	 * One flag per accepted child name. Each is set when that child's handler is created and never
	 * cleared, so one handler instance accepts each slot only once.
	 */
	private boolean dk1Seen = false;
	private boolean lt1Seen = false;
	private boolean dk2Seen = false;
	private boolean lt2Seen = false;
	private boolean accent1Seen = false;
	private boolean accent2Seen = false;
	private boolean accent3Seen = false;
	private boolean accent4Seen = false;
	private boolean accent5Seen = false;
	private boolean accent6Seen = false;
	private boolean hlinkSeen = false;
	private boolean folHlinkSeen = false;
	private boolean extLstSeen = false;

	public ColorSchemeHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attrs) {
		super.start(name, attrs);
		object = new DrawingMLCTColorScheme();

		// attrs must not be null here; a missing name leaves the field at its default.
		String attNameVal = attrs.getValue("name");
		if (attNameVal != null)
			((DrawingMLCTColorScheme) object).name = attNameVal;
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// Each branch attaches the new handler as this handler's child before returning it, so
		// this handler is the one notified when the slot's element ends.
		if (name.equals("dk1")) {
			// For example, given dk1 followed by a second dk1, the first gets a ColorHandler and
			// sets dk1Seen, and the second returns null. Only the first color reaches the dk1
			// field.
			if (!dk1Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				dk1Seen = true;
			}
		} else if (name.equals("lt1")) {
			if (!lt1Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				lt1Seen = true;
			}
		} else if (name.equals("dk2")) {
			if (!dk2Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				dk2Seen = true;
			}
		} else if (name.equals("lt2")) {
			if (!lt2Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				lt2Seen = true;
			}
		} else if (name.equals("accent1")) {
			if (!accent1Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				accent1Seen = true;
			}
		} else if (name.equals("accent2")) {
			if (!accent2Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				accent2Seen = true;
			}
		} else if (name.equals("accent3")) {
			if (!accent3Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				accent3Seen = true;
			}
		} else if (name.equals("accent4")) {
			if (!accent4Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				accent4Seen = true;
			}
		} else if (name.equals("accent5")) {
			if (!accent5Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				accent5Seen = true;
			}
		} else if (name.equals("accent6")) {
			if (!accent6Seen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				accent6Seen = true;
			}
		} else if (name.equals("hlink")) {
			if (!hlinkSeen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				hlinkSeen = true;
			}
		} else if (name.equals("folHlink")) {
			if (!folHlinkSeen) {
				handler = new ColorHandler(getContext());
				handler.setParent(this);
				folHlinkSeen = true;
			}
		} else if (name.equals("extLst")) {
			// The extension list uses a different handler class but follows the same once-only
			// rule.
			if (!extLstSeen) {
				handler = new OfficeArtExtensionListHandler(getContext());
				handler.setParent(this);
				extLstSeen = true;
			}
		} else {
			handler = null;
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String elemName, DrawingMLTagHandler child) {
		// Dispatch is on the element name the ending child reports. Each matching child's object
		// is cast to the slot's type, and a name outside this list leaves the scheme unchanged.
		if (elemName.equals("dk1")) {
			((DrawingMLCTColorScheme) object).dk1 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("lt1")) {
			((DrawingMLCTColorScheme) object).lt1 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("dk2")) {
			((DrawingMLCTColorScheme) object).dk2 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("lt2")) {
			((DrawingMLCTColorScheme) object).lt2 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("accent1")) {
			((DrawingMLCTColorScheme) object).accent1 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("accent2")) {
			((DrawingMLCTColorScheme) object).accent2 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("accent3")) {
			((DrawingMLCTColorScheme) object).accent3 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("accent4")) {
			((DrawingMLCTColorScheme) object).accent4 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("accent5")) {
			((DrawingMLCTColorScheme) object).accent5 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("accent6")) {
			((DrawingMLCTColorScheme) object).accent6 = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("hlink")) {
			((DrawingMLCTColorScheme) object).hlink = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("folHlink")) {
			((DrawingMLCTColorScheme) object).folHlink = (DrawingMLCTColor) child.getObject();
		} else if (elemName.equals("extLst")) {
			((DrawingMLCTColorScheme) object).extLst = (DrawingMLCTOfficeArtExtensionList) child.getObject();
		}
	}
}
