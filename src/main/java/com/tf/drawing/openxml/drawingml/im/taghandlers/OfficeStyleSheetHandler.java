/*
 * Parses the root style sheet of a theme and exposes it as a theme object. start creates a
 * DrawingMLCTOfficeStyleSheet and copies its optional name attribute. getNewHandler gives
 * themeElements, objectDefaults, extraClrSchemeLst, custClrLst and extLst each its own child
 * handler at most once, and notifyElementEnd stores each finished child object in the matching
 * field. getTheme then wraps the model in a DrawingMLTheme; called before the element ends, it
 * builds the theme from a partly filled model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeNameHolder;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class OfficeStyleSheetHandler extends DrawingMLTagHandler {

	/**
	 * One flag per child tag; once it is true, a repeat of that tag in the same style sheet gets
	 * null from getNewHandler instead of a second handler.
	 */
	private boolean themeElementsAdded = false;
	private boolean objectDefaultsAdded = false;
	private boolean extraClrSchemeLstAdded = false;
	private boolean custClrLstAdded = false;
	private boolean extLstAdded = false;
	
	public OfficeStyleSheetHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		// CT_OfficeStyleSheet
		object = new DrawingMLCTOfficeStyleSheet();
		// name
		String name_ = atts.getValue("name");
		
		// Without a name attribute the model's name keeps its initial value; atts must be non-null
		// because getValue is called on it.
		if (name_ != null) {
			((DrawingMLCTOfficeStyleSheet) object).name = name_;
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		// each child element gets a handler only the first time it appears
		DrawingMLTagHandler tagHandler = null;

		// themeElements
		if (tagname.equals("themeElements")) {
			if (!themeElementsAdded) {
				// themeElements is parsed by BaseStylesHandler, and notifyElementEnd casts its
				// object to DrawingMLCTBaseStyles; the tag and type names differ, so this pairing
				// must be kept on any rename.
				BaseStylesHandler baseStylesHandler = new BaseStylesHandler(getContext());
				tagHandler = baseStylesHandler;
				tagHandler.setParent(this);
				
				themeElementsAdded = true;
			}
		}
		// objectDefaults
		else if (tagname.equals("objectDefaults")) {
			if (!objectDefaultsAdded) {
				ObjectStyleDefaultsHandler objectStyleDefaultHandler = new ObjectStyleDefaultsHandler(getContext());
				tagHandler = objectStyleDefaultHandler;
				tagHandler.setParent(this);
				
				objectDefaultsAdded = true;
			}
		}
		// extraClrSchemeLst
		else if (tagname.equals("extraClrSchemeLst")) {
			if (!extraClrSchemeLstAdded) {
				ColorSchemeListHandler colorSchemeListHandler = new ColorSchemeListHandler(getContext());
				tagHandler = colorSchemeListHandler;
				tagHandler.setParent(this);
				
				extraClrSchemeLstAdded = true;
			}
		}
		// custClrLst
		else if (tagname.equals("custClrLst")) {
			if (!custClrLstAdded) {
				CustomColorListHandler customColorListHandler = new CustomColorListHandler(getContext());
				tagHandler = customColorListHandler;
				tagHandler.setParent(this);
				
				custClrLstAdded = true;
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
	 * Routes by tag name only: an unrecognised tagName leaves the model untouched, and each
	 * matched cast throws ClassCastException if the child produced another type.
	 */
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler tag_handler) {
		// themeElements
		if (tagName.equals("themeElements")) {
			((DrawingMLCTOfficeStyleSheet) object).themeElements = (DrawingMLCTBaseStyles) tag_handler.getObject();
		}
		// objectDefaults
		else if (tagName.equals("objectDefaults")) {
			((DrawingMLCTOfficeStyleSheet) object).objectDefaults = (DrawingMLCTObjectStyleDefaults) tag_handler.getObject();
		}
		// extraClrSchemeLst
		else if (tagName.equals("extraClrSchemeLst")) {
			((DrawingMLCTOfficeStyleSheet) object).extraClrSchemeLst = (DrawingMLCTColorSchemeList) tag_handler.getObject();
		}
		// custClrLst
		else if (tagName.equals("custClrLst")) {
			((DrawingMLCTOfficeStyleSheet) object).custClrLst = (DrawingMLCTCustomColorList) tag_handler.getObject();
		}
		// extLst
		else if (tagName.equals("extLst")) {
			((DrawingMLCTOfficeStyleSheet) object).extLst = (DrawingMLCTOfficeArtExtensionList) tag_handler.getObject();
		}
	}
	
	/**
	 * Each call builds a new DrawingMLTheme from the current object, so repeated calls give
	 * distinct theme objects; before start has run, object is not yet a style sheet.
	 */
	public final ThemeNameHolder getTheme() {
		ThemeNameHolder theme = new DrawingMLTheme((DrawingMLCTOfficeStyleSheet)this.object);
		return theme;
	}
}
