/*
 * Holds one spreadsheet workbook: its sheet array, shared strings, style and format tables,
 * external-reference tables, pictures, formula engine, selection model, active sheet index and an
 * event dispatcher. The constructor picks locale codes and then calls initialize, which builds
 * most tables; xfTable is built separately by initXfTable. Sheet insertion, selection and
 * activation go through this class, which fires CVEvents through eventDispatcher. reset nulls the
 * tables and releases file-backed picture data.
 */
package com.tf.spreadsheet.doc;

import com.tf.common.api.Resettable;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.LockSettings;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.spreadsheet.doc.extend.ExtensionList;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.CountryCodes;
import com.tf.spreadsheet.doc.format.DefaultFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.format.FormatCodeTable;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.spreadsheet.doc.format.LocaleParser;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;
import com.tf.spreadsheet.doc.formula.ExternalLinkResolver;
import com.tf.spreadsheet.doc.formula.ExternalRefFormatter;
import com.tf.spreadsheet.doc.formula.FormulaEngine;
import com.tf.spreadsheet.doc.func.FunctionManager;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.doc.util.NumberInputParser;

import java.awt.Color;
import java.util.Locale;

public class WorkbookDocument implements Resettable, DrawingContainer, SheetLimits {

	/**
	 * Source of sheet ids. It is pre-incremented for each created sheet, so starting from 0 the
	 * first sheet gets activeIndex 1.
	 */
	public int sheetIdCounter;

	public ShapeFormatProvider theme;

	public PictureTable pictureTable;
	/**
	 * Package-private; exposed through getIdMap.
	 */
	DrawingIDMap drawingIdMap;

    public PrintSettings printSettings;
    public int pageCount;
    public DefaultFormat defaultCellFormat;

    public ExtensionList extensionList;

    private IShape defaultShape;
    
	private LocaleElementsProvider localeInfo;

    public FormatList styleSheet;
	public FontFormatList numberFormats;
	public FormatCodeTable xfTable;
	protected int activeSheetIndex;
	public ParsedList sharedStrings;
	protected FormulaEngine formulaEngine;
	public ExternalBookTable sheetLinks;
	public ExternalRefCache formulaInfo;
	protected FunctionTable functionTable;
	public BookContext listeners;
	public DefinedNameList columnFormats;
	public DefinedNameList rowFormats;
	/**
	 * Starts empty rather than null, so getSheetCount is 0 before any sheet is created; reset sets
	 * it to null.
	 */
	public Worksheet[] sheets = new Worksheet[0];
	/**
	 * Switches getMaxRow and getMaxColumn between the two sets of limits.
	 */
	public boolean useExtendedLimits = false;
	public CellFormatTable cellFormats = new CellFormatTable();
	/**
	 * Field initializers run before the constructor body, so styleOverride and the later xfTable
	 * are built on this same cellFormats instance.
	 */
	public LocaleParser styleOverride = new LocaleParser(cellFormats);
	public NumberInputParser utilities = new NumberInputParser();
	/**
	 * Created lazily by getFunctionManager.
	 */
	protected FunctionManager functionManager = null;
	public boolean autoCalc = true;
	public String version = "3.0";
	/**
	 * Set by the constructor from the default locale; it is -1 when the locale is missing or not
	 * listed.
	 */
	public int codePage;
    public short defaultLocaleCode;
    public short fallbackLocaleCode;

    public boolean dirty;
    public EventDispatcher eventDispatcher;

    protected SelectionModel selectionModel;

