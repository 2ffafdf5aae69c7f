/*
 * Plain mutable record of sizes, id arrays, a char buffer with a position, and an arithmetic
 * decoder with its stats; the constructor sets nothing.
 */
package com.tf.thinkdroid.pdf.pdf;

final class DecodeState {
	int w;
	int h;
	int nc;
	int prec;
	boolean isProgressive;
	int restartInterval;
	int mcuW;
	int hMax;
	int vMax;
	int quantIds[];
	int huffTables[][];
	int dcIds[];
	int acIds[];
	int predictors[];
	char[] text;
	int position;
	ArithmeticDecoder reader;
	ArithmeticDecoderStats stats;
	int mode;
	
	private DecodeState() {
	}
	
	DecodeState(byte unused) {
		this();
	}
}
