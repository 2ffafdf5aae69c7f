/*
 * Reads the viewer's list of recent documents from the default shared preferences and finds an
 * entry in it by path. The class has no state and cannot be instantiated. Callers load the Vector
 * once and then search it with findByName.
 */
package com.tf.thinkdroid.pdf.app;

import java.util.Enumeration;
import java.util.Vector;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The viewer's recent documents list, kept in the default preferences under
 * "tfp_recent_doc_info_1".. (most recent first), as RenderView.saveRecent writes it.
 */
final class RecentDocs {
    private RecentDocs() {
    }

    static Vector loadRecentDocs(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        Vector docs = new Vector();
        // Keys are read from 1 upward, and the first key for which RecentDocInfo.parse returns
        // null ends the list. A gap in the numbering therefore hides every later entry. A store
        // with no such keys gives an empty Vector.
        for (int i = 1; ; i++) {
            RecentDocInfo info = RecentDocInfo.parse(prefs.getString("tfp_recent_doc_info_" + i, null));
            if (info == null) {
                break;
            }
            docs.addElement(info);
        }
        return docs;
    }

    static RecentDocInfo findByName(Vector docs, String path) {
        // Returns the first entry whose path matches exactly with String.equals, so the match is
        // case-sensitive. A null path or no match gives null. Entries whose own path is null never
        // match.
        if (path == null) {
            return null;
        }
        Enumeration e = docs.elements();
        while (e.hasMoreElements()) {
            RecentDocInfo info = (RecentDocInfo) e.nextElement();
            if (path.equals(info.path)) {
                return info;
            }
        }
        return null;
    }
}
