/*
 * Each entry holds the page, the full-screen flag, the offsets, the zoom index, the rotation, the
 * view flags and the path.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * One entry of the viewer's recent documents list: the document and the position it was left at.
 * Stored in the preferences as the string toString() gives and parse() reads back.
 */
public final class RecentDocInfo {
    public String path;
    public int page;
    public boolean fullScreen;
    public int offsetX;
    public int offsetY;
    public int zoomIndex;
    public int rotation;
    public int viewFlags;

    @Override
    public String toString() {
        // The path goes last, so commas inside it survive: the limit of 8 in parse keeps
        // everything after the seventh comma as the path.
        return page + "," + (fullScreen ? 1 : 0) + "," + offsetX + "," + offsetY + "," + zoomIndex
                + "," + rotation + "," + viewFlags + "," + path;
    }

    /** Reads an entry written by toString(); null when the text is not one. */
    public static RecentDocInfo parse(String text) {
        if (text == null) {
            return null;
        }
        // For "3,1,0,120,2,90,0,docs/a,b.pdf" this gives seven numbers and the path
        // "docs/a,b.pdf".
        String[] parts = text.split(",", 8);
        // Text with fewer than seven commas is not an entry; an empty path after the seventh comma
        // is accepted.
        if (parts.length < 8) {
            return null;
        }
        try {
            RecentDocInfo info = new RecentDocInfo();
            info.page = Integer.parseInt(parts[0]);
            info.fullScreen = Integer.parseInt(parts[1]) != 0;
            info.offsetX = Integer.parseInt(parts[2]);
            info.offsetY = Integer.parseInt(parts[3]);
            info.zoomIndex = Integer.parseInt(parts[4]);
            info.rotation = Integer.parseInt(parts[5]);
            info.viewFlags = Integer.parseInt(parts[6]);
            info.path = parts[7];
            return info;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
