/*
 * Adapts TagAction to overridable hooks. start and end are final and forward to startElement and
 * endElement, whose defaults forward again to onStart and onEnd, which do nothing. A subclass that
 * overrides startElement or endElement skips onStart or onEnd unless it calls super. getParentTag
 * reads the enclosing element from a stack of open names that the caller keeps.
 */
package com.tf.common.openxml;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A TagAction for the elements that the patterns name. Subclasses override startElement and
 * endElement, or the onStart and onEnd that these call.
 */
public abstract class TagHandler implements TagAction {

    protected TagHandler(String[] patterns) {
    }

    /**
     * @param tagContext the names of the open elements, the current one on top
     * @return the name of the element that encloses the current one, or null
     */
    protected static String getParentTag(Stack tagContext) {
        // With [sld, cSld, spTree] on the stack, the parent of spTree is cSld at index size-2. A
        // stack holding one name or none gives null.
        int size = tagContext.size();
        return size >= 2 ? (String) tagContext.get(size - 2) : null;
    }

    @Override
    public final void start(String localName, Attributes attributes) throws SAXException {
        startElement(localName, attributes);
    }

    @Override
    public final void end(String localName) {
        endElement(localName);
    }

    /**
     * Only this level may throw SAXException, since onStart cannot; a hook that must fail the
     * parse overrides startElement instead.
     */
    public void startElement(String localName, Attributes attributes) throws SAXException {
        onStart(localName, attributes);
    }

    public void endElement(String localName) {
        onEnd(localName);
    }

    public void onStart(String localName, Attributes attributes) {
    }

    public void onEnd(String localName) {
    }
}
