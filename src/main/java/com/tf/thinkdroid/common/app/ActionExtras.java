/*
 * Stores named action parameters in a HashMap without type checks. putExtra returns the value it
 * replaced. getExtra returns null both for a missing name and for a stored null, so hasExtra is
 * what tells those two cases apart.
 */
package com.tf.thinkdroid.common.app;

import java.util.HashMap;

public final class ActionExtras {

    private HashMap extras;

    public ActionExtras() {
        this.extras = new HashMap();
    }

    public ActionExtras(int capacity) {
        this.extras = new HashMap(capacity);
    }

    public final Object putExtra(String extraName, Object value) {
        return extras.put(extraName, value);
    }

    public final Object getExtra(String extraName) {
        return extras.get(extraName);
    }
    
    public final boolean hasExtra(String extraName) {
        return extras.containsKey(extraName);
    }
}
