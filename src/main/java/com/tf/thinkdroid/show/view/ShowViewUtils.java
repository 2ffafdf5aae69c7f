/*
 * Declares no fields or methods; it is an empty final class.
 */
package com.tf.thinkdroid.show.view;

public final class ShowViewUtils {
}
