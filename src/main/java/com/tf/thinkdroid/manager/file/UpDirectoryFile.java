/*
 * Marker row: clicking it makes FileBrowser navigate to the current directory's parent.
 */
package com.tf.thinkdroid.manager.file;

public final class UpDirectoryFile extends FileItem {
}
