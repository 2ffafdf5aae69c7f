/*
 * The base callback type for the SAX-driven part readers; a subclass overrides only the callbacks
 * it needs.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Handles one element of a part: XMLPartImporter calls start, characters and end for each
 * element whose local name maps to this action. The base action does nothing, so it also serves
 * as the dummy action for elements that are read but ignored.
 */
class TagAction {

    /**
     * name is the element's local name; attrs are its SAX attributes.
     */
    public void start(String name, Attributes attrs) {
    }

    public void characters(char[] chars, int start, int length) {
    }

    public void end(String name) {
    }
}
