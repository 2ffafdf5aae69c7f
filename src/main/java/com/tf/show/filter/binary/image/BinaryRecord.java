/*
 * Base of all binary records: each record keeps the header it was created with, fixed at
 * construction.
 */
package com.tf.show.filter.binary.image;

import java.io.Serializable;

public abstract class BinaryRecord implements Serializable {
    
	private static final long serialVersionUID = 1896212517144713970L;

	public BinaryRecord(BinaryRecordHeader header) {
        this.header = header;
    }

    public final BinaryRecordHeader header;
}
