package com.tf.thinkdroid.pdf.render;

/** Resizable object */
public interface Resizable {
	
	/** Set size of the object */
	public void setSize(int width, int height);
	
	/** Checks readiness of the object */
	public boolean isReady();
}
