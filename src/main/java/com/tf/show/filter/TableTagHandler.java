/*
 * Parses table markup; parse may throw IOException or SAXException.
 */
package com.tf.show.filter;

import java.io.IOException;

import org.xml.sax.SAXException;

public interface TableTagHandler {

    public void parse() throws IOException, SAXException;
}
