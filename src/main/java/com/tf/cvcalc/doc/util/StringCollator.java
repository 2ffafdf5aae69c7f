/*
 * Declares an empty interface with no members.
 */
package com.tf.cvcalc.doc.util;

public interface StringCollator {
}
