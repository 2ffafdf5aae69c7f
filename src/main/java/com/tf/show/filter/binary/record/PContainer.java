/*
 * Adds one public int id to MContainer; it holds zero from construction until it is assigned, and
 * the constructor only forwards the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * A container that the persist directory names by an id (a slide, notes or a main master); the
 * directory sets the id when it reads the container.
 */
public class PContainer extends MContainer {

    public int _nId;

    public PContainer(MHeader header) {
        super(header);
    }
}
