/*
 * A virtual local root built from a path and name that always reports the storage type "internal".
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;

final class InternalStorageRoot extends VirtualLocalRootFile {

  InternalStorageRoot(String path, String name) {
    super(path, name);
  }

  @Override
  public final String getStorageType() {
    return "internal";
  }
}
