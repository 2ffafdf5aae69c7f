/*
 * Path of the hidden .hoffice folder on external storage.
 */
package com.tf.thinkdroid.common.service;

import android.os.Environment;

public final class OfficeStorage {
  public static final String HOFFICE_DIR = Environment.getExternalStorageDirectory() + "/.hoffice";
}
