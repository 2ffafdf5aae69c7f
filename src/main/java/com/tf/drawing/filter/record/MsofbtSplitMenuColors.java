package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The Split Menu Colors Record.<br>
 */
public class MsofbtSplitMenuColors extends MAtom {

    /** the Fill color. */
    public long fillColor;

    /** the Line color. */
    public long lineColor;

    /** the Shadow color. */
    public long shadowColor;

    /** the 3D color. */
    public long _3dColor;

    /**
     * Constructor.
     * @param header    the header.
     */
    public MsofbtSplitMenuColors(MHeader header) {
        super(header);
    }

    @Override
    public Object clone() {
        // Copies the header and all four colors.
        MsofbtSplitMenuColors copy = new MsofbtSplitMenuColors((MHeader)this.getHeader().clone());

        copy.fillColor = this.fillColor;
        copy.lineColor = this.lineColor;
        copy.shadowColor = this.shadowColor;
        copy._3dColor = this._3dColor;

        return copy;
    }
}
