/*
 * A plain mutable header of a binary record, holding its version, instance, type and length.
 */
package com.tf.show.filter.binary.image;

import java.io.Serializable;

public class BinaryRecordHeader implements Serializable {
    
	private static final long serialVersionUID = 6456433013379563944L;

	BinaryRecordHeader(int version, int instance, int type, long length) {
        this.version = version;
        this.instance = instance;
        this.type = type;
        this.length = length;
    }

	/**
	 * Builds a header for a new record with version and instance both 0. The int length is widened
	 * to long.
	 */
	public static BinaryRecordHeader createHeader(int type, int length) {
		return new BinaryRecordHeader(0, 0, type, length);
	}

    public int version;
    public int instance;
    public int type;
    public long length;
}
