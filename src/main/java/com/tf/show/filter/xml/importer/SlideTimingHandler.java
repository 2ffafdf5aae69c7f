/*
 * Turns a timing element into the current slide's timing. onStart pushes a CTSlideTiming root onto
 * the shared animation handler, and nested elements are built through that handler. onEnd wraps
 * the root in a SlideTiming and stores it on the current slide. The animation element stack is
 * cleared at every end, whether or not a timing was stored.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;

/**
 * element handler for < timing> element in OOXML.
 */
final class SlideTimingHandler extends ElementHandler {

    /**
     * constructor.
     */
    SlideTimingHandler(PptxSlideHandler context) {
        super(context, new String[]{"sld", "sldLayout", "sldMaster"});
    }
    
    @Override
    public final void onStart(String name, Attributes attrs) {
        final PptxSlideHandler context = this.context;
        
        AnimationAction anim = context.animationHandler;
        anim.pushRoot(new CTSlideTiming(name), attrs);
    }

    @Override
    public final void onEnd(String name) {
        final PptxSlideHandler context = this.context;
        
        AnimationAction anim = context.animationHandler;
        DocElement elem = anim.peekElement();
        // Timing is attached only when the top of the stack is the timing root.
        if(elem instanceof CTSlideTiming) {
            SlideTiming animeSl = new SlideTiming();
            animeSl.element = (CTSlideTiming)elem;
            
            
            Slide slide = context.currentSlide;
            slide.timing = animeSl;
        }
        
        anim.elementStack.clear();
    }
}
