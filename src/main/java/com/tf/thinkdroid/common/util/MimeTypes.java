package com.tf.thinkdroid.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The MIME types of the documents the suite opens and shares, by file extension.
 */
public final class MimeTypes {

    private static final Map<String, String> TYPES = new LinkedHashMap<String, String>();

    static {
        TYPES.put("doc", "application/msword");
        TYPES.put("dot", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
        TYPES.put("docm", "application/vnd.ms-word.document.macroEnabled.12");
        TYPES.put("dotm", "application/vnd.ms-word.template.macroEnabled.12");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlt", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
        TYPES.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
        TYPES.put("xltm", "application/vnd.ms-excel.template.macroEnabled.12");
        TYPES.put("csv", "text/comma-separated-values");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pps", "application/vnd.ms-powerpoint");
        TYPES.put("pot", "application/vnd.ms-powerpoint");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        TYPES.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
        TYPES.put("pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
        TYPES.put("ppsm", "application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
        TYPES.put("potm", "application/vnd.ms-powerpoint.template.macroEnabled.12");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("hwp", "application/hwp");
        TYPES.put("txt", "text/plain");
        TYPES.put("rtf", "application/rtf");
        TYPES.put("zip", "application/zip");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
    }

    private MimeTypes() {
    }

    /** The type of an extension (or of the name or path that ends with it); null if unknown. */
    public static String getMimeType(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.substring(extension.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return TYPES.get(ext);
    }

    /** The extensions of a type, the usual one first; an empty array if none. */
    public static String[] getExtensions(String mimeType) {
        List<String> exts = new ArrayList<String>();
        if (mimeType != null) {
            for (Map.Entry<String, String> e : TYPES.entrySet()) {
                if (e.getValue().equalsIgnoreCase(mimeType)) {
                    exts.add(e.getKey());
                }
            }
        }
        return exts.toArray(new String[exts.size()]);
    }
}
