/*
 * Slide handler that builds the document's slide list: loadSlides adds one Slide, marked empty,
 * for each collected slide id and records its position as sourceIndex. It registers
 * PresentationStartHandler2 for the presentation element and reuses already-added slides in
 * createSlide. It resolves external links against the presentation part's URI and tags chart
 * pictures with the current slide's id.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.imageutil.TFPicture;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.net.URISyntaxException;

public final class SlideListPresentationHandler extends PptxSlideHandler {
    public SlideListPresentationHandler(PptxHandler handler) {
        super(handler);
    }

    @Override
    final void registerElementHandlers() {
        super.registerElementHandlers();
        // This runs after super.registerElementHandlers(), so this put is the last one made for
        // the "presentation" key.
        handlers.put("presentation", new PresentationStartHandler2(this));
    }

    @Override
    final void createSlide() {
        // A slide already added under the same id (for example by loadSlides) is reused rather
        // than duplicated; slideCount increments in both branches.
        Slide slide = pptxHandler.doc.getSlideById(currentSlideId);
        if (slide != null) {
            currentSlide = slide;
        } else {
            currentSlide = new Slide(pptxHandler.doc);
            currentSlide.slideId = currentSlideId;
            pptxHandler.doc.addSlide(currentSlide);
        }

        slideCount++;
    }

    @Override
    public final boolean loadSlides() {
        // The slide count is passed to StorageHandlerFactory only while it is not yet initialized.
        if (!StorageHandlerFactory.isInitialized()) {
            StorageHandlerFactory.setSlideCount(slideIds.size());
        }

        try {
            for (int i = 0; i < slideIds.size(); i++) {
                String slideId = (String) slideIds.get(i);
                Slide slide = new Slide(pptxHandler.doc);
                slide.slideId = Integer.parseInt(slideId);
                pptxHandler.doc.addSlide(slide);

                // sourceIndex keeps the slide's position in slideIds; for example, the third id
                // gets sourceIndex 2.
                slide.empty = true;
                slide.sourceIndex = i;
            }
            return true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void flushExternalLinks() {
        // URI 정보 변경하여 처리한다.
        try {
            // The presentation part's URI sits on top of uriStack while super.flushExternalLinks
            // runs and is popped afterwards.
            pptxHandler.uriStack.push(new URI("ppt/presentation.xml"));
            super.flushExternalLinks();
            if (!pptxHandler.uriStack.isEmpty()) {
                pptxHandler.uriStack.pop();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final void addImage(TFPicture picture) {
        super.addImage(picture);
        // Only chart images receive chartSlideID, taken from currentSlide, which createSlide must
        // have set before a chart picture is added.
        if (picture.chartImage) {
            picture.chartSlideID = currentSlide.slideId;
        }
    }
}
