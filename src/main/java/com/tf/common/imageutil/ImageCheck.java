package com.tf.common.imageutil;

/**
 * This is the interface classes which have their own image check logic need to 
 * implement.
 */
public interface ImageCheck {

	/**
	 * Check if the image is valid.
	 * @return true if the image is valid, or false.
	 */
	boolean isValid();
}
