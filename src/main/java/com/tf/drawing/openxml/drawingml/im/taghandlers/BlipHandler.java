/*
 * Builds the model for a blip element and, for picture imports, also gathers picture formatting.
 * start creates the model, copies cstate and the r:embed relation id, and turns that id into an
 * image index through the context's handler. getNewHandler hands blip sequence choice children to
 * a BlipSequenceChoiceHandler and accepts one extLst. notifyElementEnd then either merges the
 * choice's format contexts (picture import) or stores the child models on the blip (any other
 * type). start must run first, because the other two methods read the model and contexts it
 * creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class BlipHandler extends DrawingMLTagHandler {
    
    /** Only created when importing a picture. */ 
    public BlipFormatContext blipFormat = null;
    /**
     * Created together with blipFormat only for picture imports, so both stay null otherwise; both
     * receive the same image index.
     */
    FillFormatContext fillFormat = null;
    
    /**
     * Stays -1 unless a theme import resolves an embed id.
     */
    private int blipIndex = -1;
    
    private boolean extLstAdded = false;
    
    public BlipHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        // Theme imports get the theme blip type, but the casts below treat it as the default model
        // blip, so it must be assignable to that type or start throws ClassCastException.
        object = (getContext().type == DrawingMLImportContext.Type.THEME) ? new DrawingMLCTBlip() : new com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip();
        
        String value = attrs.getValue("cstate");
        if (value != null) {
            ((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip) object).cstate = value;
        }

        value = attrs.getValue("r:embed");
        if (value != null) {
            ((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip) object).embed = value;
        }

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            this.blipFormat = new BlipFormatContext();
            this.fillFormat = new FillFormatContext();
            
            // The index is resolved only when both a handler and an embed id exist; otherwise each
            // context keeps its own default imageIndex.
            if (getContext().handler != null && ((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip) object).embed != null) {
                int imageIndex = getContext().handler.getImageIndexFromRelationId(((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip) object).embed);
                blipFormat.imageIndex = imageIndex;
                fillFormat.imageIndex = imageIndex;
            }
        } else if (getContext().type == DrawingMLImportContext.Type.THEME) {
            if (getContext().handler != null && ((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip) object).embed != null) {
                blipIndex = getContext().handler.getImageIndexFromRelationId(((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip) object).embed);
                ((DrawingMLCTBlip) object).blipIndex = blipIndex;
            }
        }
        
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler handler = null;
        BlipSequenceChoiceHandler blipSeqHandler = new BlipSequenceChoiceHandler(getContext());
        
        // A new choice handler is built on every call to test uri; when it recognises uri, the
        // handler it returns goes to the caller, while the choice handler is parented here and
        // started under the pseudo name "_CT_BlipSequenceChoice", which notifyElementEnd matches.
        if ((handler = blipSeqHandler.getHandler(uri)) != null) {
            blipSeqHandler.setParent(this);
            blipSeqHandler.start("_CT_BlipSequenceChoice", null);
        } else if (uri.equals("extLst") && !extLstAdded) {
            OfficeArtExtensionListHandler extLstHandler = new OfficeArtExtensionListHandler(getContext());
            handler = extLstHandler;
            extLstHandler.setParent(this);
            extLstAdded = true;
        } 
            
        return handler;
    }

    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler handler) {
        // In picture mode extLst results are dropped, and choice results go only into the format
        // contexts, not onto the model.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (uri.equals("_CT_BlipSequenceChoice")) {
                this.blipFormat.mergeFrom(((BlipSequenceChoiceHandler) handler).blipFormatContext);
                this.fillFormat.mergeFrom(((BlipSequenceChoiceHandler) handler).fillFormatContext);
            }
        } else {
            if (uri.equals("_CT_BlipSequenceChoice")) {
               ((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip)object)._CT_BlipSequenceChoices.add((DrawingMLCTBlipSequenceChoice)handler.getObject());
            } else if (uri.equals("extLst")) {
                ((com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip)object).extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
            } 
        }
    }
}
