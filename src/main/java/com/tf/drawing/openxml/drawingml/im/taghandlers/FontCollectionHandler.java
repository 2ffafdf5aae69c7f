/*
 * Builds a DrawingMLCTFontCollection from a font collection element and its children during SAX
 * parsing. start creates the empty model object. getNewHandler hands each recognised child to a
 * child handler parented to this one. notifyElementEnd copies the finished child's object into the
 * matching field of the collection. The latin, ea, cs and extLst children are accepted once each,
 * tracked by per-instance flags, while any number of font children are taken.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class FontCollectionHandler extends DrawingMLTagHandler {
    /**
     * Each flag is set when the first child of its kind gets a handler, so a repeated child then
     * gets null and only the first latin, ea, cs or extLst element reaches the model.
     */
    private boolean latinSeen = false;
    private boolean eaSeen = false;
    private boolean csSeen = false;
    private boolean extLstSeen = false;

    public FontCollectionHandler(DrawingMLImportContext pContext) {
        super(pContext);
    }

    @Override
    public final void start(String currentName, Attributes atts){
        super.start(currentName, atts);
        
        // The collection is created here so that notifyElementEnd, which casts object without a
        // null check, has a target once start has run; each start replaces any earlier collection.
        object = new DrawingMLCTFontCollection();
        
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String currentName) {
        // Stays null for unrecognised names and for repeats of single-use children, so those
        // elements get no handler here.
        DrawingMLTagHandler newHandler = null;

        if (currentName.equals("latin")) {
            if (!latinSeen) {
                newHandler = new TextFontHandler(getContext());
                newHandler.setParent(this);
                latinSeen = true;
            } else {
                newHandler = null;
            }
        } else if (currentName.equals("ea")) {
            if (!eaSeen) {
                newHandler = new TextFontHandler(getContext());
                newHandler.setParent(this);
                eaSeen = true;
            } else {
                newHandler = null;
            }
        } else if (currentName.equals("cs")) {
            if (!csSeen) {
                newHandler = new TextFontHandler(getContext());
                newHandler.setParent(this);
                csSeen = true;
            } else {
                newHandler = null;
            }
        } else if (currentName.equals("font")) {
            // font has no seen flag, so each occurrence gets its own SupplementalFontHandler and
            // its object is passed to addFont in notifyElementEnd.
            newHandler = new SupplementalFontHandler(getContext());
            newHandler.setParent(this);
        } else if (currentName.equals("extLst")) {
            if (!extLstSeen) {
                newHandler = new OfficeArtExtensionListHandler(getContext());
                newHandler.setParent(this);
                extLstSeen = true;
            } else {
                newHandler = null;
            }
        }

        return newHandler;
    }

    @Override
    public final void notifyElementEnd(String pCurrentName, DrawingMLTagHandler pHandler) {
        // Dispatches on the ended child's element name; each cast matches the handler type created
        // for that name in getNewHandler, so a mapping changed there must change here too.
        if (pCurrentName.equals("latin")) {
            ((DrawingMLCTFontCollection) object).latin = 
                    (DrawingMLCTTextFont) pHandler.getObject();
        } else if (pCurrentName.equals("ea")) {
            ((DrawingMLCTFontCollection) object).ea = 
                    (DrawingMLCTTextFont) pHandler.getObject();
        } else if (pCurrentName.equals("cs")) {
            ((DrawingMLCTFontCollection) object).cs = 
                    (DrawingMLCTTextFont) pHandler.getObject();
        } else if (pCurrentName.equals("font")) {
            ((DrawingMLCTFontCollection) object).addFont(
                    (DrawingMLCTSupplementalFont) pHandler.getObject());
        } else if (pCurrentName.equals("extLst")) {
            ((DrawingMLCTFontCollection) object).extLst =
                    (DrawingMLCTOfficeArtExtensionList) pHandler.getObject();
        }
    }
}
