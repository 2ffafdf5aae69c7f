/*
 * Holds AES-256 working state: 60 round-key words, key, chaining and output blocks.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Aes256Context {

	public int rounds;

	public int[] roundKeys = new int[60];

	public byte[] key = new byte[16];

	public byte[] chainBlock = new byte[16];

	public byte[] outBlock = new byte[16];
}
