package com.tf.cvchart.view.ctrl.render;

/**
* A pie slice: the index of its point and its value.
*/
final class Slice{
	// -------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------
	int index;
	double value;

	// -------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------
	Slice(int index, double value){
		this.index = index;
	  this.value = value;
	}
}
