/*
 * Value object holding a placeholder's type, size, index and orientation as shorts. It is compared
 * and hashed field by field, so equal values match in hash-based collections and in clones.
 */
package com.tf.show.doc.drawingmodel;

import java.io.Serializable;

/**
 * PlaceholderProperty property값을 갖는 Object를 정의한다.
 * 
 * 정의방식은 <code>type, size, idx, orient</code> 순이다.
 */
public class PlaceholderProperty implements Serializable, Cloneable {
    private static final long serialVersionUID = -4149919642300083851L;

    public short type;
    
    public short size;
    
    public short idx;
    
    public short orient;
    
    /**
     * Orientation defaults to 0.
     */
    public PlaceholderProperty(int type, int size, int idx) {
        this(type, size, idx, 0);
    }
    
    public PlaceholderProperty(int type, int size, int idx, int orient) {
        super();
        
        // The int arguments are narrowed to short, keeping only the low 16 bits: 70000 is stored
        // as 4464.
        this.type = (short) type;
        this.size = (short) size;
        this.idx = (short) idx;
        this.orient = (short) orient;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = super.equals(obj);
        // Identity short-circuits to true, and a non-PlaceholderProperty gives false; otherwise
        // all four fields must match.
        if (ret || !(obj instanceof PlaceholderProperty)) {
            return ret;
        } else {
            PlaceholderProperty other = (PlaceholderProperty)obj;
            ret = this.type == other.type;
            ret &= this.size == other.size;
            ret &= this.idx == other.idx;
            ret &= this.orient == other.orient;
            return ret;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int code = 1;
        code = code * 31 + this.type;
        code = code * 31 + this.size;
        code = code * 31 + this.idx;
        code = code * 31 + this.orient;
        return code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {
        // A clone is a new instance with the same four values.
        return new PlaceholderProperty(type, size, idx, orient);
    }
}
