/*
 * Supplies the labels for the four sort options and the comparator for each. The label index
 * matches the sort code, so 0 name, 1 date, 2 size and 3 extension line up in both methods.
 */
package com.tf.thinkdroid.manager.util;

import android.content.Context;

import com.tf.thinkdroid.manager.R;

import java.util.Comparator;

public final class FileSorter {
    /**
     * These comparators keep no state, so one shared instance of each serves every caller.
     */
    private final static Comparator dateComparator = new DateComparator();
    private final static Comparator sizeComparator = new SizeComparator();
    private final static Comparator extensionComparator = new ExtensionComparator();
    private static String[] sortNames;

    public static synchronized String[] getSortNames(Context context) {
        // The labels are rebuilt on every call from the given context's strings, which keeps them
        // current with the locale.
        sortNames = new String[4];
        sortNames[0] = context.getString(R.string.sortby_name);
        sortNames[1] = context.getString(R.string.sortby_date);
        sortNames[2] = context.getString(R.string.sortby_size);
        sortNames[3] = context.getString(R.string.sortby_format);

        return sortNames;
    }

    public static Comparator getComparator(int sort) {
        Comparator comparator;
        switch (sort) {
            case 0:
                // A fresh NameComparator is created on each call, so each one sets up its own
                // Collator.
                comparator = new NameComparator();
                break;
            case 1:
                comparator = dateComparator;
                break;
            case 2:
                comparator = sizeComparator;
                break;
            case 3:
                comparator = extensionComparator;
                break;
            default:
                // Codes outside 0 to 3 are rejected rather than falling back to a default order.
                throw new IllegalArgumentException("unknown sortby : " + sort);
        }

        return comparator;
    }
}
