/*
 * Adds nothing to TagHandler; the constructor passes the patterns straight through.
 */
package com.tf.common.openxml;

/**
 * A TagHandler under the name the VML importer gives it.
 */
public abstract class ElementHandler extends TagHandler {

    protected ElementHandler(String[] patterns) {
        super(patterns);
    }
}
