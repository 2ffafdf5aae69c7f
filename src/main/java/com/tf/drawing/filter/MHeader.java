/*
 * Holds the four header fields of a record and converts between the separate version and instance
 * and one packed value. The three-argument constructor and setRecVer both unpack: the low 4 bits
 * give recVer and bits 4 to 15 give recInstance, so 0x0123 yields version 3 and instance 0x12, and
 * getVersionAndInstance packs them back into 0x123. clone, equals and hashCode all use the same
 * four fields.
 */
package com.tf.drawing.filter;

import java.io.Serializable;

/**
 * This class represents the header of a Microsoft Office Drawing record. The
 * version is kept in the low 4 bits and the instance in the upper 12 bits of
 * the combined version/instance value; a version of 0xF marks a container.
 */

public class MHeader implements Serializable, Cloneable {
    private static final long serialVersionUID = -3975583869184150874L;

    protected int recVer;

    protected int recInstance;

    protected int recType;

    protected long recLen;

    public MHeader() {
        super();
    }

    public MHeader(int recVer, int recInstance, int recType, long recLen) {
        this.recVer = recVer;
        this.recInstance = recInstance;
        this.recType = recType;
        this.recLen = recLen;
    }

    public MHeader(int recVerAndInstance, int recType, long recLen) {
        // The 0xfff0 mask drops bits above 15, so 0x10123 unpacks the same as 0x0123.
        this.recVer = (recVerAndInstance & 0xf);
        this.recInstance = (recVerAndInstance & 0xfff0) >> 4;
        this.recType = recType;
        this.recLen = recLen;
    }

    public final int getRecVer() {
        return recVer;
    }

    public final int getRecInstance() {
        return recInstance;
    }

    public final int getVersionAndInstance() {
        return recVer | (recInstance << 4);
    }

    public final int getRecType() {
        return recType;
    }

    public final long getRecLen() {
        return recLen;
    }

    public final boolean isContainer() {
        // #define MSOREC_IS_CONTAINER(rec)
        // (((rec)->ver & 0x0F) == 0x0F)
        return (recVer & 0xF) == 0xF;
    }

    /**
     * Takes the packed value and sets both fields, exactly as the three-argument constructor does.
     */
    public final void setRecVer(int recVerAndInstance) {
        this.recVer = (recVerAndInstance & 0xf);
        this.recInstance = (recVerAndInstance & 0xfff0) >> 4;
    }

    @Override
    public Object clone() {
        return new MHeader(recVer, recInstance, recType, recLen);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + recInstance;
        // Folds the 64-bit length into 32 bits by xoring its halves.
        result = prime * result + (int)(recLen ^ (recLen >>> 32));
        result = prime * result + recType;
        result = prime * result + recVer;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        MHeader other = (MHeader)obj;

        if (recInstance != other.recInstance) return false;
        if (recLen != other.recLen) return false;
        if (recType != other.recType) return false;
        if (recVer != other.recVer) return false;

        return true;
    }
}
