/*
 * Orders file list entries by name using locale-aware collation. An up-directory entry goes first,
 * then directories before files, and names are compared with a Collator within each group.
 */
package com.tf.thinkdroid.manager.util;

import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator implements Comparator {
    /**
     * Created on first use with the default locale and then reused, so an instance keeps the
     * locale that was current at its first comparison.
     */
    private Collator collator;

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
            boolean isDirectory1 = f1.file.isDirectory();
            boolean isDirectory2 = f2.file.isDirectory();
            if (isDirectory1 == isDirectory2) {
                if (this.collator == null) {
                    this.collator = Collator.getInstance();
                }

                String name1 = f1.file.getName();
                String name2 = f2.file.getName();
                // Collator ordering follows the locale rather than raw character codes, so for
                // example accented and plain letters sort together.
                retval = this.collator.compare(name1, name2);
            } else if (isDirectory1) {
                retval = -1;
            } else {
                retval = 1;
            }
        }

        return retval;
    }
}
