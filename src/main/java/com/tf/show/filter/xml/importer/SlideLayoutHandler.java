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
    
    SlideLayoutHandler(PptxSlideHandler slideHandler) {
        super(slideHandler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String localName, Attributes attributes) {
                
        // Resolve the master and the layout object unless the current slide
        // is already a layout linked to a master.
        Slide slide = slideHandler.currentSlide;
        // A layout that is already linked to a master is reused. Otherwise the master is parsed on
        // demand, and the layout is found by the position of the current part's URI in
        // unusedRelations.
        if (slide == null || !slide.isLayout() || slide.linkInfo.masterId == 0) {
            
            URI masterRelUri = OoxmlConstants.slideMasterUri;
            ContentType slideMasterPartType = OoxmlConstants.slideMasterType;
            
            URI masterUri = getPptxHandler().getRelatedUri(masterRelUri);
            Integer masterId = (Integer)slideHandler.getPictureId(masterUri);
            if (masterId == null) {
                getPptxHandler().parsePart(masterRelUri, slideMasterPartType);
                masterId = (Integer)slideHandler.getPictureId(masterUri);
            }
            
            URI relationUri = (URI) getPptxHandler().uriStack.peek();
            // If the URI is absent the loop ends on the last index, not -1. Only an empty map
            // gives -1, which leaves slide null, so setMasterId then throws.
            int layoutIndex = -1;
            for (Iterator it = slideHandler.unusedRelations.keySet().iterator(); it.hasNext() ;) {
                layoutIndex++;
                if (relationUri.equals(it.next()) ) {
                    break;
                }
            }

            if (layoutIndex != -1) {
                // This works only if the layouts list has the same order as unusedRelations, which
                // holds because SlideLayoutIdListHandler fills both in the same order.
                slide = (Layout) slideHandler.getShowDoc().getLayouts().get(layoutIndex);
            } else {
                slide = null;
            }
            slideHandler.currentSlide = slide;
            slide.setMasterId(masterId.intValue());
        }

        // PART intermission - Color Map.
        ContentType colorMapPartType = OoxmlConstants.colorMapType;

        URI colorMapUri = OoxmlConstants.colorMapUri;
        slideHandler.pptxHandler.parsePart(colorMapUri, colorMapPartType);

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
        
        ContentType slidePartType = OoxmlConstants.slidePartType;
        URI slidePartUri = OoxmlConstants.slidePartUri;
        // Shapes are parsed after the color map and layout type are set.
        getPptxHandler().parsePart(slidePartUri, slidePartType);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String localName) {
        URI layoutPath = (URI) getPptxHandler().uriStack.peek();

        int slideId = slideHandler.currentSlide.slideId;
        // SlideHandler looks up layout ids by this URI, so the entry must be stored before
        // currentSlide is cleared.
        slideHandler.relationIdByUri.put(layoutPath, slideId);

        Layout layout = (Layout)slideHandler.currentSlide;
        
        // Fill in anything else not known.
        IShape master;
        
        Master owningMaster = slideHandler.getShowDoc().getMasterOf(layout);
        ShapeContainer shapes = layout.getShapeContainer();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = (IShape)shapes.getShapeByOrder(i);
            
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
        slideHandler.currentSlide = null;
    }
}
