/*
 * Holds AES-128 working state: 44 round-key words, key, chaining and output blocks.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Aes128Context {

	public int rounds;

	public int[] roundKeys = new int[44];

	public byte[] key = new byte[16];

	public byte[] chainBlock = new byte[16];

	public byte[] outBlock = new byte[16];
}
