/*
 * Builds a text list style from its XML element by passing each recognised child to its own
 * handler and copying that handler's result into the matching field of a DrawingMLCTTextListStyle.
 * start creates the model object, getNewHandler picks a handler by element name, and
 * notifyElementEnd receives the finished child handler and assigns its object. The default
 * paragraph properties and the nine level-specific paragraph properties all go through
 * ParagraphPropertiesHandler, while the extension list uses OfficeArtExtensionListHandler. Each
 * child name is accepted only once per list style.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class ListStyleHandler extends DrawingMLTagHandler {

    /**
     * There is one flag per child element name, and each is set when its first handler is created.
     * A repeated element with the same name therefore gets null from getNewHandler instead of a
     * second handler. The flags belong to the instance, so a new ListStyleHandler starts with all
     * of them false.
     */
    private boolean defPPrDone   = false;
    private boolean lvl1PprDone  = false;
    private boolean lvl2PprDone  = false;
    private boolean lvl3PprDone  = false;
    private boolean lvl4PprDone  = false;
    private boolean lvl5PprDone  = false;
    private boolean lvl6PprDone  = false;
    private boolean lvl7PprDone  = false;
    private boolean lvl8PprDone  = false;
    private boolean lvl9PprDone  = false;
    private boolean extLstDone   = false;
    
    public ListStyleHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }
    
    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        // notifyElementEnd reads this object through a cast, so start must run before any child
        // element ends.
        object = new DrawingMLCTTextListStyle();
    }
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String qname) {
        // Stays null for any name not matched below and for a name whose flag is already set. For
        // example, a second lvl3pPr finds lvl3PprDone true and falls through to return null.
        DrawingMLTagHandler newHandler = null;
        
        // Matching uses the exact qname string, case included, so lvl1pPr is accepted while
        // lvl1PPr is not. The level branches differ from one another only in the flag they test
        // and set.
        if(qname.equals("defPPr")) {
            if(!defPPrDone) {
                // Each paragraph-properties child gets a fresh handler with this as its parent, so
                // each level's result is a separate object.
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                defPPrDone = true;
            }
        } else if(qname.equals("lvl1pPr")) {
            if(!lvl1PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl1PprDone = true;
            }
        } else if(qname.equals("lvl2pPr")) {
            if(!lvl2PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl2PprDone = true;
            }
        } else if(qname.equals("lvl3pPr")) {
            if(!lvl3PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl3PprDone = true;
            }
        } else if(qname.equals("lvl4pPr")) {
            if(!lvl4PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl4PprDone = true;
            }
        } else if(qname.equals("lvl5pPr")) {
            if(!lvl5PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl5PprDone = true;
            }
        } else if(qname.equals("lvl6pPr")) {
            if(!lvl6PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl6PprDone = true;
            }
        } else if(qname.equals("lvl7pPr")) {
            if(!lvl7PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl7PprDone = true;
            }
        } else if(qname.equals("lvl8pPr")) {
            if(!lvl8PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl8PprDone = true;
            }
        } else if(qname.equals("lvl9pPr")) {
            if(!lvl9PprDone) {
                newHandler = new ParagraphPropertiesHandler(getContext());
                newHandler.setParent(this);
                
                lvl9PprDone = true;
            }
        } else if(qname.equals("extLst")) {
            if(!extLstDone) {
                // The extension list is parsed by a different handler type, so its object is cast
                // to DrawingMLCTOfficeArtExtensionList when the element ends.
                newHandler = new OfficeArtExtensionListHandler(getContext());
                newHandler.setParent(this);
                
                extLstDone = true;
            }
        } 
        
        return newHandler;
    }
    
    @Override
    public final void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
        // Assigns the finished child's object to the field named after the element, for example
        // lvl5pPr to lvl5pPr. A name outside the eleven handled here is ignored. The casts assume
        // the child handler is the one getNewHandler created for that name.
        if(qname.equals("defPPr")) {
            ((DrawingMLCTTextListStyle)object).defPPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl1pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl1pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl2pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl2pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl3pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl3pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl4pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl4pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl5pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl5pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl6pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl6pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl7pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl7pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl8pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl8pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("lvl9pPr")) {
            ((DrawingMLCTTextListStyle)object).lvl9pPr = (DrawingMLCTTextParagraphProperties)childHandler.getObject();
        } else if(qname.equals("extLst")) {
            ((DrawingMLCTTextListStyle)object).extLst = (DrawingMLCTOfficeArtExtensionList)childHandler.getObject();
        } 
    }
    
} // END LIST STYLE HANDLER
