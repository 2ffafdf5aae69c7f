/*
 * Each element of the part has a TagAction. The cell actions fill shared fields: position, style,
 * type and the v, f and inline text buffers. CellAction resets these at each c and stores them at
 * its end through storeCell, which picks formula, inline, shared string, boolean, error or number
 * storage. Conditional formats flow through cfRegion and cfRule: conditionalFormatting sets the
 * region, cfRule makes the rule, its children fill it, and the end of cfRule adds it to
 * sheet.seriesIndex. Formula cells without a stored result are handed to the parent
 * CVWorkbookImporter.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.AbstractRule;
import com.tf.cvcalc.doc.AxisSettings;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.CriteriaRule;
import com.tf.cvcalc.doc.GroupItem;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.LabelValue;
import com.tf.cvcalc.doc.PointValue;
import com.tf.cvcalc.doc.SeriesItem;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.cvcalc.doc.ValueEntry;
import com.tf.cvcalc.doc.ValueRecord;
import com.tf.common.openxml.types.Relationship;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Imports a worksheet part (xl/worksheets/sheetN.xml) into its sheet: the cells of sheetData
 * with their values and styles, the merged ranges and the conditional formats (their cell value and
 * formula rules). A formula cell keeps the result the file stores for it; one without a stored
 * result is computed once the book is read.
 */
public class CVWorksheetImporter2 extends CVSheetImporter {

    /** BIFF error codes of the error values a cell may hold. */
    private static final String[] ERROR_TEXTS = { "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A" };
    /**
     * Paired by index with ERROR_TEXTS, so the two arrays must keep the same length and order for
     * toErrorCode.
     */
    private static final byte[] ERROR_CODES = { 0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A };

    /** The cell being read. */
    private int row;
    private int col;
    private short xfIndex;
    /**
     * The c element's t attribute; when it is absent it is null, which storeCell treats as a
     * number.
     */
    private String type;
    private final StringBuilder value = new StringBuilder();
    private final StringBuilder inlineText = new StringBuilder();
    private final StringBuilder formula = new StringBuilder();
    /**
     * Set by a v element, even an empty one; without it a cell keeps only its format, or its
     * formula waits to be computed.
     */
    private boolean hasValue;

    /** The rule types that carry their own formula, as a formula rule (expression) does. */
    private static final String FORMULA_RULES = ",containsText,notContainsText,beginsWith,endsWith,containsBlanks,"
            + "notContainsBlanks,containsErrors,notContainsErrors,timePeriod,";

    /** The conditional format being read: its region, the region's key and the rule. */
    private SheetRegion cfRegion;
    /**
     * -1 when the sqref did not parse; otherwise the key index sheet.seriesIndex gave the region.
     */
    private int cfRegionIndex;
    /**
     * Counts every conditionalFormatting element read, even one whose sqref did not parse, so a
     * rule's startIndex of cfCount - 1 is its element's position counted from 0.
     */
    private int cfCount;
    /**
     * Null outside a cfRule whose region parsed, so formula, cfvo and color elements elsewhere
     * change nothing.
     */
    private SortableItem cfRule;
    /**
     * Cleared at each formula start and appended to, since the parser may deliver the text in
     * several pieces.
     */
    private final StringBuilder cfFormula = new StringBuilder();

    /** The row being read, for cells that leave out their reference. */
    private int currentRow = -1;

    public CVWorksheetImporter2(XMLPartImporter parent, CachedZipFile reader, String partName, DocumentSession session)
            throws PartNotFoundException {
        super(parent, reader, partName, session);
    }

    @Override
    protected void initTagActions() {
        // Keeps the drawing and legacyDrawing actions of CVSheetImporter.
        super.initTagActions();
        actions.put("row", new RowAction());
        actions.put("c", new CellAction());
        actions.put("v", new ValueAction());
        actions.put("f", new FormulaAction());
        // Any t element in the part appends to inlineText; only an inlineStr cell uses it, and
        // CellAction clears it at each cell.
        actions.put("t", new InlineTextAction());
        actions.put("mergeCell", new MergeCellAction());
        actions.put("hyperlink", new HyperlinkAction());
        actions.put("pane", new PaneAction());
        actions.put("sheetView", new SheetViewAction());
        actions.put("col", new ColAction());
        actions.put("worksheet", new WorksheetAction());
        actions.put("conditionalFormatting", new ConditionalFormattingAction());
        actions.put("cfRule", new CfRuleAction());
        // formula and color are children of cfRule; their actions act only while cfRule is set.
        actions.put("formula", new CfFormulaAction());
        TagAction scale = new CfScaleAction();
        // One instance serves both tags, since it checks the rule's class and not the tag name.
        actions.put("dataBar", scale);
        actions.put("iconSet", scale);
        actions.put("cfvo", new CfvoAction());
        actions.put("color", new CfColorAction());
    }

