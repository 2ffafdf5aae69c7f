/*
 * Supplies indexed entries to FileUtils.writeZip, with indexes from 0 to getCount()-1; a null
 * stream makes writeZip skip that entry.
 */
package com.tf.thinkdroid.common.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for providing ZipEntry data.
 */
public interface ZipEntrySource {
    public int getCount();

    public String getName(int index);

    public InputStream getInputStream(int index) throws IOException;
}
