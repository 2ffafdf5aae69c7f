/*
 * Declares nothing beyond MContainer; the constructor only forwards the header, so the class
 * serves as a distinct type.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * The client text box container (0xF00D) that holds the text records of a shape.
 */
public class MsofbtClientTextbox extends MContainer {

    public MsofbtClientTextbox(MHeader header) {
        super(header);
    }
}
