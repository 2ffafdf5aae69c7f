/*
 * A parser calls start with the element's attributes when an element it dispatches here opens, and
 * end when that element closes.
 */
package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * What a parser does on one kind of element, looked up by the element's name.
 */
public interface TagAction {

    void start(String localName, Attributes attributes) throws SAXException;

    void end(String localName);
}