    /**
     * Constructor.
     */
	public WorkbookDocument() {
		Locale loc = LocaleUtil.getLocale();
		if (loc != null) {
			String localeStr = loc.toString();
			// Matches the locale's string form exactly, so en_US gives 1. Checks run in order, and
			// the first equal string wins.
			if (localeStr.equals("de_DE")) {
				codePage = 49;
			} else if (localeStr.equals("es_MX")) {
				codePage = 52;
			} else if (localeStr.equals("es_ES")) {
				codePage = 34;
			} else if (localeStr.equals("is_IS")) {
				codePage = 354;
			} else if (localeStr.equals("en_US")) {
				codePage = 1;
			} else if (localeStr.equals("de_DE")) {
				codePage = 52;
			} else if (localeStr.equals("en_GB")) {
				codePage = 44;
			} else if (localeStr.equals("en_AU")) {
				codePage = 61;
			} else if (localeStr.equals("it_IT")) {
				codePage = 39;
			} else if (localeStr.equals("ja_JP")) {
				codePage = 81;
			} else if (localeStr.equals("zh_TW")) {
				codePage = 886;
			} else if (localeStr.equals("zh_CN")) {
				codePage = 86;
			} else if (localeStr.equals("pt_BR")) {
				codePage = 55;
			} else if (localeStr.equals("fr_FR")) {
				codePage = 33;
			} else if (localeStr.equals("ko_KR")) {
				codePage = 82;
			} else {
				codePage = -1;
			}
		} else {
			codePage = -1;
		}
	       // These codes come from CountryCodes for the default and fallback locales,
	       // independently of codePage.
	       defaultLocaleCode = CountryCodes.phoneCodeFor(LocaleUtil.getLocale());  
	       fallbackLocaleCode = CountryCodes.phoneCodeFor(LocaleUtil.getFallbackLocale());
		dirty = false;
		// initialize runs before eventDispatcher is assigned, so dispatchEvent has no dispatcher
		// until it returns.
		initialize();
        eventDispatcher = new EventDispatcher(this);
	}

	public void initialize() {
		initTables();
		initSelectionModel();

		// xfTable is not built here; initXfTable must run before any cell's getChars, which reads
		// it.
		numberFormats = new FontFormatList();
		sharedStrings = new ParsedList();
		styleSheet = new FormatList();
		columnFormats = new DefinedNameList();
		rowFormats = new DefinedNameList();
		// sheetLinks must exist before formulaInfo, which is built from it; reference lookups use
		// both.
		sheetLinks = new ExternalBookTable(this);
		formulaInfo = new ExternalRefCache(sheetLinks);
		pictureTable = new PictureTable();
		drawingIdMap = new DrawingIDMap();
		defaultCellFormat = new DefaultFormat();
		formulaEngine = new FormulaEngine(this);
		localeInfo = new LocaleElementsProvider();
	}

    /**
     * Returns the number of sheets.
     * 
     * @return
     */
	public final int getSheetCount() {
		// Also safe after reset, when sheets is null.
		return sheets == null ? 0 : sheets.length;
	}

    /**
     * Returns a sheet at the specified index.
     * 
     * @param index
     * @return
     */
	public Worksheet getSheet(int index) {
	    Worksheet s = null;
	    
	    try{
	        // An index outside the array, negative included, yields null instead of an exception.
	        s = sheets[index];
	    }catch(ArrayIndexOutOfBoundsException e){}
	    return s;

	}

    /**
     * Returns the max column index.
     * 
     * @return
     */
	@Override
	public final short getMaxColumn() {
		// These are maximum zero-based indexes: 16383 and 255 mean 16384 and 256 columns.
		return useExtendedLimits ? (short) 16383 : (short) 255;
	}

    /**
     * Returns the max row index.
     * 
     * @return
     */
	@Override
	public final int getMaxRow() {
		// 1048575 and 65535 are the last row indexes, for 1048576 and 65536 rows.
		return useExtendedLimits ? 1048575 : 65535;
	}

    /**
     * fire a event.
     * 
     * @param src
     * @param id
     * @param oldValue
     * @param newValue
     */
	public void fireEvent(Worksheet src, String id, Object oldValue, Object newValue) {
		dispatchEvent(new CVEvent(src, id, oldValue, newValue));
	}

    /**
     * dispatch a event.
     * 
     * @param event
     */
    public final void dispatchEvent(CVEvent event) {
        // Needs eventDispatcher, which is null after reset.
        this.eventDispatcher.fire(event);
    }

    /**
     * Returns the current active sheet.
     * 
     * @return
     */
    public Worksheet getActiveSheet() {
        // Null when activeSheetIndex is outside the sheet array.
        return getSheet(activeSheetIndex);
	}

    public void onActivate() {
    }

