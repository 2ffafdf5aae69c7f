/*
 * Empty interface used as the type of TextEditDialog's callback field. It declares no methods.
 */
package com.tf.thinkdroid.common.dialog;

public interface TextEditCallback {
}
