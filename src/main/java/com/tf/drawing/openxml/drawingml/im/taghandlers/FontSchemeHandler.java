/*
 * Builds a DrawingMLCTFontScheme from a font scheme element. start creates it and copies the
 * optional name attribute. getNewHandler gives majorFont and minorFont each a
 * FontCollectionHandler and extLst an OfficeArtExtensionListHandler, and notifyElementEnd stores
 * each child's finished object in the matching field. Each child kind is accepted once, guarded by
 * a per-instance flag, so a repeated child gets no handler and the scheme keeps the first one.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class FontSchemeHandler extends DrawingMLTagHandler {
    /**
     * One flag per single-use child, set when its handler is created; for example, a second
     * minorFont finds minorFontSeen true and getNewHandler returns null for it.
     */
    private boolean majorFontSeen = false;
    private boolean minorFontSeen = false;
    private boolean extLstSeen = false;

    public FontSchemeHandler(DrawingMLImportContext pContext) {
        super(pContext);
    }

            @Override
            public final void start(String currentName, Attributes atts){
                super.start(currentName, atts);				

                object = new DrawingMLCTFontScheme();
                // When name is missing, the scheme's name field is left at its default.
                String name = atts.getValue("name");
                if(name != null) {
                    ((DrawingMLCTFontScheme) object).name = name;
                }
            }

    @Override
    public final DrawingMLTagHandler getNewHandler(String currentName) {
        DrawingMLTagHandler newHandler = null;

        if (currentName.equals("majorFont")) {
            if (!majorFontSeen) {
                // majorFont and minorFont use the same handler type; the element name in
                // notifyElementEnd decides which field receives the result.
                newHandler = new FontCollectionHandler(getContext());
                newHandler.setParent(this);
                majorFontSeen = true;
            } else {
                newHandler = null;
            }
        } else if (currentName.equals("minorFont")) {
            if (!minorFontSeen) {
                newHandler = new FontCollectionHandler(getContext());
                newHandler.setParent(this);
                minorFontSeen = true;
            } else {
                newHandler = null;
            }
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
        // The casts rely on the handler types chosen for each name in getNewHandler.
        if (pCurrentName.equals("majorFont")) {
            ((DrawingMLCTFontScheme) object).majorFont =
                    (DrawingMLCTFontCollection) pHandler.getObject();
        } else if (pCurrentName.equals("minorFont")) {
            ((DrawingMLCTFontScheme) object).minorFont =
                    (DrawingMLCTFontCollection) pHandler.getObject();
        } else if (pCurrentName.equals("extLst")) {
            ((DrawingMLCTFontScheme) object).extLst =
                    (DrawingMLCTOfficeArtExtensionList) pHandler.getObject();
        }
    }
}
