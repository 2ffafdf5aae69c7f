/*
 * Declares an empty final class with no fields or methods.
 */
package com.tf.thinkdroid.common.util;

public final class UploadLauncher
{
}
