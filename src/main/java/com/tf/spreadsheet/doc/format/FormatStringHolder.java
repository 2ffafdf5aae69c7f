package com.tf.spreadsheet.doc.format;

/**
 * The super class for the built-in format string tables.
 */
public class FormatStringHolder {
	/**
	 * Entries are positional. FormatCodeTable registers them by index, and the zh_TW adjustment
	 * edits fixed indexes, so every table must keep the same order.
	 */
	public String[] strings;
}
