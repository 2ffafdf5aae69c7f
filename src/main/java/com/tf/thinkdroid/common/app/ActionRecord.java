/*
 * Immutable holder that pairs an integer id and title with an arbitrary value and extra object;
 * only the title can be read outside the class, and only within this package.
 */
package com.tf.thinkdroid.common.app;

public final class ActionRecord {
    private final int id;
    final String title;
    private final Object value;
    private final Object extra;

    public ActionRecord(int id, String title, Object value, Object extra) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.extra = extra;
    }
}
