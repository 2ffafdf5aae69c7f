/*
 * Two static tables, filled once when the class loads, map integer property ids to the string
 * resources of their display names. The same id has different meanings in the two tables: for
 * example, 4 is the byte count in summaryNames and the author in docSummaryNames. Only the key set
 * of docSummaryNames is exposed, through getDocumentSummaryIds.
 */
package com.tf.thinkdroid.common.activity;

import com.tf.thinkdroid.common.R;

import java.util.HashMap;
import java.util.Set;

/**
 * Maps OLE property ids to the resources of their display names
 */
public final class FilePropertyNames {
    /**
     * Raw maps whose keys are Integer (autoboxed from int literals) and whose values are boxed
     * resource ids, so lookups must use Integer and not Long to match.
     */
    private static HashMap summaryNames;
    private static HashMap docSummaryNames;

    static {
        summaryNames = new HashMap();
        summaryNames.put(4, R.string.fileprop_bytecount);
        summaryNames.put(2, R.string.fileprop_category);
        summaryNames.put(1, R.string.fileprop_codepage);
        summaryNames.put(15, R.string.fileprop_company);
        summaryNames.put(9, R.string.fileprop_hiddencount);
        summaryNames.put(5, R.string.fileprop_linecount);
        summaryNames.put(14, R.string.fileprop_manager);
        summaryNames.put(10, R.string.fileprop_mmclipcount);
        summaryNames.put(8, R.string.fileprop_notecouont);
        summaryNames.put(6, R.string.fileprop_parcount);
        summaryNames.put(3, R.string.fileprop_presformat);
        summaryNames.put(7, R.string.fileprop_slidecount);
        summaryNames.put(11, R.string.fileprop_scale);
        
        docSummaryNames = new HashMap();
        docSummaryNames.put(18, R.string.fileprop_appname);
        docSummaryNames.put(4, R.string.fileprop_author);
        docSummaryNames.put(16, R.string.fileprop_charcount);
        docSummaryNames.put(6, R.string.fileprop_comments);
        docSummaryNames.put(12, R.string.fileprop_createdtm);
        docSummaryNames.put(5, R.string.fileprop_keywords);
        docSummaryNames.put(11, R.string.fileprop_lastprinted);
        docSummaryNames.put(13, R.string.fileprop_lastsavedtm);
        docSummaryNames.put(14, R.string.fileprop_pagecount);
        docSummaryNames.put(3, R.string.fileprop_subject);
        docSummaryNames.put(7, R.string.fileprop_template);
        docSummaryNames.put(2, R.string.fileprop_title);
        docSummaryNames.put(15, R.string.fileprop_wordcount);
        docSummaryNames.put(19, R.string.fileprop_security);
        docSummaryNames.put(8, R.string.fileprop_lastmodifiedby);
    }

    /**
     * Returns the map's live key-set view, not a copy, so removing ids through it also removes
     * their mappings; callers test membership with boxed ints, such as contains(2).
     */
    public static final Set getDocumentSummaryIds() {
        return docSummaryNames.keySet();
    }
}
