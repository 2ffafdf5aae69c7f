/*
 * Orders file list entries by extension. An up-directory entry goes first, then directories sorted
 * by lower-cased name, then files sorted by lower-cased extension and, within the same extension,
 * by lower-cased name.
 */
package com.tf.thinkdroid.manager.util;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;

import java.util.Comparator;

final class ExtensionComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        int retval;
        FileItem f1 = (FileItem)o1;
        FileItem f2 = (FileItem)o2;
        if (f1 instanceof UpDirectoryFile) {
            retval = -1;
        } else if (f2 instanceof UpDirectoryFile) {
            retval = 1;
        } else {
            boolean d1 = f1.file.isDirectory();
            boolean d2 = f2.file.isDirectory();
            // Directories have no extension ordering and sort by name alone.
            if (d1 && d2) {
                String s1 = f1.file.getName().toLowerCase();
                String s2 = f2.file.getName().toLowerCase();
                retval = s1.compareTo(s2);
            } else if (!d1 && !d2) {
                // Extensions compare by plain String.compareTo after lower-casing, not by locale
                // collation.
                String e1 = FileUtils.getExtension(f1.file.getName()).toLowerCase();
                String e2 = FileUtils.getExtension(f2.file.getName()).toLowerCase();
                retval = e1.compareTo(e2);
                // Ties on extension fall back to the name. Example: "b.PDF" and "a.pdf" both give
                // "pdf", so "a.pdf" comes first.
                if (retval == 0) {
                    String s1 = f1.file.getName().toLowerCase();
                    String s2 = f2.file.getName().toLowerCase();
                    retval = s1.compareTo(s2);
                }
            } else if (d1) {
                retval = -1;
            } else {
                retval = 1;
            }
        }

        return retval;
    }
}
