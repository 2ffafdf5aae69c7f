package com.tf.show.filter;

import com.seltatec.io.DocumentSession;
import com.tf.show.filter.event.FilterListener;
import java.util.ArrayList;
import java.util.List;

/**
 * AbstractShowReader
 * 
 *
 */
public abstract class AbstractShowReader implements ShowReader {

    /** Input stream */
    protected DocumentSession input;

    /** listeners */
    protected List listeners = new ArrayList(4);

    /**
     * Create an instance of AbstractShowReader
     * 
     * @param in
     *            Input stream to read
     */
    public AbstractShowReader(DocumentSession in) {
        // Keeps the session for subclasses to read from.
        super();
        this.input = in;
    }

    /**
     * Adds a listener
     * 
     * @param l
     *            Filter listener
     */
    @Override
    public final void addListener(FilterListener l) {
        // Listeners are kept in insertion order; adding the same one twice stores it twice.
        listeners.add(l);
    }

    /**
     * Removes a listener
     * 
     * @param l
     *            Filter listener
     */
    @Override
    public final void removeListener(FilterListener l) {
        // Removes only the first occurrence, so a listener added twice stays registered once.
        listeners.remove(l);
    }

}
