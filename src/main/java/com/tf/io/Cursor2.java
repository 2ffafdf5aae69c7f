/*
 * Forward-only cursor: hasNext checks for more input, advance moves on.
 */
package com.tf.io;

import java.io.IOException;

public interface Cursor2 {
	abstract public boolean hasNext() throws IOException;

	abstract public void advance() throws IOException;
}
