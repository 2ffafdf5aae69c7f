/*
 * A local file entry for a custom root whose parent is always the shared StorageRoots.root entry,
 * and which reports its root path as its storage type.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LocalFile;

/**
 * A custom local root file.
 */
final class CustomRootFile extends LocalFile {
  final String rootPath;

  CustomRootFile(String name, String rootPath) {
    super(name);
    this.rootPath = rootPath;
  }

  @Override
  public final FileEntry getParentEntry() {
    return StorageRoots.root;
  }

  @Override
  public final String getStorageType() {
    return rootPath;
  }
}
