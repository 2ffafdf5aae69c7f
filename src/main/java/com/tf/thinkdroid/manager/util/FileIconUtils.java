/*
 * Maps a file name to a drawable resource id, using the document type code that ActivityUtil
 * returns for its extension.
 */
package com.tf.thinkdroid.manager.util;

import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.R;

public final class FileIconUtils {
    public static int getIconResId(String fileName) {
        String ext = FileUtils.getExtension(fileName);
        int type = ActivityUtil.getDocumentType(ext);

        int resId;
        // Each single-bit code 1, 2, 4, 8 or 16 selects its own drawable; any other value,
        // including combined bits or 0, falls back to ic_file_etc.
        switch(type) {
            case 1:
                resId = R.drawable.ic_file_doc;
                break;

            case 2:
                resId = R.drawable.ic_file_xls;
                break;

            case 4:
                resId = R.drawable.ic_file_ppt;
                break;

            case 8:
                resId = R.drawable.ic_file_pdf;
                break;

            case 16:
                resId = R.drawable.ic_file_hwp;
                break;

            default:
                resId = R.drawable.ic_file_etc;
        }

        return resId;
    }
}
