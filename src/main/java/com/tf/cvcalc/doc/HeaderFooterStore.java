/*
 * Holds a sheet's page setup as public fields with defaults (A4, portrait, over then down, margins
 * in points), and packs the on/off settings into bits of options through setOption. The paper size
 * is an index into PAPER_SIZES. getPaperDimension, getWidth and getHeight turn the paper and
 * margins into pixels and swap the sides for landscape. As a PropertySink the class also stores a
 * second group of scale values, which a layout sets through plain setters.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.DefinedName;

/**
 * The page setup of a sheet, as the SETUP, margin and print records (or the sheet's pageSetup
 * elements) give it: paper, orientation, margins in points, scaling, header and footer, page
 * breaks and print titles.
 */
public final class HeaderFooterStore implements PropertySink {

    /** Paper sizes by code (index = code), width and height in points. */
    public static final PaperSize[] PAPER_SIZES = {
        new PaperSize(0, 612, 792),    // default: letter
        new PaperSize(1, 612, 792),    // letter
        new PaperSize(2, 612, 792),    // letter small
        new PaperSize(3, 792, 1224),   // tabloid
        new PaperSize(4, 1224, 792),   // ledger
        new PaperSize(5, 612, 1008),   // legal
        new PaperSize(6, 396, 612),    // statement
        new PaperSize(7, 522, 756),    // executive
        new PaperSize(8, 842, 1191),   // A3
        new PaperSize(9, 595, 842),    // A4
        new PaperSize(10, 595, 842),   // A4 small
        new PaperSize(11, 420, 595),   // A5
        new PaperSize(12, 729, 1032),  // B4
        new PaperSize(13, 516, 729),   // B5
    };

    /** Bits of options. */
    private static final short OPT_LEFT_TO_RIGHT = 0x1;
    private static final short OPT_PORTRAIT = 0x2;
    private static final short OPT_BLACK_AND_WHITE = 0x8;
    private static final short OPT_H_CENTER = 0x4000;
    private static final short OPT_GRIDLINES = 0x100;
    private static final short OPT_FIT_TO_PAGE = 0x200;

    public final CVSheet sheet;

    public HeaderFooterSection header;
    public HeaderFooterSection footer;

    /** Row page breaks and column page breaks. */
    public final PageLayout printPage = new PageLayout();
    /**
     * Both lists are final and created here, so breaks are added through apply and the PageLayout
     * objects themselves are never replaced.
     */
    public final PageLayout pageLayout = new PageLayout();

    public DefinedName rowTitles;
    public DefinedName colTitles;

    /**
     * 9 selects A4 from PAPER_SIZES.
     */
    public short paperSizeIndex = 9;
    public short scale = 100;
    public short fitWidth = 1;
    public short fitHeight = 1;
    public short resolution;
    public short verticalResolution;
    public short copies = 1;
    public short firstPageNumber = 1;
    public short options;
    public boolean printerSettingsValid;
    public boolean draft;
    public boolean printHeadings;
    public boolean verticallyCentered;
    public short commentsMode;

    /**
     * Margins are in points, 72 to the inch: 54 is 0.75 inch, 72 is one inch and 36 is half an
     * inch.
     */
    public double leftMargin = 54;
    public double rightMargin = 54;
    public double topMargin = 72;
    public double bottomMargin = 72;
    public double headerMargin = 36;
    public double footerMargin = 36;

    public HeaderFooterStore(CVSheet sheet) {
        this.sheet = sheet;
        // Options start as 0x3, portrait and left to right, so a new setup stays portrait until
        // setLandscape(true) clears 0x2 and leaves 0x1.
        options = OPT_PORTRAIT | OPT_LEFT_TO_RIGHT;
    }

    private void setOption(short bit, boolean on) {
        // The int result is cut back to a short; every option bit is below 0x8000, so none is
        // lost.
        options = (short) (on ? (options | bit) : (options & ~bit));
    }

    public void setPaperSize(short code) {
        // Codes outside 0 to 13 are ignored and the previous size is kept; setPaperSize(20), for
        // example, leaves 9, so getPaperSize stays inside the table when the size is set here.
        if (code >= 0 && code < PAPER_SIZES.length) {
            paperSizeIndex = code;
        }
    }

    public PaperSize getPaperSize() {
        // Reads paperSizeIndex directly, so a value written to the public field without
        // setPaperSize must be a valid index.
        return PAPER_SIZES[paperSizeIndex];
    }

    public void setLandscape(boolean landscape) {
        setOption(OPT_PORTRAIT, !landscape);
    }

    public boolean isLandscape() {
        // Landscape is stored as the absence of the portrait bit, not as a bit of its own.
        return (options & OPT_PORTRAIT) == 0;
    }

