/*
 * Token whose acceptsIndex answers false for every index.
 */
package com.tf.spreadsheet.doc.formula;

public class NonRefToken extends TokenNode implements IndexChecker {

	public NonRefToken(byte code) {
		super(code);
	}

	@Override
	public boolean acceptsIndex(int index) {
		return false;
	}

}
