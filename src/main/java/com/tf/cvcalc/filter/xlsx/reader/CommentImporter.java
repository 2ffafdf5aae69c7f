/*
 * Collects comments as SAX events arrive. A comment element opens a new CommentData and clears the
 * shared text buffer, each t element inside it appends its characters, and the comment's end
 * stores the joined text and adds the record to the list. The list keeps document order, and
 * getCommentDataList returns the live list itself, so it is complete only once the part has been
 * parsed.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Imports a comments part (xl/commentsN.xml) into a list of CommentData, one per comment with
 * its cell and text. The comment boxes themselves come from the sheet's VML drawing.
 */
public class CommentImporter extends XMLPartImporter {

    private final List commentDataList = new ArrayList();
    private CommentData current;
    private final StringBuilder text = new StringBuilder();

    public CommentImporter(XMLPartImporter parent, CachedZipFile reader, String path, Worksheet sheet,
            DocumentSession session) throws PartNotFoundException {
        super(parent, reader, path, session);
    }

    public List getCommentDataList() {
        return commentDataList;
    }

    @Override
    protected void initTagActions() {
        actions.put("comment", new CommentAction());
        actions.put("t", new TextAction());
    }

    @Override
    protected TagAction createTagAction(String tag) {
        return null;
    }

    private final class CommentAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            current = new CommentData();
            int[] ref = CVWorksheetImporter2.parseCellRef(attrs.getValue("ref"));
            // When parseCellRef returns null, both coordinates are -1; otherwise index 0 is the
            // row and index 1 the column.
            current.row = ref != null ? ref[0] : -1;
            current.col = ref != null ? ref[1] : -1;
            text.setLength(0);
        }

        @Override
        public void end(String name) {
            current.comment = text.toString();
            commentDataList.add(current);
            current = null;
        }
    }

    /** The text of the comment's runs, joined. */
    private final class TextAction extends TagAction {
        @Override
        public void characters(char[] chars, int start, int length) {
            // Characters of t elements outside any comment are dropped. Runs are joined with no
            // separator, so runs "Hello " and "world" give "Hello world".
            if (current != null) {
                text.append(chars, start, length);
            }
        }
    }
}
