package com.tf.show.doc.table.style;

import java.util.ArrayList;

/**
 * A class object for gradient fill tag
 */
class GradientFill {
	/**
	 * Gradient stops in document order.
	 */
	ArrayList gsLst;
	Double angle;
	Boolean scaled;
	
	GradientFill() {
		gsLst = new ArrayList();
		// Default angle is 360.0 unless setGradientFill supplies one.
		angle = 360.0;
		scaled = null;
	}
	
}
