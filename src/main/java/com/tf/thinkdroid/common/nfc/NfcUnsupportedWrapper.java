/*
 * Fallback for SDK levels below 9; it inherits the base methods, which always return false.
 */
package com.tf.thinkdroid.common.nfc;

final class NfcUnsupportedWrapper extends NfcWrapper {
}
