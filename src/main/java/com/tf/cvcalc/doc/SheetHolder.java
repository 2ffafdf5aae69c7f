package com.tf.cvcalc.doc;

/**
 * Holds a reference to a sheet.
 */
public final class SheetHolder {

	/**
	 * the sheet referenced by this holder.
	 */
	protected CVSheet sheet;
	
	/**
	 * creates new Sheetholder with the given sheet.
	 */
	public SheetHolder(final CVSheet s) {
		// The sheet is stored as given and may be null.
		sheet = s;
	}
}
