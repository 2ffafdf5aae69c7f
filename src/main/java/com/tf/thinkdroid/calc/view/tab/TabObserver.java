/*
 * Empty interface in the tab package; it declares no members.
 */
package com.tf.thinkdroid.calc.view.tab;

public interface TabObserver {
}
