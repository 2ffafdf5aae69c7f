/*
 * Sorts DirectoryEntry objects by name: length first, then without regard to case.
 */
package com.tf.fastole2;

import java.util.Comparator;

/**
 * Orders sibling directory entries as the compound file format's tree needs: a shorter name comes
 * first, and names of the same length compare by their upper-case form.
 */
final class DirectoryEntryComparator implements Comparator {

	@Override
	public final int compare(final Object o1, final Object o2) {
		final String name1 = ((DirectoryEntry) o1).name;
		final String name2 = ((DirectoryEntry) o2).name;
		if (name1.length() != name2.length()) {
			// Length difference alone decides here: "B" against "aa" gives 1 - 2 = -1, so "B"
			// sorts first.
			return name1.length() - name2.length();
		}
		// Names of equal length such as "abc" and "ABC" compare equal and give 0.
		return name1.toUpperCase().compareTo(name2.toUpperCase());
	}
}
