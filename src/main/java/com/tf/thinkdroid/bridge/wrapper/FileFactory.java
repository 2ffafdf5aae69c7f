/*
 * Hands the name to FileUtils.getNonConflictingFile for the given directory, sanitizing it through
 * FileUtils first when the flag is set.
 */
package com.tf.thinkdroid.bridge.wrapper;

import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;

/** factory for File */
public final class FileFactory {
  public static File resolveFile(File path, String name, boolean isSanitizeable) {
    return FileUtils.getNonConflictingFile(path, isSanitizeable ? FileUtils.sanitizeFileName(name) : name);
  }
}
