package com.tf.ni;

 /** *** Data structure for storing scroll information */
public class ScrollInfo {
    /**
     * Current y position on the document
     */
    public float vPosRatio;
    /**
     * Current y size
     */
    public float vSizeRatio;
    /**
     * Current x position on the document
     */
    public float hPosRatio;
    /**
     * Current x size
     */
    public float hSizeRatio;

    /**
     * Constructor
     */
    public ScrollInfo() {
		super();
        vPosRatio = 0.0f;
        // A size ratio of 1.0 means the whole document fits in view (nothing to scroll) until the
        // native side fills in real values.
        vSizeRatio = 1.0f;
        hPosRatio = 0.0f;
        hSizeRatio = 1.0f;
	}
}
