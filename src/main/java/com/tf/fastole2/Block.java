package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Block object interface
 *
 * Each Compound File have many blocks.
 */
public interface Block {

	/**
	 * @param os - the os
	 * @throws IOException by <tt>OutputStream</tt> or other methods
	 */
	public void write(final OutputStream os) throws IOException;

	/*
	 * Helper method for debugging
	 */
	public void print();

}
