/*
 * Copies a list of tab stops into an array sorted by position at construction. After that the set
 * is read-only and answers which stop follows a given x.
 */
package com.tf.show.doc.text;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The tab stops of a paragraph, in order of position. An empty set clears the tab stops it would
 * otherwise inherit.
 */
public final class TabSet implements Serializable {

    private static final long serialVersionUID = 5937430155069390834L;

    private final TabStop[] stops;

    /**
     * @param tabs the tab stops, in any order; null for none
     */
    public TabSet(List tabs) {
        List<TabStop> sorted = new ArrayList<TabStop>();
        if (tabs != null) {
            for (Object tab : tabs) {
                // Each element must be a TabStop; the caller's list is neither sorted nor kept.
                sorted.add((TabStop) tab);
            }
        }
        // Collections.sort is stable, so stops at equal positions keep their list order.
        Collections.sort(sorted, new Comparator<TabStop>() {
            public int compare(TabStop a, TabStop b) {
                return a.position < b.position ? -1 : a.position == b.position ? 0 : 1;
            }
        });
        stops = sorted.toArray(new TabStop[sorted.size()]);
    }

    /**
     * The first tab stop after the position, or null when there is none.
     */
    public TabStop getTabAfter(float x) {
        for (int i = 0; i < stops.length; i++) {
            // The test is strictly greater: with stops at 100 and 200, x = 100 gives 200 and x =
            // 250 gives null.
            if (stops[i].position > x) {
                return stops[i];
            }
        }
        return null;
    }
}
