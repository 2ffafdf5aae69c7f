/*
 * Keeps entries sorted by key in parallel keys and values arrays and finds them by binary search
 * over the first size slots. Removing an entry only marks its value DELETED and sets garbage. get
 * and put read around such marks, while size and the index-based methods call gc first, so indexes
 * count only live entries.
 */
package com.tf.common.util.algo;

/**
 * Maps int keys to objects in two sorted arrays; a removed key leaves a mark that gc() clears.
 */
public class SparseArray {

    /**
     * A private sentinel, so no value a caller stores can be mistaken for a removal mark.
     */
    private static final Object DELETED = new Object();

    private int[] keys;
    private Object[] values;
    private int size;
    private boolean garbage;

    public SparseArray() {
        this(10);
    }

    public SparseArray(int initialCapacity) {
        // Capacity is at least 1, so doubling in put always grows the arrays.
        keys = new int[Math.max(initialCapacity, 1)];
        values = new Object[keys.length];
    }

    /**
     * @return the index of key in keys[0, count), or the complement of where it would go
     */
    public static int binarySearch(int[] keys, int count, int key) {
        int lo = 0;
        int hi = count - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (keys[mid] < key) {
                lo = mid + 1;
            } else if (keys[mid] > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // For keys {2, 5, 9} and key 6 the search ends with lo at 2 and returns ~2, which is -3; a
        // negative result always means the key is absent.
        return ~lo;
    }

    public Object get(int key) {
        return get(key, null);
    }

    public Object get(int key, Object valueIfKeyNotFound) {
        int i = binarySearch(keys, size, key);
        return (i < 0 || values[i] == DELETED) ? valueIfKeyNotFound : values[i];
    }

    public void remove(int key) {
        int i = binarySearch(keys, size, key);
        if (i >= 0 && values[i] != DELETED) {
            values[i] = DELETED;
            garbage = true;
        }
    }

    public void delete(int key) {
        remove(key);
    }

    /**
     * Drops the removed entries, closing the gaps they left.
     */
    public void gc() {
        int o = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != DELETED) {
                keys[o] = keys[i];
                values[o] = values[i];
                o++;
            }
        }
        // Nulls the freed tail so its slots keep no old references.
        for (int i = o; i < size; i++) {
            values[i] = null;
        }
        size = o;
        garbage = false;
    }

    public void put(int key, Object value) {
        int i = binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        i = ~i;
        // The insertion slot holds a removed entry whose key is larger than the new key, and the
        // key before it is smaller, so reusing the slot keeps the keys sorted without any
        // shifting.
        if (i < size && values[i] == DELETED) {
            keys[i] = key;
            values[i] = value;
            return;
        }
        // Packing first may free room and avoid growing the arrays; because it moves entries, the
        // insertion index is searched again.
        if (garbage && size >= keys.length) {
            gc();
            i = ~binarySearch(keys, size, key);
        }
        if (size >= keys.length) {
            int n = keys.length * 2;
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            System.arraycopy(keys, 0, nkeys, 0, size);
            System.arraycopy(values, 0, nvalues, 0, size);
            keys = nkeys;
            values = nvalues;
        }
        // Shifts the tail right by one to open slot i.
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public int size() {
        if (garbage) {
            gc();
        }
        return size;
    }

    public int keyAt(int index) {
        if (garbage) {
            gc();
        }
        return keys[index];
    }

    public Object valueAt(int index) {
        if (garbage) {
            gc();
        }
        return values[index];
    }

    public int indexOfKey(int key) {
        if (garbage) {
            gc();
        }
        return binarySearch(keys, size, key);
    }

    public void clear() {
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        size = 0;
        garbage = false;
    }
}
