package com.tf.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This is used when user knows the underlying InputStream should stay. 
 */
public final class UncloseableInputStream extends FilterInputStream {

    public UncloseableInputStream(final InputStream in) {
        super(in);
    }

    @Override
	public final void close() {
        // ignore it
    }

    public final void closeUnderlying() throws IOException {
        super.close();
    }
}
