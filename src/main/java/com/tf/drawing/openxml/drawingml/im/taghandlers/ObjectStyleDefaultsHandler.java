/*
 * Collects a theme's object style defaults. start creates a DrawingMLCTObjectStyleDefaults, and
 * getNewHandler creates one child handler per spDef, lnDef, txDef or extLst tag. notifyElementEnd
 * stores each finished child object in the field of the same name. Each flag lets its tag through
 * once per handler instance, so duplicates and unknown tags get null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class ObjectStyleDefaultsHandler extends DrawingMLTagHandler {
	
	private boolean spDefAdded = false;
	private boolean lnDefAdded = false;
	private boolean txDefAdded = false;
	private boolean extLstAdded = false;

	public ObjectStyleDefaultsHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		object = new DrawingMLCTObjectStyleDefaults();
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		// each child element gets a handler only the first time it appears
		DrawingMLTagHandler tagHandler = null;
		
		// spDef
		if (tagname.equals("spDef")) {
			if (!spDefAdded) {
				// spDef, lnDef and txDef are all parsed by DefaultShapeDefinitionHandler, because
				// each becomes a DrawingMLCTDefaultShapeDefinition; the slot it fills depends only
				// on the tag name seen later in notifyElementEnd.
				DefaultShapeDefinitionHandler defaultShapeDefinitionHandler = new DefaultShapeDefinitionHandler(getContext());
				tagHandler = defaultShapeDefinitionHandler;
				tagHandler.setParent(this);
				
				spDefAdded = true;
			}
		}
		// lnDef
		else if (tagname.equals("lnDef")) {
			if (!lnDefAdded) {
				DefaultShapeDefinitionHandler defaultShapeDefinitionHandler = new DefaultShapeDefinitionHandler(getContext());
				tagHandler = defaultShapeDefinitionHandler;
				tagHandler.setParent(this);
				
				lnDefAdded = true;
			}
		}
		// txDef
		else if (tagname.equals("txDef")) {
			if (!txDefAdded) {
				DefaultShapeDefinitionHandler defaultShapeDefinitionHandler = new DefaultShapeDefinitionHandler(getContext());
				tagHandler = defaultShapeDefinitionHandler;
				tagHandler.setParent(this);
				
				txDefAdded = true;
			}
		}
		// extLst
		else if (tagname.equals("extLst")) {
			// Only the first extLst is handled; its handler's object is read back below as a
			// DrawingMLCTOfficeArtExtensionList.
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
		// Cast once up front, which relies on start having set object before any child ends. For
		// example, an lnDef child ends with tagName "lnDef", so its object goes into lnDef and
		// spDef and txDef stay as they were.
		DrawingMLCTObjectStyleDefaults objectStyleDefaults = (DrawingMLCTObjectStyleDefaults) object;
		
		// spDef
		if (tagName.equals("spDef")) {
			objectStyleDefaults.spDef = (DrawingMLCTDefaultShapeDefinition) tag_handler.getObject();
		}
		// lnDef
		else if (tagName.equals("lnDef")) {
			objectStyleDefaults.lnDef = (DrawingMLCTDefaultShapeDefinition) tag_handler.getObject();
		}
		// txDef
		else if (tagName.equals("txDef")) {
			objectStyleDefaults.txDef = (DrawingMLCTDefaultShapeDefinition) tag_handler.getObject();
		}
		// extLst
		else if (tagName.equals("extLst")) {
			objectStyleDefaults.extLst = (DrawingMLCTOfficeArtExtensionList) tag_handler.getObject();
		}
	}
}
