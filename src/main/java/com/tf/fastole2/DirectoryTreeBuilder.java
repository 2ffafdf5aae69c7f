/*
 * Prepares directory entries for writing. collectEntries numbers entries depth first, parent
 * before children, so each SID equals its position in the list. balanceSiblings then links a
 * storage's children through childSid, leftSid and rightSid. Because linking reads sid values,
 * numbering must happen first.
 */
package com.tf.fastole2;

import java.util.Arrays;
import java.util.List;

/** An utility class for traversing Entries */
public final class DirectoryTreeBuilder {

	DirectoryTreeBuilder() {
		// DO NOTHING
	}

	/**
	 * Assigns the next SID to the given entry, adds it to the list and
	 * recursively does the same for all entries of a storage.
	 *
	 * @param entries List of entries
	 * @param dir OleEntryBase to add
	 */
	void collectEntries(final List entries, final OleEntryBase dir) {

		//now add this object
		DirectoryEntry directoryEntry = dir.getDirectoryEntry();
		// The SID is the list index, so the list must start empty and be filled only through this
		// method for SIDs to match positions.
		directoryEntry.sid = entries.size();
		entries.add(dir);

		//if this is a storage, then recursively add the children
		if(dir instanceof OleStorage) {
			OleStorage storage = (OleStorage)dir;
			String[] names = storage.getEntryNames();
			for(int i = 0; i < names.length; i++) {
				OleEntryBase entry = (OleEntryBase)storage.getEntry(names[i]);
				collectEntries(entries, entry);
			}
		}
	}

	/**
	 * This method links the children of the storage through their child,
	 * left and right SIDs.
	 */
	static void balanceSiblings(final OleStorage storage) {

		final DirectoryEntry entry = storage.getDirectoryEntry();
		final List siblings = entry.children;
		final int size = siblings.size();

		if(size > 0) {
			final DirectoryEntry[] entryArray = (DirectoryEntry[]) siblings.toArray(new DirectoryEntry[0]);
			// DirectoryEntryComparator decides the order, and that order decides which sibling
			// sits left or right of another.
			Arrays.sort(entryArray, new DirectoryEntryComparator());

			/*
			 * The middle of the sorted siblings becomes the root of the
			 * storage's tree; the smaller ones hang on its left side, the
			 * larger ones on its right side.
			 */
			final int midId = entryArray.length / 2;
			// With five sorted siblings a to e, midId is 2, so c becomes the child. c's left is b
			// and b's left is a; c's right is d and d's right is e; a and e link to nothing (-1).
			final DirectoryEntry mid = entryArray[midId];

			//the entry.childSID refers to the middle of this array
			//of siblings
			entry.childSid = mid.sid;

			entryArray[0].leftSid = -1;
			entryArray[0].rightSid = -1; //it's unnecessary, but just doing it

			// point the left side DirectoryEntry to the left
			for(int i = 1 ; i < midId ; ++i) {
				entryArray[i].leftSid = entryArray[i-1].sid;
				entryArray[i].rightSid = -1;
			}

			// to solve the mid Entry's left side.
			if(midId != 0){
				// With one or two siblings midId is the last index, so the mid entry gets no right
				// link; with two, the first sibling becomes its left link.
				entryArray[midId].leftSid = entryArray[midId-1].sid;
			}

			// handle "right" side in a similar manner (note - we can only do this
			// if the middle sibling is not the end of the array)
			if(midId != (entryArray.length -1)) {
				entryArray[midId].rightSid = entryArray[midId+1].sid;

				// point the right side DirectoryEntry to the right
				for(int i = midId+1 ; i < entryArray.length-1 ; ++i) {
					entryArray[i].leftSid = -1;
					entryArray[i].rightSid = entryArray[i+1].sid;
				}

				// to solve the last Entry's side.
				entryArray[entryArray.length-1].leftSid = -1;
				entryArray[entryArray.length-1].rightSid = -1;
			} else
				entryArray[midId].rightSid = -1;
		}
	}
}