    @Override
    protected TagAction createTagAction(String tag) {
        return null;
    }

    /**
     * Parses a cell reference such as "B3" into {row, column}, both from 0; null when the text
     * is no cell reference.
     */
    static int[] parseCellRef(String ref) {
        if (ref == null) {
            return null;
        }
        int i = 0;
        int column = 0;
        // Letters are read as a base-26 number with A as 1: "AA" gives 1 * 26 + 1 = 27, which is
        // column 26 from 0. Lower case is accepted; a leading '$' is not a letter, so "$A$1" gives
        // null.
        while (i < ref.length() && Character.isLetter(ref.charAt(i))) {
            column = column * 26 + (Character.toUpperCase(ref.charAt(i)) - 'A' + 1);
            i++;
        }
        // Neither no letters nor letters with no row number after them (such as "A") is a cell
        // reference.
        if (i == 0 || i == ref.length()) {
            return null;
        }
        try {
            int rowNumber = Integer.parseInt(ref.substring(i));
            // "B3" gives {2, 1}. A row number of 0 gives row -1, which CellAction's end refuses to
            // store.
            return new int[] { rowNumber - 1, column - 1 };
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The BIFF code of an error value such as "#DIV/0!"; #N/A for an unknown text. */
    static byte toErrorCode(String text) {
        for (int i = 0; i < ERROR_TEXTS.length; i++) {
            if (ERROR_TEXTS[i].equals(text)) {
                return ERROR_CODES[i];
            }
        }
        return 0x2A;
    }

    /** Stores the cell just read into the sheet, by its type. */
    private void storeCell() {
        WorkbookDocument book = sheet.getBook();
        String text = value.toString();
        // When the formula doesn't compile, storeFormula returns false and the cell falls through
        // to be stored by its cached value alone; an f element without text leaves formula empty,
        // so that cell is stored by value too.
        if (formula.length() > 0 && storeFormula(book, text)) {
            return;
        } else if ("inlineStr".equals(type)) {
            sheet.setCellRich(row, col, new TextWithRuns(inlineText.toString()), xfIndex);
        } else if (!hasValue) {
            // A c with no v, such as a styled blank, keeps only its format.
            sheet.setCellFormat(row, col, xfIndex, true);
        } else if ("s".equals(type)) {
            // The value is an index into the shared strings, trimmed before parsing.
            sheet.setSharedString(row, col, XlsxReadUtil.parseInt(text.trim()), xfIndex);
        } else if ("str".equals(type)) {
            sheet.setCellRich(row, col, new TextWithRuns(text), xfIndex);
        } else if ("b".equals(type)) {
            sheet.setCellBoolean(row, col, XlsxReadUtil.isTrue(text.trim()), xfIndex);
        } else if ("e".equals(type)) {
            sheet.setCellByte(row, col, toErrorCode(text.trim()), xfIndex);
        } else {
            // Type null, "n" or any other type is parsed as a number; text that isn't one, such as
            // the value of a "d" cell, is kept as a string instead.
            try {
                sheet.setCellNumber(row, col, Double.parseDouble(text.trim()), xfIndex);
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                sheet.setCellRich(row, col, new TextWithRuns(text), xfIndex);
            }
        }
    }

    /**
     * A formula cell, as the .csv loader makes one: its formula compiled by the book's engine and
     * its stored result kept by type; a formula without a stored result is computed once every
     * sheet is read (CVWorkbookImporter). False when the formula doesn't compile.
     */
    private boolean storeFormula(WorkbookDocument book, String text) {
        byte[] expression;
        try {
            // The f text is stored without a leading '=', so one is added before compiling against
            // this sheet's index.
            expression = book.getFormulaEngine().getCompiler().compileText("=" + formula, sheet.getSheetIndex(), true);
        } catch (FormulaException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return false;
        }
        // The compiled formula is stored first with no value; its result is then set on the cell
        // by type.
        sheet.setCellBytes(row, col, expression, null, (byte) 0, xfIndex);
        CellAttributeAccessor cell = sheet.getCell(row, col);
        // The parent must be the CVWorkbookImporter, which evaluates this cell once all sheets are
        // read.
        if (!hasValue) {
            ((CVWorkbookImporter) parent).uncomputed.add(new int[] { sheet.getSheetIndex(), row, col });
        } else if ("str".equals(type)) {
            cell.setBytesValue(book, expression, text, xfIndex);
        } else if ("b".equals(type)) {
            cell.setBooleanValue(book, XlsxReadUtil.isTrue(text.trim()), xfIndex);
        } else if ("e".equals(type)) {
            cell.setByteValue(book, toErrorCode(text.trim()), xfIndex);
        } else {
            try {
                cell.setDoubleValue(book, Double.parseDouble(text.trim()), xfIndex);
            } catch (NumberFormatException e) {
                // A stored result that isn't a number is kept as text beside the formula.
                cell.setBytesValue(book, expression, text, xfIndex);
            }
        }
        return true;
    }

    private final class RowAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            String r = attrs.getValue("r");
            // r counts from 1; a row without r follows the last one, so the first such row is row
            // 0.
            currentRow = r != null ? XlsxReadUtil.parseInt(r) - 1 : currentRow + 1;
            // Cells without r in this row start at column 0, since CellAction adds one before use.
            col = -1;
            // as the .xls loader's ROW: the height in twips (ht is in points), hidden, custom height
            String ht = attrs.getValue("ht");
            boolean hidden = XlsxReadUtil.isTrue(attrs.getValue("hidden"));
            // A row object is made or changed only when a height or hidden flag is given.
            if (ht != null || hidden) {
                // a row of the sheet's own kind (Cell), as the sheet makes the rows of its cells
                Row existing = sheet.getCell(currentRow);
                Cell rowInfo = (Cell) (existing != null ? existing : sheet.createRow(sheet.getRowHeight(), (short) 0, sheet.defaultFlag));
                if (existing == null) {
                    sheet.setCell(currentRow, rowInfo);
                }
                if (ht != null) {
                    // Points times 20 plus 0.5, truncated, rounds to twips: ht "12.75" gives
                    // 255.5, stored as 255, and "15" gives 300.
                    rowInfo.setHeight((short) (Double.parseDouble(ht) * 20 + 0.5));
                }
                // Applied even when false, so an existing row object's hidden flag is cleared when
                // the row isn't hidden.
                rowInfo.setHidden(hidden);
                rowInfo.setCustomHeight(XlsxReadUtil.isTrue(attrs.getValue("customHeight")));
            }
        }
    }

