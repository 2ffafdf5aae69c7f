/*
 * Pairs a table element tag with the FillFormat used for its fill.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.TableElement;

public class FillProperties extends TableElement {
	public FillFormat fillFormat = null;
	
	public FillProperties(String tag) {
		super(tag);
	}
}
