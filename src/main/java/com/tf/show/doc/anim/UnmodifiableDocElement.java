/*
 * Element whose public mutators all throw UnsupportedOperationException, covering children,
 * attributes, text and the custom object, while the inherited getters still read normally. Its own
 * clone fills a copy by going around the throwing overrides, using private helpers that call
 * DocElement's versions directly.
 */
package com.tf.show.doc.anim;

import java.util.Iterator;
import java.util.List;

public class UnmodifiableDocElement extends DocElement {
    /**
     * Takes only a name. Passing an instance of this class as the parent to DocElement's
     * two-argument constructor fails, because that constructor calls appendChildNode on the
     * parent.
     */
    public UnmodifiableDocElement(String namespace) {
        super(namespace);
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement insertChildNode(int index, DocElement child) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement appendChildNode(DocElement child) {
        // DocElement.clone appends children through this method, which is why clone is overridden
        // below.
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement replaceChildNode(int index, DocElement newChild) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement replaceChildNode(String nodeName, DocElement newChild) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement setChildNode(String nodeName, DocElement newChild) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement removeChildNode(int index) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement removeChildNode(DocElement oldChild) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public List removeChildNodes(String nodeName) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocElement removeChildNode(String nodeName) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocAttribute setAttributeNode(DocAttribute attribute) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public Object setAttributeValue(String name, Object value) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocAttribute removeAttributeNode(DocAttribute attribute) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocAttribute removeAttributeNode(String name) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public DocTextNode setTextNode(DocTextNode textContent) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public String setTextContent(String value) {
        throw new UnsupportedOperationException();
    }


    /**
     * @throws UnsupportedOperationException
     */
    public void setCustomObject(Object custom) {
        // This also blocks DocNode.clone, which sets the custom object through this method.
        throw new UnsupportedOperationException();
    }


    /**
     * Builds the copy without super.clone, because DocElement.clone would call the overridden
     * setters and throw. newInstance makes an empty element of the runtime class, attributes and
     * children are cloned into it through the super helpers, and the text node comes last. The
     * custom object is not copied, so the copy keeps whatever its constructor left there.
     */
    public Object clone() {
        UnmodifiableDocElement clonedElement = (UnmodifiableDocElement) newInstance();
        for (Iterator iterator = getAttributes().iterator(); iterator.hasNext();) {
            DocAttribute attribute = (DocAttribute) iterator.next();
            attribute = (DocAttribute) attribute.clone();
            clonedElement.superSetAttributeNode(attribute);
        }
        for (Iterator iterator = getChildNodes().iterator(); iterator.hasNext();) {
            DocElement element = (DocElement) iterator.next();
            element = (DocElement) element.clone();
            clonedElement.superAppendChildNode(element);
        }
        DocTextNode textContent = getTextNode();
        if (textContent != null) {
            clonedElement.superSetTextNode((DocTextNode) textContent.clone());
        }
        return clonedElement;
    }


    /**
     * Calls DocElement's setAttributeNode directly, bypassing this class's throwing override;
     * being private keeps this bypass inside the class.
     */
    private DocAttribute superSetAttributeNode(DocAttribute attribute) {
        return super.setAttributeNode(attribute);
    }


    /**
     * Bypasses the throwing appendChildNode; the appended child's parent still becomes this
     * element.
     */
    private DocElement superAppendChildNode(DocElement child) {
        return super.appendChildNode(child);
    }


    /**
     * Bypasses the throwing setTextNode so clone can attach the copied text.
     */
    private DocTextNode superSetTextNode(DocTextNode textContent) {
        return super.setTextNode(textContent);
    }
}
