/*
 * Collects the ext children of an extension-list element into one list model. start creates the
 * list, and getNewHandler gives each ext its own OfficeArtExtensionHandler. notifyElementEnd then
 * appends each finished extension's object in the order the ext elements end.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class OfficeArtExtensionListHandler2 extends NamedElementHandler {

    public OfficeArtExtensionListHandler2(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLEGOfficeArtExtensionList();
    }    
    
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        // Unlike the choice handlers, there is no one-child limit here: every ext gets a new
        // handler, and any other name gets null.
        OfficeArtExtensionHandler leafHandler = null;
        if(name.equals("ext")){
            leafHandler = new OfficeArtExtensionHandler(getContext());
            leafHandler.setParent(this);
        }
        return leafHandler;
    }
        
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler child) {
        // Each ext adds one entry, so repeated extensions all appear in the list.
        if(name.equals("ext")){            
            ((DrawingMLEGOfficeArtExtensionList) object).addExtension((DrawingMLCTOfficeArtExtension) child.getObject());         
        }
        super.notifyElementEnd(name, child);
    }
}
