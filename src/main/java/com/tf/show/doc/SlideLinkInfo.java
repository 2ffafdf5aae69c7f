/*
 * Records a slide's master and notes IDs and whether it uses the master's color scheme, background
 * and objects. Slide reads these flags to decide whether its scheme and background come from its
 * master.
 */
package com.tf.show.doc;

import java.io.Serializable;

public class SlideLinkInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 2199840396296508643L;

	public int masterId, notesId;
    protected boolean umScheme;        // use master scheme
    protected boolean umBackground;    // use master bg
    protected boolean umObject;        // use master object

    /**
     * The public default links scheme, background and objects to the master, with both IDs 0.
     */
    public SlideLinkInfo() {
        this(0, 0);
    }

    private SlideLinkInfo(int masterId, int notesId) {
        this(0, 0, true, true, true);
    }

    public SlideLinkInfo(int masterId, int notesId,
            boolean umScheme, boolean umBackground, boolean umObject) {
        this.masterId = masterId;
        this.notesId = notesId;
        this.umScheme = umScheme;
        this.umBackground = umBackground;
        this.umObject = umObject;
    }

    public final boolean isSchemeLinked() {
        return umScheme;
    }
    
    public final boolean isBackgroundLinked() {
        return umBackground;
    }

    public final boolean isObjectLinked() {
        return umObject;
    }

    public final void setSchemeLinked(boolean b) {
        umScheme = b;
    }

    public final void setBackgroundLinked(boolean b) {
        umBackground = b;
    }

    public final void setObjectLinked(boolean b) {
        umObject = b;
    }

    @Override
    public Object clone() {
        return new SlideLinkInfo(
            masterId, notesId, umScheme, umBackground, umObject);
    }
}
