/*
 * Callback interface that receives one text message per call.
 */
package com.tf.cvcalc.doc.filter;

public interface MessageListener {

	public void onMessage(String message);
}
