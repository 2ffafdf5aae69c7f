/*
 * Adds nothing to TagHandler; the path array goes unchanged to its constructor.
 */
package com.tf.common.openxml;

/**
 * A TagHandler under the name the presentation importer gives it.
 */
public abstract class XmlElementHandler extends TagHandler {

    protected XmlElementHandler(String[] path) {
        super(path);
    }
}
