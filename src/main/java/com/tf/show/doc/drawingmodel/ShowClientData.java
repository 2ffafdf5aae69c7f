package com.tf.show.doc.drawingmodel;

import com.tf.drawing.DeepCopyable;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;

import java.io.Serializable;

/**
 * Per-shape client data holding placeholder properties, OLE reference and hyperlink indexes.
 */
public class ShowClientData implements DeepCopyable, Serializable, Cloneable {

    private static final long serialVersionUID = -1759616386903751562L;

    public PlaceholderProperty phProp = null; // placeholder property
    public ExObjRefAtom oleRef = null; // ole shape pointer
    public boolean bInteractiveInfo = false; // boolean flag shows interactive info is existed or not.
    /**
     * click hyper link index
     */
    public Integer hlinkClickID;

    /**
     * mouse over hyper link index
     */
    public Integer hlinkHoverID;

    /**
     * Constructor.
     */
    public ShowClientData() {
    }

    public ShowClientData(PlaceholderProperty key) {
        this.phProp = key;
    }

    /**
     * Clones the class.
     */
    @Override
    public Object clone() {

        // Placeholder and OLE reference are cloned so the copy does not share them; absent values
        // stay null.
        ShowClientData obj = new ShowClientData();
        if (this.phProp != null) {
            obj.phProp = (PlaceholderProperty) this.phProp.clone();
        }

        if (this.oleRef != null) {
            obj.oleRef = (ExObjRefAtom) this.oleRef.clone();
        }

        obj.bInteractiveInfo = this.bInteractiveInfo;
        // The copy gets its own Integer holding the same value, and null stays null.
        obj.hlinkClickID = hlinkClickID != null ? Integer.valueOf(hlinkClickID.intValue())
                : null;
        obj.hlinkHoverID = hlinkHoverID != null ? Integer.valueOf(hlinkHoverID.intValue())
                : null;

        return obj;
    }

    /**
     * set the hyperlink click index.
     * 
     * @param id
     */
    public final void setHlinkClickID(Integer id) {
        this.hlinkClickID = id;
        // Setting any hyperlink index, null included, marks the shape as having interactive info;
        // nothing here clears the flag.
        this.bInteractiveInfo = true;
    }

    /**
     * set the mouse over hyperlink index.
     * 
     * @param id
     */
    public final void setHlinkHoverID(Integer id) {
        this.hlinkHoverID = id;
        this.bInteractiveInfo = true;
    }
}