    /** Whether pages are numbered over, then down (across the columns of a band of rows first). */
    public boolean isLeftToRight() {
        return (options & OPT_LEFT_TO_RIGHT) != 0;
    }

    /** Page pixels per sheet pixel, across (x) and down (y): the sheet's sizes and the page are both in pixels. */
    public final float[] scaleFactors = {1f, 1f};

    /** The paper in pixels, turned for landscape. */
    public java.awt.Dimension getPaperDimension() {
        PaperSize paper = getPaperSize();
        // The paper is converted in its own orientation and the two sides are then swapped for
        // landscape, so landscape A4 takes the width that its 842 points convert to.
        int w = com.tf.spreadsheet.doc.util.Units.pointsToPixels(paper.width, true);
        int h = com.tf.spreadsheet.doc.util.Units.pointsToPixels(paper.height, false);
        return isLandscape() ? new java.awt.Dimension(h, w) : new java.awt.Dimension(w, h);
    }

    /** The printable width in pixels: the paper less the left and right margins. */
    public double getWidth() {
        // The margins are subtracted in pixels from the turned paper, so in landscape the long
        // side is the one reduced.
        return getPaperDimension().width - com.tf.spreadsheet.doc.util.Units.pointsToPixels(leftMargin + rightMargin, true);
    }

    /** The printable height in pixels: the paper less the top and bottom margins. */
    public double getHeight() {
        return getPaperDimension().height - com.tf.spreadsheet.doc.util.Units.pointsToPixels(topMargin + bottomMargin, false);
    }

    public void setLeftToRight(boolean leftToRight) {
        setOption(OPT_LEFT_TO_RIGHT, leftToRight);
    }

    public void setBlackAndWhite(boolean blackAndWhite) {
        setOption(OPT_BLACK_AND_WHITE, blackAndWhite);
    }

    public void setHorizontallyCentered(boolean centered) {
        setOption(OPT_H_CENTER, centered);
    }

    public void setVerticallyCentered(boolean centered) {
        // Vertical centring is kept in its own field, not in options.
        verticallyCentered = centered;
    }

    public void setPrintGridlines(boolean print) {
        setOption(OPT_GRIDLINES, print);
    }

    public boolean isPrintGridlines() {
        return (options & OPT_GRIDLINES) != 0;
    }

    public void setFitToPage(boolean fit) {
        setOption(OPT_FIT_TO_PAGE, fit);
    }

    public boolean isFitToPage() {
        return (options & OPT_FIT_TO_PAGE) != 0;
    }

    public void setCommentsMode(short mode) {
        commentsMode = mode;
    }

    /**
     * The margin setters store points as given, with no check on range or sign.
     */
    public void setLeftMargin(double points) {
        leftMargin = points;
    }

    public void setRightMargin(double points) {
        rightMargin = points;
    }

    public void setTopMargin(double points) {
        topMargin = points;
    }

    public void setBottomMargin(double points) {
        bottomMargin = points;
    }

    public void setHeaderMargin(double points) {
        headerMargin = points;
    }

    public void setFooterMargin(double points) {
        footerMargin = points;
    }

    /** The scale values the sheet's layout receives as a PropertySink (CVSheet.createCellLayout). */
    public boolean visible = true, minEnabled, maxEnabled, offsetEnabled, originEnabled, logScale, reversed;
    /**
     * These start at zero, except visible, which starts true; none of the setters below checks its
     * argument.
     */
    public double size, minimum, maximum, step, offset, origin;
    public int index;
    public short width, minWidth, maxWidth, stepWidth, offsetWidth, originWidth;

    /**
     * Each setter stores its value as given, so when a layout sets a property twice the last call
     * wins.
     */
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setSize(double size) { this.size = size; }
    public void setIndex(int index) { this.index = index; }
    public void setWidth(short width) { this.width = width; }
    public void setMinEnabled(boolean enabled) { minEnabled = enabled; }
    public void setMinimum(double minimum) { this.minimum = minimum; }
    public void setMinWidth(short width) { minWidth = width; }
    public void setMaxEnabled(boolean enabled) { maxEnabled = enabled; }
    public void setMaximum(double maximum) { this.maximum = maximum; }
    public void setMaxWidth(short width) { maxWidth = width; }
    public void setStep(double step) { this.step = step; }
    public void setStepWidth(short width) { stepWidth = width; }
    public void setOffsetEnabled(boolean enabled) { offsetEnabled = enabled; }
    public void setOffset(double offset) { this.offset = offset; }
    public void setOffsetWidth(short width) { offsetWidth = width; }
    public void setOriginEnabled(boolean enabled) { originEnabled = enabled; }
    public void setOrigin(double origin) { this.origin = origin; }
    public void setOriginWidth(short width) { originWidth = width; }
    public void setLogScale(boolean logScale) { this.logScale = logScale; }
    public void setReversed(boolean reversed) { this.reversed = reversed; }
}
