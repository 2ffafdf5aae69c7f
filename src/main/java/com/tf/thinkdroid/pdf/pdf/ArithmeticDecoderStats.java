/*
 * Holds one adaptive byte per context for the MQ decoder; reset puts every context back to state 0
 * with a more probable symbol of 0.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The adaptive contexts of the JBIG2 arithmetic (MQ) decoder: per context a state index and its
 * more probable symbol, packed as (index << 1) | mps.
 */
final class ArithmeticDecoderStats {
	final byte[] contexts;

	ArithmeticDecoderStats(int contextBits) {
		// The table has one byte per context, so contextBits 16 gives 65536 contexts.
		this.contexts = new byte[1 << contextBits];
	}

	void reset() {
		java.util.Arrays.fill(this.contexts, (byte) 0);
	}
}
