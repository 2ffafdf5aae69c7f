package com.tf.cvchart.view.ctrl.render;

/**
 * The slices of the main pie and of the secondary plot.
 */
final class SliceSet{
	// -------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------
  Slice[] majorSlices;
  Slice[] minorSlices;
}
