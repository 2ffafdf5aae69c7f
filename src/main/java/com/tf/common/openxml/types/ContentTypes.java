/*
 * Resolves a part name to its content type using two tables: overrides keyed by part name and
 * defaults keyed by file extension. getContentType checks the overrides first and falls back on
 * the extension. It returns null when neither table matches.
 */
package com.tf.common.openxml.types;

import java.util.HashMap;
import java.util.Iterator;

public final class ContentTypes {

    /**
     * Keys must be lower-case extensions mapped to DefaultContentType values, because lookups
     * lower-case the extension and cast the result.
     */
    public HashMap defaults = new HashMap();
    /**
     * Keys must be lower-case part names mapped to OverrideContentType values, because lookups
     * lower-case the name and cast the result.
     */
    public HashMap overrides = new HashMap();

    /**
     * @param partName
     * @return
     */
    public final ContentType getContentType(final String partName) {
        ContentType type = null;
        final OverrideContentType overrideType = (OverrideContentType) overrides
                .get(partName.toLowerCase());

        if (overrideType == null) {
            int lastDot = partName.lastIndexOf('.');
            // Needs a dot with at least one character after it. "/a/b." or a name with no dot
            // yields null, and "/word/Doc.XML" looks up "xml".
            if (lastDot >= 0 && lastDot + 1 < partName.length()) {
                final String ext = partName.substring(lastDot + 1);
                final DefaultContentType defaultType = (DefaultContentType) defaults
                        .get(ext.toLowerCase());
                if (defaultType != null) {
                    type = defaultType.contentType;
                }
            }

        } else {
            type = overrideType.contentType;
        }

        return type;
    }

    /**
     * 디버깅을 위한 tostring
     */
    public final String toString() {

        final StringBuffer sb = new StringBuffer();

        sb.append("[Content Types]\n");

        final Iterator defaultIt = defaults.keySet().iterator();
        final Iterator overrideIt = overrides.keySet().iterator();

        Object obj;

        while (defaultIt.hasNext()) {
            obj = defaultIt.next();
            sb.append("\t" + defaults.get(obj) + "\n");
        }

        while (overrideIt.hasNext()) {
            obj = overrideIt.next();
            sb.append("\t" + overrides.get(obj) + "\n");
        }

        return sb.toString();
    }
}
