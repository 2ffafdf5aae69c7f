/*
 * Plain holder of two counts and two int arrays; the byte argument is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

final class CodeTables {
	int count;
	int size;
	int[] table;
	int[] index;
	
	private CodeTables() {
		
	}
	
	CodeTables(byte unused) {
		this();
	}
}
