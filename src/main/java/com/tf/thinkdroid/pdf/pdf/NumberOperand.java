/*
 * Holds a numeric operand with its range and scale; for kind 2 with no values array given, values
 * defaults to a one-element array holding 3.0.
 */
package com.tf.thinkdroid.pdf.pdf;

final class NumberOperand {
	int kind;
	double value;
	double values[];
	double maximum;
	double minimum;
	double scale;
	
	NumberOperand(int kind, double value, double[] values, double minimum, double maximum, double scale) {
		this.kind = kind;
		this.value = value;
		this.values = values;
		this.minimum = minimum;
		this.maximum = maximum;
		this.scale = scale;
		if (this.kind == 2 && this.values == null) {
			this.values = new double[1];
			this.values[0] = 3.0D;
		}
	}
}
