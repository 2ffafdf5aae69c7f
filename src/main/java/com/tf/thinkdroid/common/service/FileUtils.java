/*
 * Static path helpers. getFileExtension returns the text after the last dot of the last
 * '/'-separated segment. isWritablePath uses it to accept a path string in three cases: when it is
 * a writable directory, when its name has an extension, or when it has no extension and some
 * ancestor is a writable directory.
 */
package com.tf.thinkdroid.common.service;

import java.io.File;

public final class FileUtils {

    public static String getFileExtension(String filePath) {
        
        // Only '/' counts as a separator. For a null path the -1 keeps fileName null, so the
        // method returns null instead of throwing.
        int fileNamePos = filePath == null ? -1 : filePath.lastIndexOf('/');
        
        String fileName = null;
        fileName = fileNamePos == -1 ? filePath : filePath.substring(fileNamePos + 1);
        
        if (fileName != null) {
            int index = fileName.lastIndexOf('.');
            // index > 0 means a leading dot is not taken as an extension. "a/.profile" and
            // "a/name." both give "", and "a/b.tar.gz" gives "gz".
            return index > 0 ? fileName.substring(index + 1) : "";
        } else {
            return fileName;
        }
    }

    /**
     * Checks the path whether it is writable or not.
     * 
     * @param aPathString destination file path
     * @return writable <code>true</code>, otherwise <code>false</code>
     */
    public static boolean isWritablePath(final String aPathString) {

        boolean isWritablePath = false;

        // A null or empty string skips every check and returns false.
        if (aPathString != null && aPathString.length() != 0) {
            isWritablePath = true;
            // if the path is a writable directory, then return true
            final File destinationFile = new File(aPathString);
            if (destinationFile.isDirectory() && destinationFile.canWrite()) {
                return isWritablePath;
            }

            // otherwise test the extension
            final String ext = getFileExtension(aPathString);
            // if the aPathString has extension, then return true
            if (ext != null && ext.length() != 0) {
                // An extension is accepted without touching the file system, so "x/y.png" returns
                // true even if "x" does not exist.
                return isWritablePath;
            }

            // if the aPathString has no extension, then just
            // check whether a parent directory is writable (recursively)
            File dir = destinationFile.getParentFile();
            // Walks up to the root. For "/a/b/c" it checks "/a/b", then "/a", then "/". If none is
            // a writable directory, control falls through to the false result.
            while (dir != null) {
                if (dir.isDirectory() && dir.canWrite()) {
                    return isWritablePath;
                }
                dir = dir.getParentFile();
            }

            isWritablePath = false;
        }

        return isWritablePath;
    }
}
