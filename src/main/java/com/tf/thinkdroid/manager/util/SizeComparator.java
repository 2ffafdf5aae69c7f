/*
 * Orders file list entries by size. An up-directory entry goes first, then directories sorted by
 * lower-cased name, then files sorted by size with the smaller first.
 */
package com.tf.thinkdroid.manager.util;

import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;

import java.util.Comparator;

final class SizeComparator implements Comparator {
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
            // Directories carry no size in this ordering, so they fall back to a plain lower-cased
            // name order.
            if (d1 && d2) {
                String s1 = f1.file.getName().toLowerCase();
                String s2 = f2.file.getName().toLowerCase();
                retval = s1.compareTo(s2);
            } else if (!d1 && !d2) {
                // Equal sizes give 0, so sorting keeps their earlier relative order. Example: 10
                // and 2000 bytes give -1.
                long l1 = f1.file.getSize();
                long l2 = f2.file.getSize();
                if (l1 == l2) {
                    retval = 0;
                } else {
                    retval = l1 < l2 ? -1 : 1;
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
