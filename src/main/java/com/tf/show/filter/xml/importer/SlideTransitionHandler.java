/*
 * Builds the current slide's transition from a transition element through the shared animation
 * handler's element stack. When skipContent is off, every transition is pushed on start and
 * applied on end. When skipContent is on, inGroupFlag gates the work: a root is pushed only while
 * the flag is true, and at the end the transition is applied and the flag cleared. When the flag
 * is false at the end, the flag is only set. For example, with skipContent on and the flag false,
 * the first transition just sets the flag, and the next one is pushed and applied.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;

/**
 * element handler for < transition> element in OOXML.
 */
final class SlideTransitionHandler extends ElementHandler {

    /**
     * constructor.
     */
    SlideTransitionHandler(PptxSlideHandler context) {
        super(context, new String[]{"sld", "sldLayout", "sldMaster"});
    }
    
    @Override
    public final void onStart(String name, Attributes attrs) {
        final PptxSlideHandler context = this.context;
        
        boolean flag = context.skipContent;
        if (flag) {
            if (context.inGroupFlag) {
                AnimationAction anim = context.animationHandler;
                anim.pushRoot(new CTSlideTransition(name), attrs);
            }
        } else {
            AnimationAction anim = context.animationHandler;
            anim.pushRoot(new CTSlideTransition(name), attrs);
        }
    }

    @Override
    public final void onEnd(String name) {
        final PptxSlideHandler context = this.context;
        
        AnimationAction anim = context.animationHandler;
        DocElement elem = anim.peekElement();
        
        boolean flag = context.skipContent;
        if (flag) {
            if (context.inGroupFlag) {
                applyTransition(context, elem);
                context.inGroupFlag = false;
            } else {
                context.inGroupFlag = true;
            }
        } else {
            applyTransition(context, elem);
        }
        
        // The stack is cleared at every end, so nothing carries over to the next element.
        anim.elementStack.clear();
    }

    private static void applyTransition (PptxSlideHandler context, DocElement elem) {
        if (elem instanceof CTSlideTransition) {
            SlideTransition animeSl = new SlideTransition();
            animeSl.element = (CTSlideTransition)elem;
            
            if (animeSl.element == null) {
                animeSl.element = new CTSlideTransition("transition");
            }

            // The sndAc child is removed before the transition is attached to the slide.
            animeSl.element.removeChildNode("sndAc");
            
            Slide slide = context.currentSlide;
            slide.setTransition(animeSl);
        }
    }
}
