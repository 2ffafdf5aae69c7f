/*
 * Pools reusable attribute sets in one static list shared by all callers and guarded by its own
 * monitor. acquire takes the most recently released set or makes a new one. release empties a set
 * and returns it to the list, and acquireCopy fills a pooled set from a node. The create methods
 * and copy bypass the pool. A set passed to release must no longer be used elsewhere, since a
 * later acquire hands it out again.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;

/**
 * Hands out attribute sets and takes back the ones callers are done with, so that the many short
 * lived sets made while text is read or edited are reused.
 */
public final class AttributeSetCache {

    /**
     * Sets released while the pool already holds this many are not kept.
     */
    private static final int MAX_POOLED = 32;

    private static final ArrayList<SimpleAttributeSet> pool = new ArrayList<SimpleAttributeSet>();

    private AttributeSetCache() {
    }

    /**
     * An empty set, taken from the pool when one is there. Give it back with release.
     */
    public static SimpleAttributeSet acquire() {
        synchronized (pool) {
            int n = pool.size();
            if (n > 0) {
                // Takes from the end, so the most recently released set is reused first.
                return pool.remove(n - 1);
            }
        }
        // Made outside the lock when the pool is empty.
        return new SimpleAttributeSet();
    }

    /** Same as acquire. */
    public static SimpleAttributeSet obtain() {
        return acquire();
    }

    /**
     * A pooled set holding the attributes set on the given node itself.
     */
    public static SimpleAttributeSet acquireCopy(TextNode node) {
        SimpleAttributeSet set = acquire();
        set.addAttributes(node);
        // The resolve parent is copied only from SimpleAttributeSet sources.
        if (node instanceof SimpleAttributeSet) {
            set.setResolveParent(((SimpleAttributeSet) node).getResolveParent());
        }
        return set;
    }

    /**
     * Empties the set and keeps it for the next acquire. A set must not be used after this.
     */
    public static void release(MutableTextNode node) {
        if (node instanceof SimpleAttributeSet) {
            SimpleAttributeSet set = (SimpleAttributeSet) node;
            // Resets the attributes, resolve parent and level, so the next acquire gets an empty
            // set.
            set.removeAllAttributes();
            set.setResolveParent(null);
            set.setLevel(0);
            synchronized (pool) {
                // Checking by identity keeps a set that is released twice from being handed to two
                // callers.
                for (int i = 0; i < pool.size(); i++) {
                    if (pool.get(i) == set) {
                        return;
                    }
                }
                if (pool.size() < MAX_POOLED) {
                    pool.add(set);
                }
            }
        }
    }

    /** Same as release. */
    public static void recycle(MutableTextNode node) {
        release(node);
    }

    /**
     * A new set that is not taken from the pool, for sets that are kept.
     */
    public static SimpleAttributeSet createAttributeSet() {
        return new SimpleAttributeSet();
    }

    /** Same as createAttributeSet. */
    public static SimpleAttributeSet create() {
        return createAttributeSet();
    }

    /** Same as createAttributeSet. */
    public static SimpleAttributeSet newAttributeSet() {
        return createAttributeSet();
    }

    /**
     * A new set with the attributes and resolve parent of the given one.
     */
    public static SimpleAttributeSet copy(SimpleAttributeSet source) {
        return new SimpleAttributeSet(source);
    }
}
