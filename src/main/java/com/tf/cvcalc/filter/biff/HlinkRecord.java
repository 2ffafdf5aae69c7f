/*
 * Parses a worksheet hyperlink record into a Hyperlink and registers it with the owning sheet's
 * hyperlink manager. parse reads the cell range and an option word, then the optional parts in a
 * fixed order: label text, target frame, then either an address or a URL or file form, and finally
 * a tooltip. Whether each part is present is decided by the Hyperlink built from the option word.
 * Any exception while reading the optional parts is swallowed, so the link is then not registered,
 * though getHyperlink still returns the partly filled object.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.common.i18n.CharsetInfo;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.tf.spreadsheet.filter.biff.BiffRecord;

/**
 * Describe the hyperlink record(HLINK record) in worksheets.
 * 
 */
public class HlinkRecord extends BiffRecord {

    /**
     * Null until parse runs.
     */
    private Hyperlink link;


    /**
     * @param reader
     *            the object which will be parse this record
     */
    public HlinkRecord(ICalcBiffRecordReader reader) {
        super(reader);
    }

    /**
     * Get the parsed <code>Hyperlink</code> object.
     * 
     * @return the <code>Hyperlink</code> object.
     */
    public Hyperlink getHyperlink() {
        return link;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parse() {
        final BiffReader r = getReader();

        int row1 = r.readRow();
        int row2 = r.readRow();
        int col1 = r.readCol();
        int col2 = r.readCol();
        CellRange range = new CellRange(row1, col1, row2, col2);

        // Twenty bytes are skipped between the range and the option word.
        r.skip(20);
        int linkOpts = r.readInt();
        
        link = new Hyperlink(range, linkOpts);

        try {
            // Stored counts for these parts are doubled before readString, so a stored 5 passes
            // 10; labels, addresses and tooltips are trimmed.
            if (link.hasText()) {
                int len = r.readInt();
                String label = r.readString(len * 2);
                link.setText(label.trim());
            }
            if (link.hasTargetFrame()) {
                int targetFrameLen = r.readInt();
                String targetFrame = r.readString(targetFrameLen * 2);
                link.targetFrame = targetFrame;
            }
            if (link.hasAddress()) {
                int addrLen = r.readInt();
                String address = r.readString(addrLen * 2);
                link.setAddress(address.trim());
            } else {
                // Without an address, an enabled link reads one marker byte: 0xE0 selects the URL
                // form and any other value the file form.
                if (link.isEnabled()) {
                    boolean urlMode = r.readByte() == 0xE0; // 0xE0=URL
                    link.urlMode = urlMode;
                    if (urlMode) {
                        r.skip(15);
                        // Unlike the other parts, the URL length is passed to readString without
                        // doubling.
                        int len = r.readInt();
                        String url = r.readString(len).trim();
                        // The URL is cut at its first NUL character; for example "abc\0\0" becomes
                        // "abc".
                        int idx = getIndexOfInvalidChar(url);
                        if (idx >= 0) {
                            url = url.substring(0, idx);
                        }
                        link.setUrl(url);
                    } else {
                        r.skip(15);
                        int u = r.readShort();
                        int len = r.readInt();
                        // The file name is read in the platform's default charset, and a non-zero
                        // wideLen later means a second, wide name follows and is stored as the
                        // location.
                        String fileName = r.readString(len, CharsetInfo.getDefaultName()).trim();
                        r.skip(24);
                        int wideLen = r.readInt();

                        link.setFileLink(u, fileName);
                        if (wideLen != 0) {
                            int wideNameLen = r.readInt();
                            r.skip(2);
                            String wideName = r.readString(wideNameLen);
                            link.setLocation(wideName.trim());
                        }
                    }
                }
            }
            if (link.hasTooltip()) {
                int tooltipLen = r.readInt();
                String tooltip = r.readString(tooltipLen * 2);
                link.setTooltip(tooltip.trim());
            }

            // A sheet that is not a CVSheet throws here and is caught below, so the link is not
            // registered.
            CVSheet sh = (CVSheet)r.getSheet();
            sh.hyperlinkManager.addHyperlink(link);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns the index of the first NUL character, or -1 for null or when none is found.
     */
    private int getIndexOfInvalidChar(String s) {
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if ((s.charAt(i) == 0)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
