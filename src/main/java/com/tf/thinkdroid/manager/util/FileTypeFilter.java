/*
 * Filters file entries by hidden state and document type. Hidden entries, including directories,
 * are dropped unless showHidden is set; remaining directories always pass; files pass when their
 * lower-cased extension maps to the type that fileTypeFlag selects.
 */
package com.tf.thinkdroid.manager.util;

import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.file.FileAcceptFilter;
import com.tf.thinkdroid.manager.file.FileEntry;

import java.util.Locale;

public final class FileTypeFilter implements FileAcceptFilter {
    // 0 accepts every document type, 1..5 accept only one type
    public int fileTypeFlag = 0;
    public boolean showHidden;

    public FileTypeFilter(boolean visibility) {
        this.showHidden = visibility;
    }

    @Override
    public final boolean accept(FileEntry entry) {
        boolean retvalue = true;
        // The hidden check comes first, so it applies to directories as well as files.
        if (!showHidden && entry.isHidden()) {
            retvalue = false;
        } else if (!entry.isDirectory()) {
            String extension = FileUtils.getExtension(entry.getName());
            // Locale.US keeps lower-casing stable, so a locale's own case rules cannot change the
            // extension before lookup.
            extension = extension.toLowerCase(Locale.US).trim();
            int type = ActivityUtil.getDocumentType(extension);
            if (this.fileTypeFlag == 0) {
                // 0x1f covers bits 1, 2, 4, 8 and 16, so with flag 0 any file whose type has one
                // of those bits passes. Example: type 0 is rejected, type 4 is accepted.
                if ((type & 0x1f) == 0) {
                    retvalue = false;
                }
            } else if (this.fileTypeFlag == 1) {
                if (type != 1) {
                    retvalue = false;
                }
            } else if (this.fileTypeFlag == 2) {
                if (type != 2) {
                    retvalue = false;
                }
            } else if (this.fileTypeFlag == 3) {
                // Flags 3, 4 and 5 map to the codes 4, 8 and 16, not to their own numbers.
                if (type != 4) {
                    retvalue = false;
                }
            } else if (this.fileTypeFlag == 4) {
                if (type != 8) {
                    retvalue = false;
                }
            } else if (this.fileTypeFlag == 5) {
                if (type != 16) {
                    retvalue = false;
                }
            } else {
                // Any flag outside 0 to 5 rejects every file while directories still pass.
                retvalue = false;
            }
        }

        return retvalue;
    }
}