    /**
     * A col element, as the .xls loader reads COLINFO: the width of columns min..max (in
     * characters; times 256 it is the BIFF unit), their cell format and hidden flag.
     */
    private final class ColAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            String min = attrs.getValue("min");
            String max = attrs.getValue("max");
            // A col without both bounds is ignored.
            if (min == null || max == null) {
                return;
            }
            ColumnList columns = (ColumnList) sheet.getColumnModel();
            // The sheet's default width in the same 1/256-character units as width256; it is used
            // when width is absent and to tell whether a width is the default.
            int defaultWidth = (int) (columns.getDefaultWidth() * 256.0D);
            String width = attrs.getValue("width");
            // width "10" gives 2560; the span's size is then width256 * baseSize / 256, rounded by
            // adding 0.5.
            int width256 = width != null ? (int) (Double.parseDouble(width) * 256) : defaultWidth;
            String style = attrs.getValue("style");
            // min and max count from 1; max is cut at the sheet's last column, so a span reaching
            // past it stops there.
            OutlineRange span = new OutlineRange(XlsxReadUtil.parseInt(min) - 1,
                    Math.min(XlsxReadUtil.parseInt(max) - 1, sheet.getMaxColumn()),
                    (short) (width256 * columns.baseSize / 256.0D + 0.5D), (short) 0);
            span.setFormatIndex(style != null ? XlsxReadUtil.parseShort(style) : 0);
            span.setHidden(XlsxReadUtil.isTrue(attrs.getValue("hidden")));
            span.usesDefaultSize = width256 == defaultWidth;
            span.setCustomWidth(XlsxReadUtil.isTrue(attrs.getValue("customWidth")), true);
            columns.insertSpan(span);
        }
    }

    private final class CellAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // A cell without r, or with an r that doesn't parse, takes the next column of the
            // current row.
            int[] ref = parseCellRef(attrs.getValue("r"));
            if (ref != null) {
                row = ref[0];
                col = ref[1];
            } else {
                row = currentRow;
                col++;
            }
            String style = attrs.getValue("s");
            xfIndex = style != null ? XlsxReadUtil.parseShort(style) : 0;
            type = attrs.getValue("t");
            // These fields are shared by every cell, so each c starts with cleared buffers and no
            // value.
            value.setLength(0);
            inlineText.setLength(0);
            formula.setLength(0);
            hasValue = false;
        }

        @Override
        public void end(String name) {
            // A cell that resolved to a negative row or column, such as one read before any row,
            // is dropped.
            if (row >= 0 && col >= 0) {
                storeCell();
            }
        }
    }

    /** The text of a v element: the cell's value, or a formula's stored result. */
    private final class ValueAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // Set on start so that an empty v still counts as a value.
            hasValue = true;
        }

        @Override
        public void characters(char[] chars, int start, int length) {
            // the field is read here, not captured: the actions are made in the super constructor,
            // before the fields of this importer exist
            value.append(chars, start, length);
        }
    }

    /** The text of an f element: the cell's formula. */
    private final class FormulaAction extends TagAction {
        @Override
        public void characters(char[] chars, int start, int length) {
            // Appended because the parser may split the text over several calls.
            formula.append(chars, start, length);
        }
    }

    /** The text runs of an inline string (is/t, is/r/t). */
    private final class InlineTextAction extends TagAction {
        @Override
        public void characters(char[] chars, int start, int length) {
            inlineText.append(chars, start, length);
        }
    }

    private final class MergeCellAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            CellRange range = parseRangeRef(attrs.getValue("ref"));
            // A ref that doesn't parse adds nothing to the merged ranges.
            if (range == null) {
                return;
            }
            MergedCells merged = sheet.mergedRanges;
            merged.expand(1);
            merged.ranges[merged.count - 1] = range;
        }
    }

    /** A cell or range reference such as "B3" or "A1:C2" as a CellRange; null when it is none. */
    static CellRange parseRangeRef(String ref) {
        // A null ref gives null through parseCellRef. "A1:C2" gives rows 0 to 1 and columns 0 to
        // 2, "B3" a one-cell range, and "A:C" null, since parseCellRef needs a row number.
        int colon = ref == null ? -1 : ref.indexOf(':');
        int[] first = parseCellRef(colon < 0 ? ref : ref.substring(0, colon));
        int[] last = colon < 0 ? first : parseCellRef(ref.substring(colon + 1));
        return first == null || last == null ? null : new CellRange(first[0], first[1], last[0], last[1]);
    }

    /**
     * A hyperlink (hyperlinks/hyperlink), kept as the .xls loader keeps an HLINK record: the
     * target of its r:id relationship as the url, a place in the workbook (location) as the
     * text mark that the viewer follows as a reference (tooltip), display as the text.
     */
    private final class HyperlinkAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            CellRange range = parseRangeRef(attrs.getValue("ref"));
            if (range == null) {
                return;
            }
            Hyperlink link = new Hyperlink(range, 0);
            // This local value hides the cell text buffer of the same name; nothing here touches
            // the cell being read.
            String value = attrs.getValue("display");
            if (value != null) {
                link.setText(value);
            }
            value = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            // rels belongs to the part importer; with no relationships, or an id they don't hold,
            // the link gets no url.
            Relationship rel = value == null || rels == null ? null : rels.getRelationship(value);
            if (rel != null) {
                link.setUrl(rel.targetString);
            }
            value = attrs.getValue("location");
            if (value != null) {
                link.setTooltip(value);
            }
            link.displayName = attrs.getValue("tooltip");
            sheet.hyperlinkManager.addHyperlink(link);
        }
    }

    /**
     * A frozen pane (sheetView/pane with state "frozen"): as the .xls loader reads WINDOW2's frozen
     * flag and PANE, the split column and row, and the first cell of the scrolled pane.
     */
    private final class PaneAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            String state = attrs.getValue("state");
            // startsWith accepts both frozen and frozenSplit; split and unfrozen panes change
            // nothing.
            if (state == null || !state.startsWith("frozen")) {
                return;
            }
            CVSheet frozen = (CVSheet) sheet;
            String x = attrs.getValue("xSplit");
            String y = attrs.getValue("ySplit");
            // Split counts are parsed as doubles and truncated. Example: xSplit 1, ySplit 2 and
            // topLeftCell "B3" give frozenCol 1, frozenRow 2, rowTop 2 and colLeft 1.
            frozen.frozenCol = x != null ? (int) Double.parseDouble(x) : 0;
            frozen.frozenRow = y != null ? (int) Double.parseDouble(y) : 0;
            int[] topLeft = parseCellRef(attrs.getValue("topLeftCell"));
            if (topLeft != null) {
                frozen.rowTop = topLeft[0];
                // With no columns frozen, the scrolled pane starts at column 0 whatever
                // topLeftCell says.
                frozen.colLeft = frozen.frozenCol != 0 ? topLeft[1] : 0;
            }
            frozen.setShowGrid(true);
        }
    }

    /**
     * A sheet view: gridlines off (showGridLines, WINDOW2's fDspGrid), right-to-left (WINDOW2's
     * fRightToLeft) and its zoom in percent (zoomScale, the SCL record).
     */
    private final class SheetViewAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // getBoolean is given true for an absent attribute, so only an explicit false turns
            // off the gridlines that WorksheetAction turned on.
            if (!XlsxReadUtil.getBoolean(attrs.getValue("showGridLines"), true)) {
                ((CVSheet) sheet).setShowGridlines(false);
            }
            if (XlsxReadUtil.isTrue(attrs.getValue("rightToLeft"))) {
                sheet.setRightToLeft(true);
            }
            String zoom = attrs.getValue("zoomScale");
            int percent = zoom != null ? XlsxReadUtil.parseInt(zoom) : 0;
            // Zero or an absent zoomScale keeps the sheet's zoom; 150 becomes 1.5.
            if (percent > 0) {
                ((CVSheet) sheet).setZoom(percent / 100.0F);
            }
        }
    }

    /** A range or a list of ranges such as "A1:B3 D5", as one region; null when none parses. */
    static SheetRegion parseRegion(String sqref) {
        if (sqref == null) {
            return null;
        }
        SheetRegion region = new SheetRegion();
        // "A1:B3 D5" gives two ranges; parts that don't parse are dropped, and an empty sqref
        // gives null.
        for (String ref : sqref.trim().split("\\s+")) {
            CellRange range = parseRangeRef(ref);
            if (range != null) {
                region.add(range);
            }
        }
        return region.size() > 0 ? region : null;
    }

    /**
     * The sheet: its gridlines show unless a sheet view turns them off. At its end, as the .xls
     * loader does, the rules lose the regions that hold no range, and their priorities (1 the
     * first to apply) become orders (the highest first).
     */
    private final class WorksheetAction extends TagAction {
        /**
         * Gridlines start on here, before the sheetView element that may turn them off is read.
         */
        @Override
        public void start(String name, Attributes attrs) {
            ((CVSheet) sheet).setShowGridlines(true);
        }

        @Override
        public void end(String name) {
            // Runs after every conditionalFormatting of the sheet has been read, so all its rules
            // are in seriesIndex.
            sheet.seriesIndex.removeEmpty();
            sheet.seriesIndex.normalizeIndices();
        }
    }

    /** A conditionalFormatting element: the region its rules apply to becomes a key of the sheet's rules. */
    private final class ConditionalFormattingAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            cfRegion = parseRegion(attrs.getValue("sqref"));
            // The key index ties each rule to its region.
            cfRegionIndex = cfRegion != null ? sheet.seriesIndex.addKey(cfRegion) : -1;
            cfCount++;
        }

        @Override
        public void end(String name) {
            // Clearing the region makes cfRule elements outside a conditionalFormatting create
            // nothing.
            cfRegion = null;
        }
    }

    /**
     * A cfRule: a cell value rule (cellIs) becomes a CriteriaRule, a formula rule (expression and
     * the rules written with their formula) or a unique/duplicate values rule a DataItem, each
     * with the differential format (dxfId) it applies; a colour scale a SeriesItem, a data bar an
     * AxisSettings, an icon set a GroupItem. Each is keyed by its region.
     */
    private final class CfRuleAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // Cleared first, so that a rule in a region that didn't parse leaves no earlier rule
            // for its children to fill.
            cfRule = null;
            if (cfRegion == null) {
                return;
            }
            // This local type hides the cell type field.
            String type = attrs.getValue("type");
            String priority = attrs.getValue("priority");
            // FORMULA_RULES is searched for the type between commas, so only whole names match:
            // "Text" is not found, though containsText holds it.
            if ("cellIs".equals(type)) {
                cfRule = ConditionalFormattingImporterUtil.makeRule((byte) 1, cfRegionIndex);
                // A cellIs rule without an operator is read as between.
                String operator = attrs.getValue("operator");
                ((CriteriaRule) cfRule).operator = ConditionalFormattingImporterUtil.setOperatorType(operator != null ? operator : "between");
            } else if ("expression".equals(type) || FORMULA_RULES.indexOf("," + type + ",") >= 0) {
                // a text, blank, error or date rule comes with the formula that tests it
                cfRule = ConditionalFormattingImporterUtil.makeRule((byte) 2, cfRegionIndex);
            } else if ("uniqueValues".equals(type) || "duplicateValues".equals(type)) {
                // no formula in the file: readAndSetData writes the COUNTIF test of the template
                cfRule = ConditionalFormattingImporterUtil.makeRule((byte) 5, cfRegionIndex);
                cfRule.endIndex = "uniqueValues".equals(type) ? 7 : 27;
            } else {
                // Every other type, a missing one included, maps to kind 0; when makeRule gives no
                // rule, cfRule stays null and the rule's children are ignored.
                byte kind = "colorScale".equals(type) ? 3 : "dataBar".equals(type) ? 4 : "iconSet".equals(type) ? 6 : (byte) 0;
                cfRule = ConditionalFormattingImporterUtil.makeRule(kind, cfRegionIndex);
                if (cfRule != null) {
                    cfRule.startIndex = cfCount - 1;
                    cfRule.order = priority != null ? XlsxReadUtil.parseInt(priority) : -1;
                }
                // Scale rules carry no dxfId; their look comes from the dataBar, iconSet, cfvo and
                // color children.
                return;
            }
            String dxfId = attrs.getValue("dxfId");
            ((AbstractRule) cfRule).index = dxfId != null ? XlsxReadUtil.parseInt(dxfId) : -1;
            cfRule.startIndex = cfCount - 1;
            cfRule.order = priority != null ? XlsxReadUtil.parseInt(priority) : -1;
        }

        @Override
        public void end(String name) {
            if (cfRule != null) {
                // The rule is completed from its children before it is added; resetting cfRule
                // afterwards stops later elements from changing it.
                ConditionalFormattingImporterUtil.readAndSetData(getFormulaGenerator(), cfRegion, cfRule);
                sheet.seriesIndex.addItem(cfRule, true);
                cfRule = null;
            }
        }
    }

    /** The dataBar or iconSet element of a rule: its attributes. */
    private final class CfScaleAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // Every attribute is copied by local name, so the model setters can read any of them
            // by name.
            SimpleArrayMap map = new SimpleArrayMap();
            for (int i = 0; i < attrs.getLength(); i++) {
                map.put(attrs.getLocalName(i), attrs.getValue(i));
            }
            if (cfRule instanceof AxisSettings) {
                ConditionalFormattingImporterUtil.setDataBarAttrsToModel(map, cfRule);
            } else if (cfRule instanceof GroupItem) {
                ConditionalFormattingImporterUtil.setIconSetAttrsToModel(map, cfRule);
            }
        }
    }

    /** A threshold (cfvo) of a colour scale, data bar or icon set. */
    private final class CfvoAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // cfvo elements of other rules are ignored.
            if (!(cfRule instanceof SeriesItem || cfRule instanceof AxisSettings || cfRule instanceof GroupItem)) {
                return;
            }
            String type = attrs.getValue("type");
            String val = attrs.getValue("val");
            ValueRecord threshold = ConditionalFormattingImporterUtil.parseCFVO(getFormulaGenerator(), cfRegion,
                    ConditionalFormattingImporterUtil.setCfvoType(type != null ? type : "num"), val != null ? val : "");
            if (cfRule instanceof SeriesItem) {
                ((SeriesItem) cfRule).addPoint(new PointValue(threshold, 0D));
            } else if (cfRule instanceof AxisSettings) {
                AxisSettings bar = (AxisSettings) cfRule;
                // The first threshold becomes the lower bound and every later one the upper, so
                // with two cfvo the second is the upper bound.
                if (bar.lowerBound == null) {
                    bar.lowerBound = threshold;
                } else {
                    bar.upperBound = threshold;
                }
            } else {
                ((GroupItem) cfRule).addEntry(new ValueEntry(threshold, false));
            }
        }
    }

    /** A colour of a colour scale, or the fill colour of a data bar. */
    private final class CfColorAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            // Colour scale colours are added in document order; other rules, and color elements
            // outside a rule, are ignored.
            if (cfRule instanceof SeriesItem) {
                ((SeriesItem) cfRule).addValue(new LabelValue(ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs)));
            } else if (cfRule instanceof AxisSettings) {
                ((AxisSettings) cfRule).labelStyle = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
            }
        }
    }

    /** A formula of a cfRule, compiled relative to the top-left cell of the rule's region. */
    private final class CfFormulaAction extends TagAction {
        @Override
        public void start(String name, Attributes attrs) {
            cfFormula.setLength(0);
        }

        @Override
        public void characters(char[] chars, int start, int length) {
            cfFormula.append(chars, start, length);
        }

        @Override
        public void end(String name) {
            if (cfRule == null) {
                return;
            }
            // cfRule is set only inside a conditionalFormatting whose region parsed, and
            // parseRegion never returns an empty region, so the first range exists.
            CellRange first = cfRegion.get(0);
            byte[] code = null;
            try {
                code = ConditionalFormattingImporterUtil.convertConditionalFormulaStringToByteArray(
                        getFormulaGenerator(), cfFormula.toString(), first.firstRow, first.firstCol);
            } catch (FormulaException e) {
                // A formula that doesn't compile is logged and stored as null.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            if (cfRule instanceof CriteriaRule) {
                CriteriaRule criteria = (CriteriaRule) cfRule;
                // The first formula of a cell value rule is its first operand; a second one, as a
                // between rule has, is the second.
                if (criteria.firstValue == null) {
                    criteria.firstValue = code;
                } else {
                    criteria.secondValue = code;
                }
            } else {
                cfRule.setValues(code);
            }
        }
    }

    /**
     * The attributes of one element as name/value pairs, kept in two arrays that grow as needed;
     * clear empties it for the next element.
     */
    public static final class SimpleArrayMap {
        private String[] names = new String[8];
        private String[] values = new String[8];
        private int size;

        public void put(String name, String value) {
            // Replaces the value of a name already present; names must not be null, since each
            // stored one is compared with equals.
            for (int i = 0; i < size; i++) {
                if (names[i].equals(name)) {
                    values[i] = value;
                    return;
                }
            }
            // Full arrays double in size: the ninth name grows both from 8 to 16.
            if (size == names.length) {
                String[] newNames = new String[size * 2];
                String[] newValues = new String[size * 2];
                System.arraycopy(names, 0, newNames, 0, size);
                System.arraycopy(values, 0, newValues, 0, size);
                names = newNames;
                values = newValues;
            }
            names[size] = name;
            values[size] = value;
            size++;
        }

        /** The value of the named attribute, or null. */
        public String get(String name) {
            // Linear search in insertion order.
            for (int i = 0; i < size; i++) {
                if (names[i].equals(name)) {
                    return values[i];
                }
            }
            return null;
        }

        public String getValue(String name) {
            return get(name);
        }

        public void clear() {
            // Only the count is reset; old entries stay in the arrays until overwritten and are no
            // longer found by get.
            size = 0;
        }
    }
}
