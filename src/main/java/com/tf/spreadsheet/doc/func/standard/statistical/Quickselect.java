/*
 * Sorts a double array ascending in place by recursive partitioning around a middle pivot,
 * returning the same array reference it was given.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

public final class Quickselect {

    public static final synchronized double[] partialSort(double array[]) {
        // Arrays of zero or one element are returned untouched.
        if(!(0.0D >= (double)(array.length - 1)))
            array = quickSelect(array, 0, array.length - 1);
        return array;
    }

    private static final synchronized double[] quickSelect(double array[], int first, int last) {
        if(last <= first)
            return array;
        // The two scans swap out-of-place pairs until the indexes cross, and both resulting ranges
        // are then sorted recursively, so the whole array ends up fully ordered rather than
        // partly.
        double d = array[first + last >>> 1];
        int k = last;
        int l = first;
        do {
            if(l > k)
                break;
            while(l < last && array[l] < d)
                l++;
            while(k > first && array[k] > d)
                k--;
            if(l <= k) {
                double d1 = array[l];
                array[l] = array[k];
                array[k] = d1;
                l++;
                k--;
            }
        } while(true);
        if(first < k)
            array = quickSelect(array, first, k);
        if(l < last)
            array = quickSelect(array, l, last);
        return array;
    }
}
