package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * The Group Shape Record.
 */
public class MsofbtSpgr extends MsofbtAnchor {

    /**
     * Default Constructor.
     */
    public MsofbtSpgr() {
        super(null);
    }

    /**
     * Constructor.
     * @param header    the header.
     */
    public MsofbtSpgr(MHeader header) {
        super(header);
        // The body length is always forced to 16, which holds the four coordinates.
        setRecLen(16);
    }


	/* (non-Javadoc)
	 * @see com.tf.drawing.filter.record.MsofbtAnchor#clone()
	 */
	@Override
	public Object clone() {
        // Copies the header and the four coordinates only.
        final MsofbtSpgr copy = new MsofbtSpgr((MHeader)this.getHeader().clone());
        copy.x1 = this.x1;
        copy.x2 = this.x2;
        copy.y1 = this.y1;
        copy.y2 = this.y2;
        return copy;
	}
}
