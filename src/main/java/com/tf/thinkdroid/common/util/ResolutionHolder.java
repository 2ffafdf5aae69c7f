/*
 * Stores a resolution given through storeValue and returns it from fetchValue, which throws
 * IllegalStateException until a positive value has been stored.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.awt.AwtToolkit;

public final class ResolutionHolder extends AwtToolkit {

	private int resolution;
	
	@Override
	protected final void storeValue(int value) {

		resolution = value;
	}

	@Override
	protected final int fetchValue() {
		
		if (resolution <= 0) {

			throw new IllegalStateException("resolution is not set");
		}

		return resolution;
	}
}
