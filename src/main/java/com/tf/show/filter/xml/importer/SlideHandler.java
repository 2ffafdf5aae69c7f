package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.ContentType;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextUtils2;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeFactory;

import java.net.URI;

import org.xml.sax.Attributes;

/**
 * Handles the slide itself.
 */
final class SlideHandler extends ElementHandler {

    SlideHandler(final PptxSlideHandler slideHandler) {
        super(slideHandler, new String[0]);
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        
        // Inside custShowLst a slide entry is only a reference, so its relationship id is queued
        // instead of building a slide.
        if (hasCustomShowList()) {
            
            String relId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            slideHandler.pendingList.add(relId);
            
        } else {

            URI slideLayoutUri = OoxmlConstants.slideLayoutUri;
            ContentType slideLayoutPartType = OoxmlConstants.slideLayoutType;
            // PART intermission - Slide Layout
            URI layoutUri = getPptxHandler().getRelatedUri(slideLayoutUri);
            // The layout part is parsed on demand when its id is not known yet. If it is still
            // unknown after parsing, masterId.intValue() throws.
            Integer masterId = (Integer)slideHandler.getImageId(layoutUri);
            
            if (masterId == null) {
                getPptxHandler().parsePart(slideLayoutUri, slideLayoutPartType);
                masterId = (Integer)slideHandler.getImageId(layoutUri);
            }
            
            // Make a new slide.
            slideHandler.startMakeSlideList(0);
            
            // The new slide is linked to its layout's slideId, so the layout must be registered
            // before the slide is built.
            Layout layout = slideHandler.getShowDoc().getLayoutById(masterId.intValue());
            Slide slide = slideHandler.currentSlide;
            slide.setMasterId(layout.slideId);
    
            // PlainSlideHandler builds a slide without adding it to the document.
            if(!(slideHandler instanceof PlainSlideHandler)) {
                slideHandler.getShowDoc().addSlide(slide);
            }
            
            URI themeURI = OoxmlConstants.themeUri;
            ContentType themePartType = OoxmlConstants.themeType;
            slideHandler.pptxHandler.parsePart(themeURI, themePartType);
            URI colorMapUri = OoxmlConstants.colorMapUri;
            ContentType colorMapPartType = OoxmlConstants.colorMapType;
            slideHandler.pptxHandler.parsePart(colorMapUri, colorMapPartType);
            
            String master = attributes.getValue("showMasterSp");
            // Only the literal "0" turns off the master's shapes; any other value, or a missing
            // attribute, leaves them linked.
            if (master != null && master.equals("0")) {
                slideHandler.currentSlide.setObjectLinked(false);
             
            }
            
            // Read the show attribute to determine whether this slide is visible.
            String show = attributes.getValue("show");
            // Only "0" or "false" hides the slide; a missing show attribute keeps it visible.
            boolean b = "0".equals(show) || "false".equals(show);
            slide.setVisible(!b);
        
            // PART intermission two - color map
            URI colorSchemeUri = getPptxHandler().getRelatedUri(colorMapUri);
            // A slide-specific color map overrides the inherited scheme, so the scheme is unlinked
            // only when the relationship exists.
            if (colorSchemeUri != null) {
                ContentType colorMapType = OoxmlConstants.colorMapType;
                slideHandler.currentSlide.setThemeKey(colorSchemeUri);
                slideHandler.pptxHandler.loadDrawingPart(colorMapUri, colorMapType);
                slideHandler.currentSlide.setSchemeLinked(false);
            }
            // End read phase
        }
        
        // The slide body is parsed last, after layout, theme and color map are in place, because
        // shapes resolve their styles against them. This call runs in the custom-show branch too.
        ContentType slideContentType2 = OoxmlConstants.slidePartType;
        getPptxHandler().parsePart(OoxmlConstants.slidePartUri, slideContentType2);
    }

