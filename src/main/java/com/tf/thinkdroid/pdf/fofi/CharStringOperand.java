/*
 * Holds one decoded charstring item: either a number value or an operator code.
 */
package com.tf.thinkdroid.pdf.fofi;

final class CharStringOperand {
	boolean isNumber;
	int numValue; 
	int opCode;
}
