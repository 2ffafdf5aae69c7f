/*
 * Builds one slide from a slide part, or only queues its relationship id when the package has a
 * custom show list. The start resolves the slide's layout, parsing that layout part on demand,
 * then creates the slide and links it to the layout. It also parses theme and theme override
 * parts, reads the visibility flags, and parses the VML drawing part. The end applies placeholder
 * text styles, parses the notes and comments parts, and resolves each placeholder against the
 * layout. It then announces the finished slide and copies ink shapes collected in the shared
 * endedShapes list onto it. The start and end share context.currentSlide, which the end clears.
 */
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

    SlideHandler(final PptxSlideHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        
        // With a custom show list present, no slide is built. Only the r:id is appended to
        // pendingList, and endElement skips its work as well.
        if (hasCustomShowList()) {
            
            String relId = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            context.pendingList.add(relId);
            
        } else {

            URI slideLayoutUri = OoxmlConstants.SLIDE_LAYOUT_RELATIONSHIP;
            ContentType slideLayoutPartType = OoxmlConstants.SLIDE_LAYOUT_CONTENT_TYPE;
            // PART intermission - Slide Layout
            URI layoutUri = getHandler().getRelatedUri(slideLayoutUri);
            // A null id means the layout part has not been read yet. The part is parsed once here,
            // and the id is looked up again afterwards.
            Integer masterId = context.getImageId(layoutUri);
            
            if (masterId == null) {
                getHandler().parsePart(slideLayoutUri, slideLayoutPartType);
                masterId = context.getImageId(layoutUri);
            }
            
            // Make a new slide.
            context.startMakeSlideList(0);
            
            // The layout's slideId becomes the slide's master id; this is the link later used by
            // getLayoutOf. A lookup still returning null after parsing makes intValue throw.
            Layout layout = context.getShowDoc().getLayoutById(masterId.intValue());
            Slide slide = context.currentSlide;
            slide.setMasterId(layout.slideId);
    
            // SlideListPresentationHandler adds its slides itself, in createSlide.
            if(!(context instanceof SlideListPresentationHandler)) {
                context.getShowDoc().addSlide(slide);
            }
            
            URI themeURI = OoxmlConstants.THEME_RELATIONSHIP;
            ContentType themePartType = OoxmlConstants.THEME_CONTENT_TYPE;
            // The theme part is parsed before the theme override part.
            context.pptxHandler.parsePart(themeURI, themePartType);
            URI colorMapUri = OoxmlConstants.THEME_OVERRIDE_RELATIONSHIP;
            ContentType colorMapPartType = OoxmlConstants.THEME_OVERRIDE_CONTENT_TYPE;
            context.pptxHandler.parsePart(colorMapUri, colorMapPartType);
            
            String master = attributes.getValue("showMasterSp");
            // Only the literal "0" unlinks the master's objects. An absent attribute or any other
            // value leaves the link as it is.
            if (master != null && master.equals("0")) {
                context.currentSlide.setObjectLinked(false);
             
            }
            
            // Read the show attribute to determine whether this slide is visible.
            String show = attributes.getValue("show");
            // A slide is hidden only when show is "0" or "false". When show is absent, b is false
            // and the slide stays visible.
            boolean b = "0".equals(show) || "false".equals(show);
            slide.setVisible(!b);
        
            // PART intermission two - color map
            URI colorSchemeUri = getHandler().getRelatedUri(colorMapUri);
            // Runs only when the slide has its own theme override relationship. The slide is then
            // keyed to that URI and no longer follows the inherited color scheme.
            if (colorSchemeUri != null) {
                ContentType colorMapType = OoxmlConstants.THEME_OVERRIDE_CONTENT_TYPE;
                context.currentSlide.setThemeKey(colorSchemeUri);
                context.pptxHandler.loadDrawingPart(colorMapUri, colorMapType);
                context.currentSlide.setSchemeLinked(false);
            }
            // End read phase
        }
        
        // The legacy VML drawing part is parsed before the slide's own shapes, so that an oleObj
        // that names a VML shape by spid finds it among the ended shapes. This call runs in the
        // custom-show branch too.
        ContentType slideContentType2 = OoxmlConstants.VML_DRAWING_CONTENT_TYPE;
        getHandler().parsePart(OoxmlConstants.VML_DRAWING_RELATIONSHIP, slideContentType2);
    }

    @Override
    public final void endElement(String localName) {
        
        // Mirrors the start. Under a custom show list, no current slide was made, so there is
        // nothing to finish.
        if (!hasCustomShowList()) {
            
            PptxSlideHandler slideHandler = this.context;
            Slide slide = context.currentSlide;
            
            //set text base on place holder type
            ShapeContainer shapes = ShapeUtil.flattenShapes(slide.getShapeContainer());

            ShowDocument slideTextDoc = null;

            for (int j = 0; j < shapes.size(); j++) {
              
    
                IShape shape = shapes.getShapeByOrder(j);
                DefaultStyledDocument sdoc = ShowTextUtil.getTextDocument(shape);
                    
                // Default code passed to applyStyles for shapes without a placeholder. Placeholder
                // shapes replace it with the code mapped from their type.
                int placeholder = 7;
                
                if (ShapePlaceholders.hasPlaceholder(shape)) {
                  
                    int docType = ShapePlaceholders.getPlaceholderType(shape);
                    placeholder = TextUtils2.mapAlignment(docType);
                    // The matching shape on the slide's layout supplies the text document that
                    // styles are inherited from.
                    IShape child = ShapePlaceholders.findMatchingShape(context.getShowDoc().getLayoutOf(slide), shape);
                    
                    if (child != null) {
                        slideTextDoc = ShowTextUtil.getTextDocument(child);
                    }
                    
                } else {
                    // Shapes without a placeholder take their styles from the show document
                    // itself.
                    slideTextDoc = context.getShowDoc();                
                }
                
                // Shapes without text, or without a style source, are left unstyled.
                if (sdoc != null && slideTextDoc != null) {

                    sdoc.applyStyles(placeholder, slideTextDoc, context.getShowDoc(), false);
                }
            }           
            
            // the slide that receives the ink copies below
            final Slide ownerSlide = context.currentSlide;
            URI relUri = OoxmlConstants.NOTES_SLIDE_RELATIONSHIP;
            ContentType notesType = OoxmlConstants.NOTES_SLIDE_CONTENT_TYPE;
            URI noteSlideLink = getHandler().getRelatedUri(relUri);
            // The notes part is parsed only when the slide has a notes relationship. The comments
            // part below follows the same rule.
            if (noteSlideLink != null) {
                context.pptxHandler.parsePart(relUri, notesType);
            }
            
            URI timingRelUri = OoxmlConstants.COMMENTS_RELATIONSHIP;
            ContentType timingType = OoxmlConstants.COMMENTS_CONTENT_TYPE;        
            URI timingLink = getHandler().getRelatedUri(timingRelUri);
            if(timingLink != null) {
                context.pptxHandler.parsePart(timingRelUri, timingType);
            }
            
            // Fill in the missing shape aspects and take care of placeholders
            slide = context.currentSlide;
            Layout layout = getHandler().doc.getLayoutOf(slide);
            ShapeContainer sortedShapes = slide.getShapeContainer();
            for (int i = 0; i < sortedShapes.size(); i++) {
                DefaultShape shape = (DefaultShape)sortedShapes.getShapeByOrder(i);
                
                // Only placeholder shapes are resolved here. Other shapes keep what was read from
                // the slide part.
                if (ShapePlaceholders.hasPlaceholder(shape)) {

                    // object is a placeholder - we need to coordinate it with the layout.
                    DefaultShape shape2 = (DefaultShape) ShapePlaceholders.findMatchingShape(layout, shape);
                    
                    if (shape2 != null) {
                        // A placeholder with a matching layout shape inherits from it through its
                        // resolve parent.
                        shape.setResolveParent(shape2);
                    } else {
                        
                        // An unmatched placeholder gets index -3. It is then given a new
                        // placeholder built on the layout's master with the same type and size,
                        // which becomes its resolve parent and the source of its text styles.
                        if (ShapePlaceholders.getPlaceholderIdx(shape) != -3) {
                            ShapePlaceholders.setPlaceholderIdx(shape, -3);
                        }
                            
                        int placeholderType = ShapePlaceholders.getPlaceholderType(shape);
                        
                        ShowAutoShape child = ShowShapeFactory.createMasterPlaceholder(
                                layout.doc.getMasterOf(layout)
                                , placeholderType
                                , ShapePlaceholders.getPlaceholderSize(shape));
                                
                        shape.setResolveParent(child);
                        
                        DefaultStyledDocument slideEditor = ShowTextUtil.getTextDocument(child);
                        ShowTextUtil.applyStyles(shape, slideEditor, slideEditor, true);
                    }
                            
                    // 75 is the picture shape type
                    if (shape.getShapeType() == 75 
                            || shape instanceof ShowTableShape 
                            || shape instanceof GroupShape) {

                        // Object placeholders that hold a picture, a table or a group lose their
                        // placeholder properties. A picture additionally loses its client text
                        // box.
                        if (ShapePlaceholders.isObjectPlaceholder(shape)) {
                            ShowClientData cd = (ShowClientData) shape.getClientData();
                            cd.phProp = null;
                            
                            if (shape.getShapeType() == 75) {
                                shape.setClientTextbox(null);                            
                            }
                        }
                    }

                    else if (shape2 != null && shape2.getShapeType() != 1) {
                        // Any other placeholder matched to a layout shape whose type is not 1
                        // takes that shape's type. It also copies each adjust value the layout
                        // shape defines, checked for every index of IShape.INT_PROPS.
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
            // Sent after renumbering, with slideCount - 1 as the zero-based position of the slide
            // just counted.
            getHandler().notifyEvent(5, slide, context.slideCount - 1);
            // ownerSlide was captured before this reset, so the ink copies below still land on
            // this slide.
            context.currentSlide = null;
    
            // Add end shapes.
            if (context.endedShapes != null) {
                
                for (int k = 0; k < context.endedShapes.size(); k++) {
                  IShape shape = (IShape)context.endedShapes.get(k);

                   // Only ink shapes are copied; other ended shapes are dropped when the list is
                   // cleared.
                   if (shape != null && shape.isInkType()) {
                        if (shape instanceof GroupShape) {
                            // Copy the child list.

                          
                            ShapeContainer container = ((GroupShape)shape).getChildList().copyRange();

                            
                            ShapeContainer newContainer = new ShapeRange();
                            // Each child is recreated on ownerSlide with the child's shape type,
                            // and its format is copied over. The new group gets the next shape id
                            // of ownerSlide, the original bounds and these copied children.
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
  
                            IShape shape2 = ownerSlide.createShape(shape.getShapeType(), true, true);
                            shape2.putAllFrom((Format)shape);
                            

                            ownerSlide.addShape2(shape2);
                        }
                    }
                }
                // Clearing the shared list keeps these shapes from being copied again onto the
                // next slide.
                context.endedShapes.clear();                   
            }
        }
    }
    
    private boolean hasCustomShowList() {
        // Asks the package-level handler whether a custShowLst element was seen. The answer
        // selects the queuing branch in both startElement and endElement.
        return context.pptxHandler.getHandler().hasElement("custShowLst") == true;
    }
}
