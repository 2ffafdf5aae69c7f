/*
 * Declares no fields or methods; FindReplaceController stores an instance from its constructor.
 */
package com.tf.thinkdroid.show.findreplace;

public final class FindSession {
}
