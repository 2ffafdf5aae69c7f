/*
 * RC4 cipher state: indices i and j, a counter and the 256-entry sbox.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Rc4State {
	
	public int i;

	public int j;

	public int counter;

	public int sbox[] = new int[256];
}
