package com.tf.thinkdroid.manager.file;

import java.util.ArrayList;
import java.util.Iterator;

public final class FileActions {

	/**
	 * The selection is a list of FileItems. Bit 2 needs every entry writable, 16 every entry accessible and 32 every entry selectable.
	 * An empty selection sets them all, giving 62. Null input gives 0.
	 */
	public static int computeFlags(FileOperations fm, ArrayList selected) {
		int flags = 0;

		if (fm != null && selected != null) {
			boolean selectable = fm != null;
			boolean writable = true;
			boolean readonly = true;
			for (Iterator i = selected.iterator(); i.hasNext();) {
				FileEntry entry = ((FileItem) i.next()).file;
				if (selectable) {
					selectable = fm.isSelectable(entry);
				}
				if (writable) {
					writable = entry.canWrite();
				}
				if (readonly) {
					readonly = entry.isAccessible();
				}
			}
			// flags 4 and 8 are always set
			flags =
							(writable ? 2 : 0)
											| 4
											| 8
											| (readonly ? 16 : 0)
											| (selectable ? 32 : 0);
		}
		return flags;
	}
}
