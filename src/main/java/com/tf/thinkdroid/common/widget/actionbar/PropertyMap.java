/*
 * String-keyed property bag for one action bar item, with an int reader and the key set that
 * ActionItemRegistry uses to merge entries.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import java.util.Set;

public interface PropertyMap {
    public abstract void putValue(String key, Object value);

    public abstract Object getValue(String key);

    public abstract int getIntValue(String key);

    public abstract Set keys();
}
