/*
 * Base node of the record tree, wrapping an MHeader that its getters and setters read and write
 * directly, plus a parent link that MContainer.addChild sets. MAtom and MContainer override clone
 * with deep copies.
 */
package com.tf.drawing.filter;

import java.io.Serializable;

/**
 * This class represents the node of the Microsoft Office Drawing record.
 */
public abstract class MRecord implements Serializable, Cloneable {
    private static final long serialVersionUID = -304172400648665434L;

    /**
     * the header that is contained in MRecord
     */
    private MHeader header;

    /**
     * the parent of MRecord
     */
    private MRecord parent;

    public MRecord(MHeader h) {
        this.header = h;
    }

    /**
     * get the header
     */
    public MHeader getHeader() {
        return header;
    }

    public void setParent(MRecord p) {
        parent = p;
    }

    public int getRecInstance() {
        return header.recInstance;
    }

    public int getRecType() {
        return header.recType;
    }

    public long getRecLen() {
        return header.recLen;
    }

    /**
     * Writes into the header object itself, so every holder of this same MHeader sees the change.
     */
    public void setVersionAndInstance(int recVer, int recInstance) {
        header.recVer = recVer;
        header.recInstance = recInstance;
    }

    public void setRecLen(long recLen) {
        header.recLen = recLen;
    }

    @Override
    public Object clone() {
        return null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = prime * result + ((header == null) ? 0 : header.hashCode());
        // Including the parent's hash recurses up the parent chain, so a record's hash changes
        // once it is added to a container.
        result = prime * result + ((parent == null) ? 0 : parent.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        MRecord other = (MRecord)obj;

        if (header == null) {
            if (other.header != null) return false;
        } else if (!header.equals(other.header)) return false;

        // Parents are compared recursively too, so records with equal headers under different
        // containers are not equal.
        if (parent == null) {
            if (other.parent != null) return false;
        } else if (!parent.equals(other.parent)) return false;

        return true;
    }
}
