/*
 * Adds no fields or behaviour to MAtom; only its own class sets this record apart from other
 * atoms.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The arc rule record (0xF014), kept as an atom of its own type.
 */
public class MsofbtArcRule extends MAtom {

    public MsofbtArcRule(MHeader header) {
        super(header);
    }
}
