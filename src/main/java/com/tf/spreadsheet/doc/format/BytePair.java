package com.tf.spreadsheet.doc.format;

/**
 * Holds a pair of byte arrays.
 */
final class BytePair{
	/**
	 * Holds the array reference passed in, with no copy. Changes made through either reference
	 * show in both.
	 */
	byte first[];
	byte second[];
	
	BytePair(byte first[], byte second[]) {
		this.first=first;
		this.second=second;
	}
}
