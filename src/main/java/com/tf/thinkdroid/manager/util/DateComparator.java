/*
 * Orders file list entries by modification time. An up-directory entry goes first, directories
 * come before files, and within each group the older entry sorts first.
 */
package com.tf.thinkdroid.manager.util;

import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;

import java.util.Comparator;

final class DateComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        int retval;
        FileItem f1 = (FileItem)o1;
        FileItem f2 = (FileItem)o2;
        // f1 is checked first, so when both are up-directory entries the result is -1 rather than
        // 0.
        if (f1 instanceof UpDirectoryFile) {
            retval = -1;
        } else if (f2 instanceof UpDirectoryFile) {
            retval = 1;
        } else {
            boolean d1 = f1.file.isDirectory();
            boolean d2 = f2.file.isDirectory();
            // Times are compared only inside the same group. Example: a file at 100 and a file at
            // 200 give -1; a directory and any file give -1 for the directory.
            if (d1 == d2) {
                long l1 = f1.file.getModifiedTime();
                long l2 = f2.file.getModifiedTime();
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
