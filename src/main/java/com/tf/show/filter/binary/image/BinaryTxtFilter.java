/*
 * Exports slide text into a new element list, using the persist directory stored in the session.
 * Any exception is printed and turns into a null result.
 */
package com.tf.show.filter.binary.image;

import com.tf.show.extra.simple.ElementList;
import com.tf.show.filter.ExtraFilter;
import com.seltatec.io.DocumentSession;

public class BinaryTxtFilter implements ExtraFilter {

	@Override
	public ElementList filter(DocumentSession session) {
		try {
			ElementList output = new ElementList();
			PersistDirectory pd = (PersistDirectory) session.getAttribute((Object) "com.tf.show.persist.directory");
			SlideTextExporter.exportSlideText(pd, output);
			return output;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