    public void notifyRowInserted(int _rowindex){}
    public void notifyCellChanged(int r, int c){}

    /**
     * Returns the current actived sheet index.
     * 
     * @return
     */
    public final int getActiveSheetIndex() {
        return activeSheetIndex;
    }

    /**
     * Returns the formula engine.
     * 
     * @return
     */
    public final FormulaEngine getFormulaEngine() {
        return formulaEngine;
    }

    public final int resolveReference(int workbook, int sheet) {
		getSheetCount();
		// Looks up the reference entry that pairs this workbook's own index in sheetLinks with the
		// given workbook and sheet.
		return formulaInfo.indexOfRefExt(sheetLinks.getSheetIndex(), workbook, sheet);
	}

    /**
     * Returns a sheet index of the given name.
     * 
     * @param name
     * @return
     */
	public final int getSheetIndexByName(String name) {
		// Compares names ignoring case and returns the first match, or -1 if none matches.
		for (int i = 0; i < sheets.length; i++) {
			if (sheets[i].sheetName.equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

    /**
     * Adds the given string to the shared strings table.
     * 
     * @param str
     * @return
     */
	public final int addSharedString(String str) {
		// Null is stored as an empty string; the returned index is whatever addUnique gives for
		// the new TextWithRuns.
		if (str == null) {
			str = "";
		}
		TextWithRuns twr = new TextWithRuns(str);
		twr.text = str;
		return sharedStrings.addUnique(twr);
	}

	public final ExternalLinkResolver getFormulaParser() {
		return formulaInfo.parser;
	}

    /**
     * Returns a formula renderer as known as formula convertor.
     * 
     * @return
     */
    public final ExternalRefFormatter getFormulaRenderer() {
        return formulaInfo.formatter;
	}

	public void initTables() {
		// Rebuilds only the function table and colour palette; resetTables calls this too.
		functionTable = new FunctionTable();
		formatTable = new ColorPalette();
	}

	public final void initXfTable() {
		// Uses the same cellFormats instance as styleOverride.
		xfTable = new FormatCodeTable(cellFormats);
    }

    /**
     * Returns the function table.
     * 
     * @return
     */
    public FunctionTable getFunctionTable() {
        return functionTable;
    }

    /**
     * Returns the listeners.
     * 
     * @return
     */
    public BookContext getListeners() {
        return listeners;
    }

    /**
     * Returns the array of sheet names.
     * 
     * @return String[]
     */
    public final String[] getSheetNames() {
        String[] result = new String[getSheetCount()];
        for (int index = 0; index < result.length; index++) {
            result[index] = sheets[index].sheetName;
        }
        return result;

    }

    /**
     * Returns a selection model.
     * 
     * @return {@link SelectionModel}
     */
    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * Returns the defined name at the given index of the referenced book.
     * 
     * @param refIndex
     * @param nameIndex
     * @return DefinedName2
     */
    public final DefinedName2 getCell(int refIndex, int nameIndex) {
        // Picks where the name lives from the reference's book entry: unresolved books use
        // columnFormats, self references use rowFormats, and others use the entry's own extra
        // properties.
        DefinedName2 column = null;
        ExternalBookRange bookRange = (ExternalBookRange) formulaInfo.get(refIndex);
        SheetReference sheetRef = (SheetReference) sheetLinks.get(bookRange.supBook);
        if (sheetRef.unresolved)
            column = (DefinedName2) columnFormats.get(nameIndex);
        else if (sheetRef.selfRef)
            column = (DefinedName2) rowFormats.get(nameIndex);
        else {
            if (!sheetRef.linked){
                column = (DefinedName2) sheetRef.getExtraProps().get(nameIndex);
            } else if (sheetRef.linked) {
                // For a linked book, an out-of-range index is ignored. If nothing was found, the
                // selection model's name at that index is wrapped as a DefinedName2 with 0 as its
                // last argument.
                try {
                    column = (DefinedName2) sheetRef.getExtraProps().get(nameIndex);
                } catch (ArrayIndexOutOfBoundsException e) {
                }
                if (column == null) {
                    try {
                        DefinedName column1 = getSelectionModel().get(nameIndex);
                        if (column1 != null)
                            column = new DefinedName2(column1.getName(), column1.getData(), (short) 0);
                    } catch (Exception e) {
                    }
                }
            } else
                column = null;
        }
        return column;
    }

    /**
     * Initialize a selection model.
     */
    public void initSelectionModel() {
    	selectionModel = new SelectionModel(this);
    }

    /**
     * Returns the function manager, creating it on first use.
     * @return FunctionManager
     */
    public final FunctionManager getFunctionManager() {
        // Created on the first call and kept until reset.
        if (functionManager == null) {
            functionManager = new FunctionManager();
        }
        return functionManager;
    }

    public final int getStartColumn(short refIndex) {
        // Returns firstTab of the reference entry at refIndex; getEndColumn returns its lastTab.
        return ((ExternalBookRange) formulaInfo.get(refIndex)).firstTab;
    }

    public final int getEndColumn(short refIndex) {
        return ((ExternalBookRange) formulaInfo.get(refIndex)).lastTab;
    }

	public final StyleRun[] getRichText(int sharedStringIdx) {
		TextWithRuns twr = (TextWithRuns)sharedStrings.get(sharedStringIdx);
		// Returns null when the entry is null; otherwise returns the entry's runs array.
		return (twr == null) ? null : twr.runs;
	}

	protected ColorPalette formatTable;

	public final ColorPalette getFormatTable() {
		return formatTable;
	}

	public final void resetSheets(int defaultSheetCount) {
		// Replaces the array with a single newly created sheet and gives it the next id from
		// sheetIdCounter.
		sheets = new Worksheet[1];

		// create the sheets
		for(int i = 0; i < sheets.length; i++) {
			Worksheet sheet = createSheet(i);
			sheet.activeIndex = ++sheetIdCounter;
			sheets[i] = sheet;
        }
	}

    /**
     * Creates the new sheet.
     * 
     * @param sheetIndex
     * @return
     */
	public Worksheet createSheet(int sheetIndex) {
		return new Worksheet(this, sheetIndex);
	}

    /**
     * Inserts a sheet.
     * 
     * @param globalIndex
     *            a global index
     * @param sheetName
     *            a sheet name
     */
	public final void insertSheet(int globalIndex, String sheetName) {
		// Shifts the tab ranges of references to this workbook's own book entry, moving any bound
		// at or past globalIndex up by one. Inserting at 1 turns 1..2 into 2..3 and 0..1 into
		// 0..2, and leaves 0..0 alone.
		ExternalRefCache _formulaInfo = formulaInfo;
		for (int nthRef = 0; nthRef < _formulaInfo.size(); nthRef++) {
			ExternalBookRange ranges = (ExternalBookRange) _formulaInfo.get(nthRef);
			if (ranges.supBook == _formulaInfo.table.getSheetIndex()) {
				int nth1 = ranges.firstTab;
				int nth2 = ranges.lastTab;
				if (nth1 >= globalIndex)
					nth1++;
				if (nth2 >= globalIndex)
					nth2++;
				ranges.firstTab = nth1;
				ranges.lastTab = nth2;
			}
		}

		// Copies the sheets before and after globalIndex around a one-slot gap. globalIndex must
		// lie between 0 and the sheet count, or arraycopy throws.
		Worksheet[] newSheets = new Worksheet[getSheetCount() + 1];
		System.arraycopy(sheets, 0, newSheets, 0, globalIndex);
		System.arraycopy(sheets, globalIndex, newSheets, globalIndex + 1,
                getSheetCount() - globalIndex);
		sheets = newSheets;

		Worksheet worksheet = createSheet(globalIndex);
		// The new sheet gets the next id first, then its name.
		worksheet.activeIndex = ++sheetIdCounter;
		sheets[globalIndex] = worksheet;
		Worksheet worksheet1 = getSheet(globalIndex);
		worksheet1.setSheetName(sheetName);

	}

    /**
     * Returns is a sheet hidden ?
     * 
     * @param sheetIndex
     * @return is hidden ?
     */
	public final boolean isSheetHidden(int sheetIndex) {
		byte visibility = getSheet(sheetIndex).getVisibility();		
		// A sheet counts as hidden for visibility 32 or 48. The index must name an existing sheet,
		// since getSheet returns null otherwise.
		return (visibility == 32
				|| visibility == 48);		
	}

	/**
	 * Sets the current sheet.
	 * 
	 * @param sheetIndex
	 */
	public void selectSheet(int sheetIndex) {
		// The old sheet is read before the index changes. Both events fire even when the index is
		// unchanged, with the same sheet as old and new value.
		Worksheet oldSheet = getSheet(this.activeSheetIndex);
		Worksheet sheet = getSheet(sheetIndex);
		if (this.activeSheetIndex != sheetIndex) {
			this.activeSheetIndex = sheetIndex; // start with 0
			sheet = getActiveSheet();
		}
		dispatchEvent(new CVEvent(this, "multiSheetSelectionChanged", null, null));
		dispatchEvent(new CVEvent(this, "activeSheet", oldSheet, sheet));
	}

    /**
     * Sets the sheet at the given index as the active sheet.
     * 
     * @param sheet
     *            the previously active sheet
     * @param index
     *            the index of the sheet to activate
     */
	public void setActiveSheet(Worksheet sheet, int index) {
		// There is no range check. The event carries the caller's sheet as the old value and the
		// sheet now at index, possibly null, as the new value.
		this.activeSheetIndex = index;
		Worksheet activeSheet = getActiveSheet();
		dispatchEvent(new CVEvent(this, "activeSheet", sheet, activeSheet));
	}

	public final void resetTables() {
		initTables();
	}

	// -----------------Resettable interface-----------------------------------------

	@Override
	public final void reset() {
		// Nulls the tables, lists and dispatcher; drawingIdMap, localeInfo, defaultShape and the
		// simple fields keep their values.
		styleSheet = null;
		sheets = null;
		numberFormats = null;
		xfTable = null;
		sharedStrings = null;
		cellFormats = null;
		formulaEngine = null;
		sheetLinks = null;
		formulaInfo = null;
		functionTable = null;
		styleOverride = null;
		utilities = null;
		listeners = null;
		columnFormats = null;
		rowFormats = null;
		selectionModel = null;
		functionManager = null;
		version = null;
		formatTable = null;
		eventDispatcher = null;
        theme = null;

        if( pictureTable != null ){
            // File-backed picture data is released before the table is dropped, since nothing can
            // reach it afterwards.
            pictureTable.releaseBinaries();
        }
        pictureTable = null;
	}

	@Override
	public int getState() {
		return 0;
	}

    /**
     * Sets an active sheet.
     * 
     * @param activeSheetIndex
     */
    public final void setActiveSheetIndex(int activeSheetIndex) {
        // Sets the index without events or range checks, unlike selectSheet.
        this.activeSheetIndex = activeSheetIndex;
    }

    @Override
    public final com.tf.drawing.PictureTable getPictureTable() {
        return pictureTable;
    }

    @Override
    final public IShape getActiveShape() {
        // The shape is built once and cached, so the LockSettings choice of colours is made on the
        // first call only; later changes to that setting do not affect it.
        if(defaultShape == null) {
            defaultShape = new DefaultShape();
            FillFormat ff = new FillFormat();
            LineFormat lf = new LineFormat();
            if (LockSettings.isEnabled()) {
                ff.setColor1(new MSOColor(new Color(0x89B1E1)));
                lf.setLineColor(new MSOColor(new Color(0x3A70B1)));
                lf.setOpacity(0.75D);
            } else {
                ff.setColor1(new MSOColor(0x08000041));
                lf.setLineColor(new MSOColor(0x08000040));
            }
            TextFormat tf = new TextFormat();
            tf.setBoolKeyB(true);
            defaultShape.put(IShape.FILL_FORMAT, ff);
            defaultShape.put(IShape.LINE_FORMAT, lf);
            defaultShape.put(IShape.TEXT_FORMAT, tf);
        }
        return defaultShape;
    }

    @Override
    public final DrawingIDMap getIdMap() {
        return drawingIdMap;
    }
}
