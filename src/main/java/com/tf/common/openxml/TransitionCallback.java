/*
 * Gets the start, end and character events of one namespace's elements. Text arrives through
 * charactersForNsHandler, which, like start, may throw SAXException.
 */
package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives the SAX events of the elements of one namespace from the part handler that dispatches
 * by namespace.
 */
public interface TransitionCallback {

    void start(String uri, String localName, Attributes attributes) throws SAXException;

    void end(String uri, String localName);

    void charactersForNsHandler(char[] ch, int start, int length) throws SAXException;
}
