package com.tf.show.filter;

import com.seltatec.io.DocumentSession;
import java.util.ArrayList;
import java.util.List;

/**
 * AbstractShowWriter
 * 
 *
 */
public abstract class AbstractShowWriter implements ShowWriter {

    /** Output */
    protected DocumentSession output;

    /** sinks */
    protected final List sinks = new ArrayList(1);

    /**
     * Create an instance of AbstractShowWriter
     * 
     * @param output
     *            Document session to write to
     */
    public AbstractShowWriter(DocumentSession output) {
        // The sinks list is final and created empty; subclasses fill it, with room for one before
        // it grows.
        this.output = output;
    }
}
