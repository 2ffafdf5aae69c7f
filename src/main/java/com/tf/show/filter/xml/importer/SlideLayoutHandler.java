package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.ContentType;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.util.ShapePlaceholders;

import java.net.URI;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * Handles layouts.
 */
final class SlideLayoutHandler extends ElementHandler {
    
    SlideLayoutHandler(PptxSlideHandler context) {
        super(context, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String localName, Attributes attributes) {
                
        // Resolve the master and the layout object unless the current slide
        // is already a layout linked to a master.
        Slide slide = context.currentSlide;
        // A layout that is already linked to a master is reused. Otherwise the master is parsed on
        // demand, and the layout is found by the position of the current part's URI in
        // unusedRelations.
        if (slide == null || !slide.isLayout() || slide.linkInfo.masterId == 0) {
            
            URI masterRelUri = OoxmlConstants.SLIDE_MASTER_RELATIONSHIP;
            ContentType slideMasterPartType = OoxmlConstants.SLIDE_MASTER_CONTENT_TYPE;
            
            URI masterUri = getHandler().getRelatedUri(masterRelUri);
            Integer masterId = context.getPictureId(masterUri);
            if (masterId == null) {
                getHandler().parsePart(masterRelUri, slideMasterPartType);
                masterId = context.getPictureId(masterUri);
            }
            
            URI relationUri = (URI) getHandler().uriStack.peek();
            // If the URI is absent the loop ends on the last index, so the lookup below asks the
            // map itself; a layout that its master does not list gets a new layout of its own.
            int layoutIndex = -1;
            for (Iterator it = context.unusedRelations.keySet().iterator(); it.hasNext() ;) {
                layoutIndex++;
                if (relationUri.equals(it.next()) ) {
                    break;
                }
            }

            if (context.unusedRelations.containsKey(relationUri)) {
                // This works only if the layouts list has the same order as unusedRelations, which
                // holds because SlideLayoutIdListHandler fills both in the same order.
                slide = (Layout) context.getShowDoc().getLayouts().get(layoutIndex);
            } else {
                slide = new Layout(context.getShowDoc());
                slide.slideId = ++context.layoutIdCounter;
                context.getShowDoc().addSlide(slide);
            }
            context.currentSlide = slide;
            slide.setMasterId(masterId.intValue());
        }

        // PART intermission - Color Map.
        ContentType colorMapPartType = OoxmlConstants.THEME_OVERRIDE_CONTENT_TYPE;

        URI colorMapUri = OoxmlConstants.THEME_OVERRIDE_RELATIONSHIP;
        context.pptxHandler.parsePart(colorMapUri, colorMapPartType);

        // Read the showMasterSp attribute to determine whether to
        // display the master's shapes in this layout.
        String master = attributes.getValue("showMasterSp");
        // Only "0" hides the master's shapes in this layout.
        if (master != null && master.equals("0")) {
            slide.setObjectLinked(false);

        }

        // Read the type attribute to determine the layout type.
        SlideLayoutType layoutType;
        // An explicit type wins. Without one, userDrawn="1" means DEFAULT and anything else means
        // OBJECT.
        String t = attributes.getValue("type");
        if (t != null) {
            layoutType = SlideLayoutType.fromValue(t);
        } else {
            t = attributes.getValue("userDrawn");
            if (t != null && t.equals("1")) {
                layoutType = SlideLayoutType.DEFAULT;
            } else {
                layoutType = SlideLayoutType.OBJECT;
            }
        }

        slide.layoutType = layoutType;
        
        ContentType slidePartType = OoxmlConstants.VML_DRAWING_CONTENT_TYPE;
        URI slidePartUri = OoxmlConstants.VML_DRAWING_RELATIONSHIP;
        // Shapes are parsed after the color map and layout type are set.
        getHandler().parsePart(slidePartUri, slidePartType);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String localName) {
        URI layoutPath = (URI) getHandler().uriStack.peek();

        int slideId = context.currentSlide.slideId;
        // SlideHandler looks up layout ids by this URI, so the entry must be stored before
        // currentSlide is cleared.
        context.relationIdByUri.put(layoutPath, slideId);

        Layout layout = (Layout)context.currentSlide;
        
        // Fill in anything else not known.
        IShape master;
        
        Master owningMaster = context.getShowDoc().getMasterOf(layout);
        ShapeContainer shapes = layout.getShapeContainer();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.getShapeByOrder(i);
            
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                // object is a placeholder
                int placeholderType = ShapePlaceholders.getPlaceholderType(shape);
                
                // Placeholders inherit from the master shape of the same type, and adopt its shape
                // type unless that type is 1.
                master = ShapePlaceholders.findMasterShape(owningMaster, placeholderType);
                if (master != null) {
                    shape.setResolveParent(master);
                    if (master.getShapeType() != 1) {
                        shape.setShapeType(master.getShapeType());
                    }
                }
            }
        }
        context.currentSlide = null;
    }
}
