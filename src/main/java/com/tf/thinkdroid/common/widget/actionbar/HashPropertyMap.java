/*
 * HashMap-backed PropertyMap seeded with the item's id and type as boxed Integers. Other keys are
 * added through putValue. getIntValue returns 0 when a key is absent and throws ClassCastException
 * when the stored value is not an Integer.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import java.util.HashMap;
import java.util.Set;

public final class HashPropertyMap implements PropertyMap {
    protected HashMap properties = new HashMap();

    public HashPropertyMap(int id, int type) {
        properties.put("id", id);
        properties.put("type", type);
    }

    @Override
    public final Object getValue(String key) {
        return properties.get(key);
    }

    @Override
    public final void putValue(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public final int getIntValue(String key) {
        Integer value = (Integer)properties.get(key);
        return value == null ? 0 : value.intValue();
    }

    @Override
    public final Set keys() {
        // The returned set is the map's live key view, not a snapshot.
        return properties.keySet();
    }
}
