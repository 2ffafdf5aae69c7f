/*
 * A holder of outline groups by level; every list is made in the constructor, so no level starts
 * out null, and maxLevel stays 0 until a builder sets it.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline groups of a sheet that OutlineBuilder finds: the deepest level in use, and for
 * each level (index = level - 1) the list of its groups as Position2 entries. A sheet has at
 * most seven outline levels.
 */
public class FillPattern {
    public int maxLevel;
    public final List[] levelRanges = new List[7];

    public FillPattern() {
        for (int i = 0; i < levelRanges.length; i++) {
            levelRanges[i] = new ArrayList();
        }
    }
}
