package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Shape Record<br>
 */
public class MsofbtSp extends MAtom {

    /** The ID of the shape. */
    public long spid;

    /** The flag of the shape. */
    public long grfPersistent;

    /** Constructor. */
    public MsofbtSp() {
        // Type 0xf00a with an 8-byte body, which is spid plus grfPersistent.
        super(new MHeader(0, 0xf00a, 8L));
    }

    /**
     * Constructor.
     * @param header    the header.
     */
    public MsofbtSp(MHeader header) {
        super(header);
        // The length is always forced to 8, whatever the header says.
        setRecLen(8);
    }


    /**
     * Returns whether the lowest flag bit is set.
     * @return whether the lowest flag bit is set.
     */
    public final boolean isPersistent() {
        return ((grfPersistent & 0x01) == 1);
    }

    /**
     * Returns whether any of the flags 0x800, 0x20, 0x10 or 0x200 is set.
     * @return has any of these flags
     */
    public final boolean hasAnyFlag() {
        // Non-short-circuit OR; every mask is a single bit, so this is true when any of them is
        // set.
        return (hasFlags(0x800) | hasFlags(0x20) | hasFlags(0x10) | hasFlags(0x200));
    }

    /**
     * Returns whether all bits of the given mask are set.
     * @param searching the flag mask.
     * @return whether all bits of the mask are set.
     */
    public boolean hasFlags(int searching) {
        // A zero mask always returns true.
        return ((grfPersistent & searching) == searching);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.filter.MAtom#clone()
     */
    @Override
    public Object clone() {
        final MsofbtSp copy = new MsofbtSp ((MHeader)this.getHeader().clone());
        copy.spid = this.spid;
        copy.grfPersistent = this.grfPersistent;
        return copy;
    }

}
