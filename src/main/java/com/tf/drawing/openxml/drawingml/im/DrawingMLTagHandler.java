package com.tf.drawing.openxml.drawingml.im;

import org.xml.sax.Attributes;

/**
 * 
 * <p>
 * base handler of tag
 */
public abstract class DrawingMLTagHandler {
    /**
     * Built by a subclass in start; the parent reads it in notifyElementEnd.
     */
    protected Object object = null;
    protected DrawingMLTagHandler parent = null;
    /**
     * Holds at most one open child; attaching a new child replaces the reference.
     */
    protected DrawingMLTagHandler child = null;
    /**
     * Collects all text passed to characters for this handler; nothing here clears it.
     */
    protected StringBuilder bufferedCharacters = new StringBuilder();
    private DrawingMLImportContext context = null;

    /**
     * create an instance of DrawingMLTagHandler.
     * 
     * @param context - ImportContext
     */
    public DrawingMLTagHandler(final DrawingMLImportContext context) {
        this.context = context;
    }

    /**
     * allow to see import context from child
     * 
     * @return Current import context
     */
    protected DrawingMLImportContext getContext() {
        return context;
    }

    /**
     * attach this as child of the given parent
     * 
     * @param parent
     */
    public void setParent(final DrawingMLTagHandler parent) {
        // Detaches from the previous parent so that it does not keep this handler as its child.
        if (this.parent != null) {
            this.parent.child = null;
        }

        this.parent = parent;

        // Replaces the parent's current child without ending it.
        if (parent != null) {
            parent.child = this;
        }
    }

    /**
     * Returns parent of DrawingMLTagHandler object
     * 
     * @return DrawingMLTagHandler the parent of DrawingMLTagHandler object
     */
    public DrawingMLTagHandler getParent() {
        return parent;
    }

    /**
     * gets parent`s object of DrawingMLTagHandler which using at current
     * DrawingMLTagHandler object
     * 
     * @return Object Object parent`s object of DrawingMLTagHandler
     */
    public Object getParentObject() {
        return (getParent() == null) ? null : getParent().getObject();
    }

    /**
     * gets object which using at DrawingMLTagHandler object
     * 
     * @return Object Object
     */
    public Object getObject() {
        return object;
    }

    /**
     * Ends the current child if it has no handler for the element, then
     * returns a new handler for the element.
     * 
     * @param name - element name
     * @return DrawingMLTagHandler, or null if the element is not handled
     */
    public DrawingMLTagHandler getHandler(String name) {
        // The probe runs the child's getNewHandler, which may create a handler and set one-shot
        // flags. So getNewHandler can run more than once for one element. A child that does not
        // accept the name is ended with a null name.
        if (child != null && child.getHandler(name) == null) {
            child.end(null);
        }

        return getNewHandler(name);
    }

    /**
     * By default no child element is handled; subclasses override this.
     */
    public DrawingMLTagHandler getNewHandler(String name) {
        return null;
    }

    /**
     * Called at the start of the element.
     * 
     * @param name
     * @param attributes
     */
    public void start(String name, Attributes attributes) {
    }

    /**
     * Ends this element: ends the current child, notifies the parent and
     * detaches from it.
     * 
     * @param name
     */
    public void end(String name) {
        // Ends the open child first, so its result reaches this handler before this handler
        // reports to its parent.
        if (child != null) {
            child.end(null);
        }
        if (parent != null) {
            parent.notifyElementEnd(name, this);
        }
        // Detaches only after notifying, so the parent can still read this handler during
        // notifyElementEnd.
        if (parent != null) {
            parent.child = null;
            parent = null;
        }
    }

    /**
     * Appends the text of the element to the buffer.
     * 
     * @param buffer - buffer for mapping text node of the element
     * @param offset
     * @param length
     */
    public void characters(char buffer[], int offset, int length) {
        bufferedCharacters.append(buffer, offset, length);
    }

    /**
     * query whether this is contained of the given element.
     * 
     * @param element - query element
     * @return {@code true} if contained, {@code false} if not
     */
    protected boolean isElementContained(final String element) {
        return false;
    }

    /**
     * This notification method must be called by child handler. The child
     * handler should fill object with data. You don't need to know the real
     * child handler class; your child handler should extend
     * DrawingMLTagHandler. DrawingMLTagHandler has member child
     * referenced to child handler.
     * 
     * @param elemName Name of child handler
     * @param child Xml handler object corresponding to the element that
     * has finished parsing
     */
    public void notifyElementEnd(String elemName, DrawingMLTagHandler child) {
    }

    /**
     * 
     * @param val
     * @return true if the value is "1" or "true"
     */
    public static boolean stringToBoolean(final String val) {
        // The match is exact and case-sensitive: "TRUE" or "0" gives false. A null value throws.
        return val.equals("1") || val.equals("true");
    }
}
