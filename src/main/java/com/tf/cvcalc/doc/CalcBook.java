package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.filter.FilterProgressListener;
import com.tf.spreadsheet.doc.AbstractCellPosition;
import com.tf.spreadsheet.doc.CVEvent;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeFactory;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.SheetLimits;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.seltatec.ole.StorageEntry;

import java.awt.Color;
import java.awt.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This is a document class for spreadsheet.
 */
public final class CalcBook extends WorkbookDocument
                                    implements SheetLimits, RangeFactory, DrawingContext {
    public boolean autoSave;
    /** Set once a sheet of the book prints its gridlines. */
    public boolean hasPrintGridlines;
    
    public boolean readOnly;

    public boolean trackChanges;
    
    public boolean visibleOnly;
    
    public boolean printing;
    
    public int selectedIndex;
    
    public boolean dirty5;

    /** True when the book is read from an .xlsx package. */
    public boolean isXlsx;

    /** Workbook protection as the file records it: structure, windows, revisions, password hash. */
    public boolean locked;
    public boolean structureProtected;
    public boolean windowProtected;
    public boolean revisionProtected;
    public int passwordHash;

    /** The file asks for a backup copy on save. */
    public boolean backup;

    /** References to this workbook are written as self-references. */
    public boolean useSelfs;

    /** First sheet tab shown, the count of sheet tabs, and the country code of the file. */
    public int firstVisibleTab;
    public int maxTabIndex;
    public int countryCode;
    
    /** OLE storage entry */
	public StorageEntry storage;
    
    /** List of FilterProgressListener. */
    public List filters = new ArrayList();
    
    /** Listener. */
    private RangeFactory listener;
    
    private Vector eventQueue = new Vector();
    
    /**
     * Gets a sheet.
     */
    public final Worksheet getSheetAt(int index) {
        return getSheetByIndex(index);
    }
    
    /**
     * Applies a filter range to the active sheet or to all group-selected sheets.
     * @param filterRange filter range
     */
    public final void applyFilter(SheetRegion filterRange) {
        // A null region is ignored.
        if (filterRange == null) {
            return;
        }
        int sheetIndex = filterRange.getSheetIndex(this);
        // The region's sheet is activated first, so the group check below is measured against it.
        if (sheetIndex != getActiveSheetIndex()) {
            selectSheet(sheetIndex);
        }
        
        boolean multiSelected = false;
        // Group mode applies only when some sheet other than the active one is group-selected.
        for (int i = 0; i < getSheetCount(); ++i) {
            
            if (getActiveSheetIndex() != i &&
                    getSheetByIndex(i).isGroupSelected()) {
                multiSelected = true;
                break;
            }
        }
        if (multiSelected) {
            for (int i = 0; i < sheets.length; ++i) {
                // Every group-selected sheet gets the selection. The active sheet gets it only if
                // it is marked too.
                if (((CVSheet)sheets[i]).isGroupSelected()) {
                    applyFilterToSheet(filterRange, i);
                }
            }
        } else {
            applyFilterToSheet(filterRange, getActiveSheetIndex());
        }
    }
    
    /**
     * Selects the filter range on a sheet.
     * @param filterRange filter range
     * @param targetIndex sheet index
     */
    private final void applyFilterToSheet(SheetRegion filterRange, int targetIndex) {
        // Only a single-range region is widened to cover merged cells. Multi-range regions pass as
        // given.
        if (filterRange.size() == 1) {
            // Expand the single range to cover merged cells.
            int rangeSheetIndex = filterRange.getSheetIndex(this);
            CellRange filterCellRange = filterRange.get(0);
            // Merges are looked up on the region's sheet, not on targetIndex.
            CVSheet filterRangeSheet = getSheetByIndex(rangeSheetIndex);
            CellRange mergedRange = filterRangeSheet.mergedRanges.mergeOverlap(filterCellRange);
            // setRangeAt changes the passed region in place. Later sheets in a group call receive
            // the widened range.
            filterRange.set(0, mergedRange);
        }
        CVSheet sheet = getSheetByIndex(targetIndex); 
        Selection2 selection = sheet.getSelection();
        selection.setAll(filterRange.toArray());
        // The last range becomes current, and the active cell moves to its top-left corner.
        selection.currentRangeIndex = selection.size() - 1;
        selection.setActiveCell(selection.currentRange().firstRow, selection.currentRange().firstCol);
    }
    
    /**
     * Gets the document properties.
     * @return document properties
     */
    public final DocumentProperties getCVData() {
        // The cast holds because initTables stores a DocumentProperties here.
        return (DocumentProperties)getFunctionTable();
    }
    
    /**
     * Creates the tables of the document.
     */
    @Override
    public final void initTables() {
        functionTable = new DocumentProperties();
        formatTable = new ColorPalette();
        // createRange delegates to this factory.
        listener = new CellFactory(this);
    }
    
    /**
     * Dispatches a document event.
     * @see com.tf.spreadsheet.doc.WorkbookDocument#fireEvent(Worksheet, String, Object, Object)
     */
    @Override
    public final void fireEvent(Worksheet sheet, String type,
            Object o1, Object o2) {
        dispatchEvent(new CVEvent(sheet, type, o1, o2));
    }

    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#initialize()
     */
    @Override
    public final void initialize() {
        super.initialize();
        // The listeners a viewer registered when it bound the book (before the loader initializes
        // it) stay registered.
        if (filters == null) {
            filters = new ArrayList();
        }
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#onActivate()
     */
    @Override
    public final void onActivate() {
        // The list must hold only FilterProgressListener entries, or the loop throws
        // ClassCastException.
        for (FilterProgressListener listener : (List<FilterProgressListener>) filters) {
            listener.onBegin();
        }
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#notifyCellChanged(int,int)
     */
    @Override
    public final void notifyCellChanged(int row, int column) {
        for (FilterProgressListener listener : (List<FilterProgressListener>) filters) {
            listener.onProgress(row, column);
        }
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#notifyRowInserted(int)
     */
    @Override
    public final void notifyRowInserted(int row) {
        for (FilterProgressListener listener : (List<FilterProgressListener>) filters) {
            listener.onProgress(row);
        }
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#setActiveSheet(Worksheet, int)
     */
    @Override
    public final void setActiveSheet(Worksheet oldSheet, int index) {
        // The index is set before updateSheetSelection and getActiveSheet so both see the new
        // sheet.
        activeSheetIndex = index;
        // The grid is reset only when every sheet is selected or the new sheet is outside the
        // group. Moving within a partial group keeps the group.
        if (isAllSelected() || !getSheetByIndex(index).isGroupSelected()) {
            updateSheetSelection(index);
        }
        
        CVSheet newActiveSheet = (CVSheet)super.getActiveSheet();
        
        dispatchEvent(new CVEvent(this, "activeSheet",
                oldSheet, newActiveSheet));
    }
    
    /**
     * Updates selected state for all sheets.
     * @param index index of active sheet.
     */
    private void updateSheetSelection(int index) {
        for (int i = 0; i < getSheetCount(); ++i) {
            CVSheet sh = getSheetByIndex(i);
            // Protected sheets are skipped. The active sheet gets true, and other group members
            // get false.
            if (!isSheetHidden(i)) {
                if (i == index) {
                    sh.onGridChanged(true);
                } else {
                    if (sh.isGroupSelected()) {
                        sh.onGridChanged(false);
                    }
                }                
            }
        }
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#selectSheet(int)
     */
    @Override
    public final void selectSheet(int index) {
        CVSheet oldSheet = getSheetByIndex(activeSheetIndex);
        CVSheet newActiveSheet = getSheetByIndex(index);
        // When the index is already active, nothing changes, but both events still fire with the
        // same sheet as old and new.
        if (activeSheetIndex != index) {
            activeSheetIndex = index;
            if (isAllSelected() || !newActiveSheet.isGroupSelected()) {
                updateSheetSelection(index);
            }
            newActiveSheet = (CVSheet)super.getActiveSheet();
        }
        // The selection event fires before the activeSheet event.
        dispatchEvent(
                new CVEvent(this, "multiSheetSelectionChanged", null, null));
        dispatchEvent(new CVEvent(this, "activeSheet",
                oldSheet, newActiveSheet));
    }
    
    /**
     * Check whether all of sheets are selected.
     * @return true if all sh are selected, otherwise false.
     */
    private boolean isAllSelected() {
        boolean retValue = false;
        for (int i = 0; i < getSheetCount(); ++i) {
            // Protected sheets are not counted. With no unprotected sheet, the result is true.
            if (!isSheetHidden(i) && 
                    !getSheetByIndex(i).isGroupSelected()) {
                return retValue;
            }
        }
        retValue = true;
        return retValue;
    }
    
    /**
     * Gets the document view.
     * @return document view
     */
    public final BookObserver getDocumentView() {
        return (BookObserver)getListeners();
    }
    
    /**
     * @see com.tf.spreadsheet.doc.RangeFactory#createRange(int, int)
     */
    @Override
    public final AbstractCellPosition createRange(int row, int column) {
        return listener.createRange(row, column);
    }
    
    /**
     * Gets the active sheet.
     * @return active sheet
     */
    public final CVSheet getActiveSheet2() {
        return (CVSheet)getActiveSheet();
    }
    
    /**
     * Gets a sheet.
     * @param ix sheet index
     * @return sheet
     */
    public final CVSheet getSheetByIndex(int ix) {
        return (CVSheet)super.getSheet(ix);
    }
    
    /**
     * Gets the selection manager.
     * @return selection manager
     */
    public final DocumentChangeListener getSelectionManager() {
        return (DocumentChangeListener) getSelectionModel();
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#createSheet(int)
     */
    @Override
    public final Worksheet createSheet(int index) {
        return new CVSheet(this, index);
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#initSelectionModel()
     */
    @Override
    public final void initSelectionModel() {
        selectionModel = new DocumentChangeListener(this);
    }
    
    /**
     * @see com.tf.spreadsheet.doc.WorkbookDocument#getState()
     */
    @Override
    public final int getState() {
        return 1;
    }

    // --------------------------------------------------------
    // DrawingContext interface: the drawing group of an .xls is read into the book, which holds
    // the pictures of all sheets and no shapes of its own.
    // --------------------------------------------------------

    private final ShapeRange bookShapes = new ShapeRange();

    private final SolverContainer bookSolver = new SolverContainer();

    @Override
    public IShape createShape(int shapeType, boolean addToShapeTree, boolean isGroup) {
        return null;
    }

    @Override
    public IShape findShapeById(long id) {
        return null;
    }

    @Override
    public ShapeCopyable createRegion(Rectangle area) {
        return null;
    }

    @Override
    public void addShape(IShape shape) {
        bookShapes.addShape(shape);
    }

    @Override
    public Color getColor(int type) {
        return getFormatTable().getColor((byte) type);
    }

    @Override
    public DrawingContainer getDrawingContainer() {
        return this;
    }

    @Override
    public ShapeContainer getShapeContainer() {
        return bookShapes;
    }

    @Override
    public IShape getRootShape() {
        return null;
    }

    @Override
    public SolverContainer getSolverContainer() {
        return bookSolver;
    }

    @Override
    public long getNextId() {
        return getIdMap().nextId(this);
    }

    @Override
    public ShapeFormatProvider getOpenXmlContext() {
        return theme;
    }
}
