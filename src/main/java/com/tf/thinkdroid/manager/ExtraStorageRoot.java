/*
 * A virtual local root built from a path that always reports the storage type "extra".
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;

final class ExtraStorageRoot extends VirtualLocalRootFile {

  ExtraStorageRoot(String rootPath) {
    super(rootPath);
  }

  @Override
  public final String getStorageType() {
    return "extra";
  }
}
