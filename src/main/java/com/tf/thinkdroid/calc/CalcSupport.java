/*
 * Empty package-private class with no members or behaviour.
 */
package com.tf.thinkdroid.calc;

final class CalcSupport {
}
