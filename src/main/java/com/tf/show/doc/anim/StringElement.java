/*
 * Wraps the element's text in a getter and setter pair that pass straight through to the inherited
 * text methods.
 */
package com.tf.show.doc.anim;

/**
 * An element whose only content is its text, such as an attribute name (attrName).
 */
public class StringElement extends DocElement {

    public StringElement(String namespace) {
        super(namespace);
    }

    public String getContent() {
        return getTextContent();
    }

    public void setContent(String content) {
        setTextContent(content);
    }
}