    @Override
    public final void endElement(String localName) {
        
        if (!hasCustomShowList()) {
            
            PptxSlideHandler slideHandler = this.slideHandler;
            Slide slide = slideHandler.currentSlide;
            
            //set text base on place holder type
            ShapeContainer shapes = ShapeUtil.flattenShapes(slide.getShapeContainer());

            ShowDocument slideTextDoc = null;

            // Each text body resolves its styles against the matching layout placeholder; a shape
            // without a placeholder resolves against the document.
            for (int j = 0; j < shapes.size(); j++) {
              
    
                IShape shape = shapes.getShapeByOrder(j);
                DefaultStyledDocument sdoc = ShowTextUtil.getTextDocument(shape);
                    
                // A shape without a placeholder passes 7 to resolveStyles.
                int placeholder = 7;
                
                if (ShapePlaceholders.hasPlaceholder(shape)) {
                  
                    int docType = ShapePlaceholders.getPlaceholderType(shape);
                    placeholder = TextUtils2.mapAlignment(docType);
                    IShape child = ShapePlaceholders.findMatchingShape(slideHandler.getShowDoc().getLayoutOf(slide), shape);
                    
                    // If no layout shape matches, slideTextDoc keeps the value from the previous
                    // shape, and stays null only when no earlier shape set it.
                    if (child != null) {
                        slideTextDoc = ShowTextUtil.getTextDocument(child);
                    }
                    
                } else {
                    slideTextDoc = slideHandler.getShowDoc();                
                }
                
                if (sdoc != null && slideTextDoc != null) {

                    sdoc.resolveStyles(placeholder, slideTextDoc, slideHandler.getShowDoc(), false);
                }
            }           
            
            // the slide that receives the ink copies below
            final Slide ownerSlide = slideHandler.currentSlide;
            // Notes and timing parts are parsed only when the slide has a relationship to them.
            URI relUri = OoxmlConstants.notesUri;
            ContentType notesType = OoxmlConstants.notesType;
            URI noteSlideLink = getPptxHandler().getRelatedUri(relUri);
            if (noteSlideLink != null) {
                slideHandler.pptxHandler.parsePart(relUri, notesType);
            }
            
            URI timingRelUri = OoxmlConstants.timingUri;
            ContentType timingType = OoxmlConstants.timingType;        
            URI timingLink = getPptxHandler().getRelatedUri(timingRelUri);
            if(timingLink != null) {
                slideHandler.pptxHandler.parsePart(timingRelUri, timingType);
            }
            
            // Fill in the missing shape aspects and take care of placeholders
            slide = slideHandler.currentSlide;
            Layout layout = getPptxHandler().doc.getLayoutOf(slide);
            ShapeContainer sortedShapes = slide.getShapeContainer();
            for (int i = 0; i < sortedShapes.size(); i++) {
                DefaultShape shape = (DefaultShape)sortedShapes.getShapeByOrder(i);
                
                if (ShapePlaceholders.hasPlaceholder(shape)) {

                    // object is a placeholder - we need to coordinate it with the layout.
                    DefaultShape shape2 = (DefaultShape) ShapePlaceholders.findMatchingShape(layout, shape);
                    
                    // A placeholder without a matching layout shape gets its index forced to -3
                    // and takes a new master placeholder of the same type and size as its resolve
                    // parent.
                    if (shape2 != null) {
                        shape.setResolveParent(shape2);
                    } else {
                        
                        if (ShapePlaceholders.getPlaceholderIdx(shape) != -3) {
                            ShapePlaceholders.setPlaceholderIdx(shape, -3);
                        }
                            
                        int placeholderType = ShapePlaceholders.getPlaceholderType(shape);
                        
                        ShowAutoShape child = ShowShapeFactory.createMasterPlaceholder(
                                layout.doc.getMasterOf(layout)
                                , placeholderType
                                , ShapePlaceholders.getPlaceholderSize(shape));
                                
                        shape.setResolveParent(child);
                        
                        DefaultStyledDocument slideEditor = (DefaultStyledDocument) ShowTextUtil.getTextDocument(child);
                        ShowTextUtil.applyStyles(shape, slideEditor, slideEditor, true);
                    }
                            
                    // 75 is the picture shape type
                    if (shape.getShapeType() == 75 
                            || shape instanceof ShowTableShape 
                            || shape instanceof GroupShape) {

                        // Picture, table and group placeholders of object type lose their
                        // placeholder properties, and pictures also lose their text box.
                        if (ShapePlaceholders.isObjectPlaceholder(shape)) {
                            ShowClientData cd = (ShowClientData) shape.getClientData();
                            cd.phProp = null;
                            
                            if (shape.getShapeType() == 75) {
                                shape.setClientTextbox(null);                            
                            }
                        }
                    }

                    else if (shape2 != null && shape2.getShapeType() != 1) {
                        shape.setShapeType(shape2.getShapeType());                            
                        for(int k = 0; k < IShape.INT_PROPS.length; k++) {
                            if (shape2.isDefined_AdjustValue(k) == true) {
                                shape.setAdjustValue(k, shape2.getAdjustValue(k));
                            }
                        }
                    }
                }
            }
            
            // Notify the listeners that this
            // slide has been completely added.
            slide.renumberAll();
            // The event index is slideCount - 1, the index of the slide just finished.
            // currentSlide is cleared after this so that later parts start without a slide.
            getPptxHandler().notifyEvent(5, slide, slideHandler.slideCount - 1);
            slideHandler.currentSlide = null;
    
            // Add end shapes.
            if (slideHandler.endedShapes != null) {
                
                // Ink shapes collected while parsing are copied onto the finished slide through
                // ownerSlide, because currentSlide is already null here. Groups are rebuilt child
                // by child with a new shape id.
                for (int k = 0; k < slideHandler.endedShapes.size(); k++) {
                  IShape shape = (IShape)slideHandler.endedShapes.get(k);

                   if (shape != null && shape.isInkType()) {
                        if (shape instanceof GroupShape) {
                            // Copy the child list.

                          
                            ShapeContainer container = ((GroupShape)shape).getChildList().copyRange();

                            
                            ShapeContainer newContainer = new ShapeRange();
                            for (int l = 0; l < container.size(); l++) {
                                IShape shape2 = (ShowAutoShape)
                                        ownerSlide.createShape(container.getShapeByOrder(l).getShapeType(), true, true);
                                        
                                shape2.putAllFrom((Format)container.getShapeByOrder(l));
                                
                                newContainer.addShape(shape2);
                            }
                            
                            GroupShape shape2 = new GroupShape();
                            shape2.setShapeID(ownerSlide.getNextId());
                            
                            shape2.setBounds(shape.getBounds());
                            
                            shape2.setContainer(ownerSlide);
                            shape2.replaceChildren(newContainer);
                            
                            ownerSlide.addShape2(shape2);
                        } else {
                            // Copy the shape.
  
                            IShape shape2 = (IShape)ownerSlide.createShape(shape.getShapeType(), true, true);
                            shape2.putAllFrom((Format)shape);
                            

                            ownerSlide.addShape2(shape2);
                        }
                    }
                }
                // The list is cleared so that ink copied here is not added again to the next
                // slide.
                slideHandler.endedShapes.clear();                   
            }
        }
    }
    
    private boolean hasCustomShowList() {
        // This decides between the reference-only path and the full slide path in both
        // startElement and endElement.
        return slideHandler.pptxHandler.getHandler().isInElement("custShowLst") == true;
    }
}
