/*
 * Plain record of ids, counts and arrays of SliceFlag and DecodeState, all left at their defaults.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Component {
	int id;
	int hSampling;
	int vSampling;
	int blocks;
	int quantId;
	int dcId;
	int acId;
	SliceFlag[] leftTables;
	SliceFlag[] rightTables;
	DecodeState[] decodeBlocks;
	
	private Component() {
		
	}
	
	Component(byte unused) {
		this();
	}
}
