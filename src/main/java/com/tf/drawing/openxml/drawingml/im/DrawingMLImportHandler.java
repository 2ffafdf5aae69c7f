/*
 * Drives DrawingML import from a stream of element start, end and text callbacks by keeping a
 * stack of tag handlers, one per open element. The first element met on an empty stack is matched
 * by name to a top-level handler whose parent is parentHandler. Each nested element is offered to
 * the handler on top of the stack, and anything unmatched gets a do-nothing handler so that starts
 * and ends stay paired with pushes and pops. A top-level handler that ends notifies its parent,
 * which by default is a DrawingMLRootTagHandler that writes the finished theme or picture context
 * back here for getResultTheme and getResultShape.
 */
package com.tf.drawing.openxml.drawingml.im;

import com.tf.common.openxml.TransitionCallback;
import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicFrameLockingHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicObjectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.HyperlinkHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeArtExtensionListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeStyleSheetHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PictureHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * 
 * <p>
 * Perform import operation.
 * 
 * @see TransitionCallback
 */
public class DrawingMLImportHandler implements TransitionCallback {
    /**
     * Handlers for the elements now open, innermost on top. start pushes exactly one and end pops
     * exactly one, so with balanced callbacks the stack depth equals the nesting depth.
     */
    protected Stack workingHandlers = new Stack();
    /**
     * Written by DrawingMLRootTagHandler when a top-level theme element ends; stays null if none
     * did.
     */
    DrawingMLCTOfficeStyleSheet theme = null;

    private DrawingMLImportContext context;
    /**
     * Parent given to each handler created for an element met on an empty stack, and to each
     * do-nothing handler.
     */
    private DrawingMLTagHandler parentHandler = null;

    /**
     * Written by DrawingMLRootTagHandler when a top-level pic element ends.
     */
    PictureShapeContext shapeContext = null;

    /**
     * Passed only to GraphicObjectHandler for a top-level graphic element; null when the
     * one-argument constructor is used.
     */
    private DrawingMLTagHandler anyTagHandler = null;

    /**
     * create instance of DrawingMLImportHandler.
     * 
     * @param context
     *            Context of DrawingML import
     */
    public DrawingMLImportHandler(final DrawingMLImportContext context) {
        this.context = context;
        parentHandler = new DrawingMLRootTagHandler(this);
    }

    /**
     * create instance of DrawingMLImportHandler.
     * The given anyTagHandler is passed on to the handler of the graphic element.
     * 
     * @param context
     * @param anyTagHandler
     */
    public DrawingMLImportHandler(final DrawingMLImportContext context, final DrawingMLTagHandler anyTagHandler) {
        this.context = context;
        this.anyTagHandler = anyTagHandler;
        parentHandler = new DrawingMLRootTagHandler(this);
    }

    /**
     * Allow to add on handler
     * 
     * @param parentHandler - DrawingMLTagHandler
     */
    public void setParentHandler(final DrawingMLTagHandler parentHandler) {
        // Only handlers created after this call get the new parent; handlers already on the stack
        // keep the parent they were given.
        this.parentHandler = parentHandler;
    }

    public void setDefaultParentHandler() {
        // Restores the constructors' behaviour, where ended top-level theme and pic elements are
        // stored back into this object.
        this.parentHandler = new DrawingMLRootTagHandler(this);
    }

    /* (non-Javadoc)
     * @see com.tf.common.openxml.TransitionCallback#start(java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void start(final String uri, final String name, final Attributes attributes) {
        DrawingMLTagHandler handler = null;
        // Only the outermost element is matched against this fixed list. hlinkClick and hlinkHover
        // share one handler class, and any other name leaves handler null.
        if (workingHandlers.size() == 0) {

            if (name.equals("theme")) {
                handler = new OfficeStyleSheetHandler(context);
                handler.setParent(parentHandler);
            } else if (name.equals("pic")) {
                handler = new PictureHandler(context);
                handler.setParent(parentHandler);
            } else if (name.equals("graphic")) {
                handler = new GraphicObjectHandler(context, anyTagHandler);
                handler.setParent(parentHandler);
            } else if (name.equals("extLst")) {
                handler = new OfficeArtExtensionListHandler(context);
                handler.setParent(parentHandler);
            } else if (name.equals("graphicFrameLocks")) {
                handler = new GraphicFrameLockingHandler(context);
                handler.setParent(parentHandler);
            } else if (name.equals("hlinkClick")) {
                handler = new HyperlinkHandler(context);
                handler.setParent(parentHandler);
            } else if (name.equals("hlinkHover")) {
                handler = new HyperlinkHandler(context);
                handler.setParent(parentHandler);
            }
        } else {
            // The innermost handler resolves the nested name. Its getHandler may first end a
            // previous child that has no handler for this name, and it returns null if the name is
            // not handled.
            handler = ((DrawingMLTagHandler) workingHandlers.lastElement()).getHandler(name);
        }

        if (handler == null) {
            // unknown element: consume it without doing anything
            handler = new DrawingMLTagHandler(context) {
                @Override
                public final void start(String name, Attributes attrs) {
                }

                @Override
                public final void end(String name) {
                }

                @Override
                public final void characters(char[] buffer, int offset, int length) {
                }
            };
            // The anonymous handler's end is empty, so unlike the base class it neither ends a
            // child nor notifies parentHandler.
            handler.setParent(parentHandler);
        }
        // The handler is started before it is pushed; from then on text and the matching end reach
        // it as the top of the stack.
        handler.start(name, attributes);
        workingHandlers.push(handler);
    }

    /* (non-Javadoc)
     * @see com.tf.common.openxml.TransitionCallback#end(java.lang.String, java.lang.String)
     */
    @Override
    public void end(final String uri, final String name) {
        ((DrawingMLTagHandler) workingHandlers.lastElement()).end(name);
        // Popping after end keeps the stack matched to the elements still open. An end with no
        // matching start finds an empty stack, and lastElement above throws
        // NoSuchElementException.
        workingHandlers.pop();
    }

    /* (non-Javadoc)
     * @see com.tf.common.openxml.TransitionCallback#charactersForNsHandler(char[], int, int)
     */
    @Override
    public void charactersForNsHandler(final char[] ch, final int start, final int length) {
        // Text that arrives before any element starts, or after the outermost one ends, is
        // dropped.
        if (!workingHandlers.empty()) {
            ((DrawingMLTagHandler) workingHandlers.lastElement()).characters(ch, start, length);
        }
    }

    /**
     * Returns theme object which is imported through DrawingMLImportHandler
     *  
     * @return {@link DrawingMLCTOfficeStyleSheet} - result theme object
     */
    public DrawingMLCTOfficeStyleSheet getResultTheme() {
        // Null until a top-level theme element has ended.
        return theme;
    }

    /**
     * Returns Autoshape object which is created through PictureShapeContext
     *  
     * @return {@link AutoShape} - result auto shape
     */
    public AutoShape getResultShape() {
        // Requires that a top-level pic element has ended; otherwise shapeContext is null and this
        // throws NullPointerException. Each call builds a new AutoShape and fills it from the
        // stored picture context.
        return shapeContext.applyTo(new AutoShape());
    }
}
