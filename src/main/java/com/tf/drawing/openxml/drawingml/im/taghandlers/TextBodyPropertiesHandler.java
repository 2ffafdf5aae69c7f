/*
 * Reads the text-body properties element into a model object. start copies each attribute that is
 * present, either parsing it through the matching simple type or storing the raw string, and
 * leaves absent ones as the model sets them. getNewHandler picks a child handler by element name
 * and accepts each single child or choice group at most once. notifyElementEnd stores the child's
 * result in the matching field. For the autofit and 3D-text choice groups the element names are
 * not checked here: a group handler is asked whether it knows the name, and its result comes back
 * under a synthetic group name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

import org.xml.sax.Attributes;

public final class TextBodyPropertiesHandler extends DrawingMLTagHandler {
	/**
	 * There is one flag per child slot, set when that slot's handler is handed out. A repeat of
	 * the same element or group member is therefore refused or passed on to later branches.
	 */
	private boolean prstTxWarpParsed = false;
	private boolean textAutofitParsed = false;
	private boolean scene3dParsed = false;
	private boolean text3dParsed = false;
	private boolean extLstParsed = false;

	public TextBodyPropertiesHandler(DrawingMLImportContext context) {
		super(context);
	}

	public final void start(String uri, Attributes atts) {
		String temp = null;

		super.start(uri, atts);
		object = new DrawingMLCTTextBodyProperties();
		// Each attribute is looked up by name, so their order in the element does not matter.
		if ((temp = atts.getValue("rot")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).rot = DrawingMLSTAngle.parse(temp);
		}
		if ((temp = atts.getValue("spcFirstLastPara")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).spcFirstLastPara = stringToBoolean(temp);
		}
		// vertOverflow, horzOverflow, wrap and anchor are kept as raw strings, with no check of
		// their values.
		if ((temp = atts.getValue("vertOverflow")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).vertOverflow = temp;
		}
		if ((temp = atts.getValue("horzOverflow")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).horzOverflow = temp;
		}
		if ((temp = atts.getValue("vert")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).vert = DrawingMLSTTextVerticalType.fromXmlName(temp);
		}
		if ((temp = atts.getValue("wrap")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).wrap = temp;
		}
		if ((temp = atts.getValue("lIns")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).lIns = DrawingMLSTCoordinate32.parse(temp);
		}
		if ((temp = atts.getValue("tIns")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).tIns = DrawingMLSTCoordinate32.parse(temp);
		}
		if ((temp = atts.getValue("rIns")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).rIns = DrawingMLSTCoordinate32.parse(temp);
		}
		if ((temp = atts.getValue("bIns")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).bIns = DrawingMLSTCoordinate32.parse(temp);
		}
		if ((temp = atts.getValue("numCol")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).numCol = DrawingMLSTTextColumnCount.parse(temp);
		}
		if ((temp = atts.getValue("spcCol")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).spcCol = DrawingMLSTPositiveCoordinate32.parse(temp);
		}
		if ((temp = atts.getValue("rtlCol")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).rtlCol = stringToBoolean(temp);
		}
		if ((temp = atts.getValue("fromWordArt")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).fromWordArt = stringToBoolean(temp);
		}
		if ((temp = atts.getValue("anchor")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).anchor = temp;
		}
		if ((temp = atts.getValue("anchorCtr")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).anchorCtr = stringToBoolean(temp);
		}
		if ((temp = atts.getValue("forceAA")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).forceAA = stringToBoolean(temp);
		}
		if ((temp = atts.getValue("upright")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).upright = stringToBoolean(temp);
		}
		if ((temp = atts.getValue("compatLnSpc")) != null) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).compatLnSpc = stringToBoolean(temp);
		}
	}

	public final DrawingMLTagHandler getNewHandler(String uri) {
		if (uri.equals("prstTxWarp")) { //$NON-NLS-1$
			if (!prstTxWarpParsed) {
				PresetTextShapeHandler sub1 = new PresetTextShapeHandler(getContext());
				sub1.setParent(this);
				prstTxWarpParsed = true;
				return sub1;
			}
		} else if (!textAutofitParsed) {
			TextAutofitHandler sub2 = new TextAutofitHandler(getContext());
			DrawingMLTagHandler sub3;
			if ((sub3 = sub2.getHandler(uri)) != null) {
				sub2.setParent(this);
				// Only the handler for the member element is returned to the parser. The group
				// handler is parented to this one and started under the synthetic name with null
				// attributes, and that synthetic name is the one notifyElementEnd matches.
				sub2.start("_EG_TextAutofit", null);
				textAutofitParsed = true;
				return sub3;
			}
		}
		if (uri.equals("scene3d")) { //$NON-NLS-1$
			if (!scene3dParsed) {
				Scene3DTagHandler sub1 = new Scene3DTagHandler(getContext());
				sub1.setParent(this);
				scene3dParsed = true;
				return sub1;
			}
		} else if (!text3dParsed) {
			Text3DHandler sub2 = new Text3DHandler(getContext());
			DrawingMLTagHandler sub3;
			if ((sub3 = sub2.getHandler(uri)) != null) {
				sub2.setParent(this);
				sub2.start("_EG_Text3D", null);
				text3dParsed = true;
				return sub3;
			}
		}
		// extLst is checked after both groups, so it is reached only when neither unparsed group
		// claimed the name.
		if (uri.equals("extLst")) { //$NON-NLS-1$
			if (!extLstParsed) {
				OfficeArtExtensionListHandler sub1 = new OfficeArtExtensionListHandler(getContext());
				sub1.setParent(this);
				extLstParsed = true;
				return sub1;
			}
		}

		// Repeated single children, a second autofit or 3D-text member, and unknown names all end
		// here.
		return null;
	}

	/**
	 * Keys are element names for single children and the synthetic "_EG_" names for the two
	 * groups. A name that matches none is ignored.
	 */
	public final void notifyElementEnd(String uri, DrawingMLTagHandler subHandler) {
		if (uri.equals("prstTxWarp")) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).prstTxWarp = (DrawingMLCTPresetTextShape) subHandler.getObject();
		} else if (uri.equals("_EG_TextAutofit")) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object)._EG_TextAutofit = (DrawingMLEGTextAutofit) subHandler.getObject();
		} else if (uri.equals("scene3d")) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).scene3d = (DrawingMLCTScene3D) subHandler.getObject();
		} else if (uri.equals("_EG_Text3D")) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object)._EG_Text3D = (DrawingMLEGText3D) subHandler.getObject();
		} else if (uri.equals("extLst")) { //$NON-NLS-1$
			((DrawingMLCTTextBodyProperties) object).extLst = (DrawingMLCTOfficeArtExtensionList) subHandler.getObject();
		}
	}
}
