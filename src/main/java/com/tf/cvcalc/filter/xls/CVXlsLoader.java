package com.tf.cvcalc.filter.xls;

import com.tf.base.TFLog;
import com.tf.common.api.Resettable;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.framework.context.BaseContext;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.CharsetInfo;
import com.tf.common.i18n.CodePages;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.ResourceManager;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ChartSeriesIndex;
import com.tf.cvcalc.doc.ColumnFilter;
import com.tf.cvcalc.doc.CommentInfo2;
import com.tf.cvcalc.doc.CommentManager;
import com.tf.cvcalc.doc.Duplicable;
import com.tf.cvcalc.doc.FilterCondition;
import com.tf.cvcalc.doc.HeaderFooterStore;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.NamedValue;
import com.tf.cvcalc.doc.PageLayout;
import com.tf.cvcalc.doc.PaperSize;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.cvcalc.doc.SortableItem;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.FileSharingCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.doc.filter.HeaderFooterParser;
import com.tf.cvcalc.filter.CVCalcChartParser;
import com.tf.cvcalc.filter.CVEncodedString;
import com.tf.cvcalc.filter.CVRecordConverter;
import com.tf.cvcalc.filter.CompressFileOpenException;
import com.tf.cvcalc.filter.EncryptedFileMgr;
import com.tf.cvcalc.filter.TemplateFileOpenException;
import com.tf.cvcalc.filter.biff.CF12Record;
import com.tf.cvcalc.filter.biff.CFExRecord;
import com.tf.cvcalc.filter.biff.CFRecord;
import com.tf.cvcalc.filter.biff.HlinkRecord;
import com.tf.cvcalc.filter.biff.ICalcBiffRecordReader;
import com.tf.cvcalc.filter.biff.MsoDrawing;
import com.tf.cvcalc.filter.biff.MsoDrawingGroup;
import com.tf.cvcalc.filter.util.CVFilterUtility;
import com.tf.cvcalc.filter.xlsx.reader.CVThemeImporter2;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.LegendRecord;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.filter.ChartRecordReader;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.ShapeConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.io.CachedZipFile;
import com.tf.io.XFile;
import com.tf.io.XFileUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRun;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.DocumentHeader;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.PrintSettings;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.SparseBlockArray;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.ValueToken;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatCodeTable;
import com.tf.spreadsheet.doc.format.FormatList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionSpec;
import com.tf.spreadsheet.doc.func.FunctionManager;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.doc.util.IntKey;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.spreadsheet.doc.util.ObjectArrayList;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.FilterUtils;
import com.tf.spreadsheet.filter.FormulaMapper;
import com.tf.spreadsheet.filter.TextHolder;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.tf.spreadsheet.filter.biff.AreaFormulaParser;
import com.tf.spreadsheet.filter.biff.BiffReader;
import com.tf.spreadsheet.filter.biff.ByteAppender;
import com.tf.spreadsheet.filter.biff.ExternNameRecord;
import com.tf.spreadsheet.filter.biff.ExternSheetRecord;
import com.tf.spreadsheet.filter.biff.FontRecord;
import com.tf.spreadsheet.filter.biff.FormatRecord;
import com.tf.spreadsheet.filter.biff.FormulaParser;
import com.tf.spreadsheet.filter.biff.NameRecord;
import com.tf.spreadsheet.filter.biff.RecordScanner;
import com.tf.spreadsheet.filter.biff.RecordStream;
import com.tf.spreadsheet.filter.biff.SupBookRecord;
import com.tf.spreadsheet.filter.biff.XfRecord;
import com.tf.thinkdroid.common.dex.ole2.PoiOleFileSystemLoader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.seltatec.ole.WritableStorageEntry;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CVXlsLoader extends RecordStream implements ICalcBiffRecordReader, IProgressCheckable, SpreadsheetFilter
{
   private static final String STREAM_NAME_COMPOBJ = "\u0001CompObj";
   private HashMap cfIndexMap;
   private List condFmtRuleList;
   protected FilterContext context;
   private int currentCondFmtId;
   private int currentCondFmtRegionIndex;
   protected OleEncryptedDocument decHandler;
   protected EncryptedFileMgr encMgr;
   private RoBinary fileBytes;
   private Hyperlink link;
   private int loadingSheetIndex;
   private boolean m_Biff7;
   protected ChartRecordReader m_ChartParser;
   protected AreaFormulaParser m_ExternFormulaParser;
   protected FormulaMapper m_FormatMgr;
   protected FormulaParser m_FormulaParser;
   protected HashMap m_HostCtrlMap;
   private MsoDrawing m_MsoDrawing;
   private MsoDrawingGroup m_MsoDrawingGroup;
   private Queue m_ObjIDQueue;
   private HashMap m_TxoMap;
   protected boolean m_bFirstObjID;
   protected CVHostControlShape m_chartShape;
   private CVAutoShape m_clipartShape;
   private ArrayList m_exSheetIndexList;
   private int m_fontIndex;
   private HashMap m_fontMap;
   private HashMap m_formatMap;
   protected int m_formulaCol;
   protected int m_formulaIndexXf;
   protected int m_formulaRow;
   private HashMap m_macroFormulaMap;
   private int m_nMaxCol;
   private int m_nMinCol;
   private int m_nSheetNumber;
   protected ArrayList m_nameList;
   protected long m_num;
   protected int m_objID;
   private HashMap m_objMap;
   private int m_previousRecordType;
   protected CVSheet m_sheet;
   private Vector m_vecUnSupported;
   private int m_xfIndex;
   private HashMap m_xfMap;
   protected CalcMemoryManager memoryManager;
   private CVRecordConverter recordConverter;
   private ArrayList sheetTabIndexList;
   private CellFormat tmpCellFormat;
   private FormatCodeTable xctSharedFormatStrMgr;
   private String m_strFileEncoding = CharsetInfo.getDefaultName();
   private boolean template = false;
   protected StorageEntry storage = null;
   protected boolean isXL9 = false;
   private ArrayList nameList = new ArrayList();
   private SheetReference currSupBook = null;
   private ArrayList bookSupBookList = new ArrayList();
   private int count = 0;
   private HashMap loadCalledMap = new HashMap();
   private boolean loadedPrevEditingArea = false;
   private int hiddenRowCount = 0;
   private int hiddenRowCountFromTopRow = 0;
   protected CalcBook m_book;
   protected DocumentSession session;

   public CVXlsLoader(CalcBook paramCalcBook, DocumentSession paramDocumentSession) {
      this.m_book = paramCalcBook;
      this.session = paramDocumentSession;
   }

   private void open() {
      try {
         this.memoryManager = CalcMemoryManager.getInstance();
         this.memoryManager.init(true);
         this.m_vecUnSupported = new Vector();
         this.m_Biff7 = false;
         try {
            IOleFileSystem localOleFileSystem = FilterUtils.openOleFileSystem(this.fileBytes, this.session);
            this.storage = localOleFileSystem.getRoot();
            writePropertySets(this.storage.getPropertySet(localOleFileSystem, "\u0005SummaryInformation"), this.storage.getPropertySet(localOleFileSystem, "\u0005DocumentSummaryInformation"));
            if (this.storage.getEntry("\u0001CompObj") != null) {
               putOle("\u0001CompObj");
            }
            StreamEntry localStreamEntry;
            Entry localEntry = this.storage.getEntry("Workbook");
            if (localEntry != null) {
               localStreamEntry = (StreamEntry)localEntry;
            }
            else {
               localStreamEntry = (StreamEntry)this.storage.getEntry("WORKBOOK");
            }
            if (this.storage.getEntry("User Names") != null)
               setUnsupport(ContextCode.SHARED_WORKBOOK);
            if (localStreamEntry == null) {
               localEntry = this.storage.getEntry("Book");
               if (localEntry != null) {
                  localStreamEntry = (StreamEntry)localEntry;
               }
               else {
                  localStreamEntry = (StreamEntry)this.storage.getEntry("BOOK");
               }
               this.m_Biff7 = true;
               setUnsupport(ContextCode.BIFF7_FORMAT);
            }
            if (localStreamEntry == null)
               throw new ConversionException(12, ResourceManager.getFormatted("OPEN_ERROR_FAILED", DocumentUtil.getBaseName(this.context.getSourceName())));
            this.m_istream = localStreamEntry.createInputStream();
            openExcel();
            openPivotCacheStream();
            openVBAStorage(this.fileBytes);
         }
         catch (CVPasswordCheckException localCVPasswordCheckException) {
            throw localCVPasswordCheckException;
         }
         catch (ConversionException localConversionException) {
            TFLog.trace(TFLog.Category.CALC, localConversionException.getMessage(), localConversionException);
            throw new ConversionException(localConversionException.errorType, localConversionException.getMessage(), localConversionException);
         }
         catch (IllegalPasswordException localIllegalPasswordException) {
            throw localIllegalPasswordException;
         }
         catch (OutOfMemoryError localOutOfMemoryError) {
            throw localOutOfMemoryError;
         }
         catch (Throwable localThrowable) {
            if (CVFilterUtility.isLowerXls(this.session.getBinary()))
               throw new ConversionException(6, ResourceManager.getFormatted("OPEN_ERROR_FAILED", DocumentUtil.getBaseName(this.context.getSourceName())), localThrowable);
            TFLog.trace(TFLog.Category.CALC, localThrowable.getMessage(), localThrowable);
            throw new ConversionException(0, ResourceManager.getFormatted("OPEN_ERROR_FAILED", DocumentUtil.getBaseName(this.context.getSourceName())), localThrowable);
         }
      }
      catch (Throwable localThrowable) {
         throw rethrow(localThrowable);
      }
   }

   protected void openVBAStorage(RoBinary paramRoBinary) {}

   private String getPropertyString(PropertySet propertySet, int propertyId) {
      Object value = propertySet.getProperty(propertyId);
      return value != null ? value.toString() : null;
   }

   private Date getPropertyDate(PropertySet propertySet, int propertyId) {
      Object value = propertySet.getProperty(propertyId);
      return value != null ? (Date)(value instanceof Date ? value : null) : null;
   }

   private Integer getPropertyInt(PropertySet propertySet, int propertyId) {
      Object value = propertySet.getProperty(propertyId);
      return value != null ? ((value instanceof Integer) ? (Integer)value : null) : null;
   }

   private void writePropertySets(PropertySet summaryInfo, PropertySet documentSummaryInfo) {
      PrintSettings localPrintSettings = new PrintSettings();
      if (summaryInfo != null) {
         localPrintSettings.setCreated(getPropertyDate(summaryInfo, 12));
         localPrintSettings.setCreator(getPropertyString(summaryInfo, 4));
         localPrintSettings.setKeywords(getPropertyString(summaryInfo, 5));
         localPrintSettings.setDescription(getPropertyString(summaryInfo, 6));
         localPrintSettings.setLastSavedBy(getPropertyString(summaryInfo, 8));
         localPrintSettings.setLastPrinted(getPropertyDate(summaryInfo, 11));
         localPrintSettings.setModified(getPropertyDate(summaryInfo, 13));
         localPrintSettings.setRevision(getPropertyInt(summaryInfo, 9));
         localPrintSettings.setSubject(getPropertyString(summaryInfo, 3));
         localPrintSettings.setTitle(getPropertyString(summaryInfo, 2));
      }
      if (documentSummaryInfo != null) {
         localPrintSettings.setCategory(getPropertyString(documentSummaryInfo, 2));
         localPrintSettings.setCompany(getPropertyString(documentSummaryInfo, 15));
         localPrintSettings.setManager(getPropertyString(documentSummaryInfo, 14));
         localPrintSettings.setMmClips(getPropertyInt(documentSummaryInfo, 10));
      }
      this.m_book.printSettings = localPrintSettings;
   }

   protected void openPivotCacheStream() {
   }

   public final int getProgress() {
      int i = this.m_nSheetNumber <= 0 ? 0 : 9;
      return i > 0 ? (this.loadingSheetIndex + 1) * 90 / this.m_nSheetNumber + 9 : i;
   }

   @Override
   public final void setUnsupport(ContextCode paramContextCode) {
      if (this.m_vecUnSupported.indexOf(paramContextCode) == -1) {
         this.m_vecUnSupported.addElement(paramContextCode);
      }
   }

   private void initialize() {
      this.m_book.sheets = new Worksheet[0];
      this.m_book.getFunctionTable().reset();
      this.m_FormulaParser = new FormulaParser(this.m_book, isBiff7());
      this.m_ExternFormulaParser = new AreaFormulaParser(this.m_book, isBiff7());
      this.m_FormatMgr = new FormulaMapper(isBiff7());
      this.m_xfIndex = 0;
      this.m_fontIndex = 0;
      this.m_nSheetNumber = 0;
      this.m_bBuf = new byte[isBiff7() ? 2088 : 8228];
      this.m_nameList = new ArrayList();
      this.m_TxoMap = new HashMap();
      this.m_HostCtrlMap = new HashMap();
      this.m_objMap = new HashMap();
      this.m_fontMap = new HashMap();
      this.m_formatMap = new HashMap();
      this.m_xfMap = new HashMap();
      this.m_macroFormulaMap = new HashMap();
      this.m_ObjIDQueue = new LinkedList();
      this.tmpCellFormat = createEmptyCellFormat();
      this.cfIndexMap = new HashMap();
   }

   private void openExcel() throws IOException {
      openBook();
      this.m_book.onActivate();
      checkFileSharing();
      openSheet();
   }

   private void checkFileSharing() {
      BaseContext localBaseContext = (BaseContext)DocumentContext.get(this.m_book);
      ContextData localContextData = localBaseContext.getData("fileSharing");
      if (localContextData != null && !((Boolean)localContextData.value).booleanValue())
         throw new FileSharingCheckException();
   }

   protected void removeAllSharedFormula() {
   }

   private void openBook() throws IOException {
      initialize();
      bookBof();
      while (this.m_nRecordType != 10) {
         switch (this.m_nRecordType) {
            case 14:
               precision();
               break;
            case 18:
               structureProtect();
               break;
            case 19:
               bookPassword();
               break;
            case 22:
               externCount(0);
               break;
            case 23:
               externSheet(0);
               break;
            case 24:
               name();
               break;
            case 25:
               windowProtect();
               break;
            case 34:
               date1904();
               break;
            case 35:
               externName(0);
               break;
            case 47:
               filePass();
               break;
            case 49:
               font();
               break;
            case 61:
               window1();
               break;
            case 64:
               backup();
               break;
            case 66:
               codePage();
               break;
            case 89:
               xct();
               continue;
            case 91:
               fileSharing();
               break;
            case 92:
               writeAccess();
               break;
            case 96:
               template();
               break;
            case 133:
               boundSheet();
               break;
            case 140:
               country();
               break;
            case 141:
               hideObj();
               break;
            case 146:
               palette();
               break;
            case 213:
               sxidstm();
               break;
            case 223:
               uddesc();
               break;
            case 224:
               xf();
               break;
            case 235:
               msoDrawingGroup();
               break;
            case 252:
               sst();
               break;
            case 317:
               tabId();
               break;
            case 352:
               useselfs();
               break;
            case 430:
               supbook();
               break;
            case 431:
               prot4rev();
               break;
            case 442:
               bookCodeName();
               break;
            case 444:
               prot4revPass();
               break;
            case 448:
               this.isXL9 = true;
               break;
            case 1054:
               format();
               break;
            case 2147:
               bookExt();
               break;
            case 2148:
               sxaddl();
               break;
            case 2150:
               setUnsupport(ContextCode.HEADER_FOOTER_PICTURE);
               break;
            case 2198:
               theme();
               break;
            default:
               break;
         }
         readRecord();
      }
      updateBook();
   }

   protected void bookCodeName() {
   }

   protected void sheetCodeName() {
   }

   private void tabId() {
      int i = this.m_nRecordLength / 2;
      this.sheetTabIndexList = new ArrayList(i);
      for (int j = 0; j < i; j++) {
         this.sheetTabIndexList.add(Integer.valueOf(readShort()));
      }
   }

   protected void sxidstm() {
   }

   private int getMaxFormatKey(Map paramMap) {
      int i = 61;
      Iterator localIterator = paramMap.keySet().iterator();
      while (localIterator.hasNext()) {
         int j = ((Integer)localIterator.next()).intValue();
         i = i < j + 1 ? j + 1 : i;
      }
      return i;
   }

   protected void updateBook() {
      int i = getMaxFormatKey(this.m_formatMap);
      this.m_book.initXfTable();
      this.m_book.xfTable.allocate(i);
      int j = this.m_fontMap.size();
      int k = this.m_xfMap.size();
      FontFormatList localFontFormatList = this.m_book.numberFormats;
      FormatList localFormatList = this.m_book.styleSheet;
      if (j > 0) localFontFormatList.resize(j);
      localFormatList.resize(k);
      setFormatMaps();
      setFontXfMaps(this.m_fontMap, localFontFormatList);
      setFormatXfMaps(this.m_xfMap, localFormatList, j);
      if (isBiff7()) {
         for (int l = 0; l < this.bookSupBookList.size(); l++) {
            SheetReference localSheetReference = (SheetReference)this.bookSupBookList.get(l);
            if (localSheetReference.linked) {
               String[] arrayOfString = this.m_book.getSheetNames();
               int i1 = 0;
               for (int i2 = 0; i2 < arrayOfString.length; i2++) {
                  if (arrayOfString[i2].equalsIgnoreCase(localSheetReference.stringAt(0))) {
                     i1 = i2;
                     break;
                  }
               }
               int i2 = this.m_book.formulaInfo.indexOfRef(i1, i1);
               this.m_exSheetIndexList.set(l, new Integer(i2));
            }
         }
         this.m_FormulaParser.refIndexes = this.m_exSheetIndexList;
      }
      addNames();
   }

   protected void addNames() {
      for (int i = 0; i < this.nameList.size(); i++) {
         NameRecord localNameRecord = (NameRecord)this.nameList.get(i);
         BiffReader localBiffReader = localNameRecord.getReader();
         if (localNameRecord.formulaLength > 0) {
            // the parser reads a formula as its length (2 bytes) and its tokens, then the array constants
            byte[] rawFormula = new byte[localNameRecord.extraLength + 2];
            System.arraycopy(localNameRecord.extraData, 0, rawFormula, 2, localNameRecord.extraLength);
            rawFormula[0] = (byte) localNameRecord.formulaLength;
            rawFormula[1] = (byte) (localNameRecord.formulaLength >> 8);
            localNameRecord.formulaBytes = localBiffReader.getFormulaParser().parse(rawFormula, 0, rawFormula.length);
         }
         boolean bool = localNameRecord.ixals == 0;
         localBiffReader.addName(localNameRecord.name, localNameRecord.formulaBytes, localNameRecord.ixals - 1, (short)localNameRecord.grbit, bool);
      }
      getBook().getSelectionManager().addAll(this.m_nameList);
   }

   private void setFormatMaps() {
      Integer formatIndex;
      FormatCode localFormatCode;
      for (Iterator iterator = this.m_formatMap.keySet().iterator(); iterator.hasNext();) {
         formatIndex = (Integer)iterator.next();
         localFormatCode = (FormatCode)this.m_formatMap.get(formatIndex);
         this.m_book.xfTable.setElement(formatIndex.intValue(), localFormatCode);
      }
   }

   private void setFontXfMaps(Map fontMap, ObjectArrayList fonts) {
      Integer fontIndex;
      FontFormat localFontFormat;
      for (Iterator iterator = fontMap.keySet().iterator(); iterator.hasNext();) {
         fontIndex = (Integer)iterator.next();
         localFontFormat = (FontFormat)fontMap.get(fontIndex);
         fonts.set(fontIndex.intValue(), localFontFormat);
      }
   }

   private void setFormatXfMaps(Map xfMap, ObjectArrayList formats, int fontCount) {
      Integer xfIndex;
      CellFormat localCellFormat;
      for (Iterator iterator = xfMap.keySet().iterator(); iterator.hasNext();) {
         xfIndex = (Integer)iterator.next();
         localCellFormat = (CellFormat)xfMap.get(xfIndex);
         // a font index past the book's fonts falls back to font 0 (the font index is the format's
         // numFormatIndex: fontIndex holds the number format, as XfRecord fills them)
         if (localCellFormat.numFormatIndex >= fontCount) {
            localCellFormat.numFormatIndex = 0;
         }
         formats.set(xfIndex.intValue(), localCellFormat);
      }
   }

   private void windowProtect() {
      int i = readShort();
      if (i == 1) {
         if (this.m_book.structureProtected) {
            this.m_book.locked = true;
         }
         this.m_book.windowProtected = true;
      }
   }

   private void structureProtect() {
      int i = readShort();
      if (i == 1) {
         this.m_book.locked = true;
         this.m_book.structureProtected = true;
         setUnsupport(ContextCode.WORKBOOK_PROTECTION);
      }
   }

   private void bookPassword() {
      this.m_book.passwordHash = readShort();
   }

   private void prot4rev() {
      int i = readShort();
      if (i == 1)
         this.m_book.revisionProtected = true;
   }

   private void prot4revPass() {
      int i = readShort();
      this.m_book.passwordHash = i;
   }

   private void backup() {
      int i = readShort();
      if (i != 2)
         this.m_book.backup = true;
   }

   private void hideObj() {
      short i = (short)readShort();
      i = (short)(i << 4);
      this.m_book.getCVData().setFormatMode(i);
   }

   protected void getSheet(int sheetIndex) {
      this.m_sheet = this.m_book.getSheetByIndex(sheetIndex);
   }

   private void setAutoFilterShapes(FilterCondition paramFilterCondition) {
      List localList = paramFilterCondition.shapes;
      if (localList != null) {
         int k = -1;
         for (int l = 0; l < localList.size(); l++) {
            CVHostControlShape localCVHostControlShape = (CVHostControlShape)localList.get(l);
            CellAnchor localCellAnchor = ((ShapeBounds)localCVHostControlShape.getBounds()).anchor;
            int m = localCellAnchor.firstCol;
            int n = localCellAnchor.lastCol;
            if (localCellAnchor.lastColOffset == 0)
               n--;
            int i1 = n - m + 1;
            ColumnFilter localColumnFilter = null;
            if (i1 > 1)
               localColumnFilter = paramFilterCondition.getColumn(k + 1);
            k += i1;
            if (localColumnFilter != null) {
               localCVHostControlShape.setShapeData(localColumnFilter);
            }
            else {
               localCVHostControlShape.setShapeData(paramFilterCondition.getColumn(k));
            }
            paramFilterCondition.getColumn(k).setShape(localCVHostControlShape);
         }
      }
   }

   private void openSheet() throws IOException {
      for (int i = 0; i < this.m_nSheetNumber; i++) {
         openSheet(i);
         this.m_sheet.removeEmptyBlocks();
         SparseBlockArray localBlockArray = this.m_sheet;
         // drop trailing empty blocks
         if ((localBlockArray.blocks != null) && (localBlockArray.blocks[(localBlockArray.blocks.length - 1)] == null)) {
            int j = localBlockArray.blocks.length - 2;
            while ((j >= 0) && (localBlockArray.blocks[j] == null))
               j--;
            if (j >= 0) {
               CellRun[] arrayOfDataBlock = new CellRun[j + 1];
               System.arraycopy(localBlockArray.blocks, 0, arrayOfDataBlock, 0, arrayOfDataBlock.length);
               localBlockArray.blocks = arrayOfDataBlock;
            }
            else {
               localBlockArray.blocks = null;
            }
         }
         FilterCondition localFilterCondition = this.m_sheet.selectionModel;
         if (localFilterCondition != null) try {
               setAutoFilterShapes(localFilterCondition);
               localFilterCondition.applyFilter();
            }
            catch (Throwable localThrowable) {
               TFLog.trace(TFLog.Category.CALC, localThrowable.getMessage(), localThrowable);
               this.m_book.getSelectionManager().remove(localFilterCondition.getDefinedName());
               this.m_sheet.selectionModel = null;
            }
         this.loadingSheetIndex = i;
         this.m_book.notifyRowInserted(this.loadingSheetIndex);
         TFLog.trace(TFLog.Category.CALC, i + " : " + this.m_book.getSheet(i).sheetName);
         if ((this.condFmtRuleList != null) && (this.condFmtRuleList.size() > 0))
            this.condFmtRuleList.clear();
         this.m_sheet.seriesIndex.removeEmpty();
         this.m_sheet.seriesIndex.normalizeIndices();
      }
      for (int j = 0; j < this.m_book.getSheetCount(); j++) {
         ChartSeriesIndex localCondFormats = this.m_book.getSheet(j).seriesIndex;
         for (int k = 0; k < localCondFormats.keyCount(); k++) {
            localCondFormats.getKey(k).sheet = this.m_book.formulaInfo.indexOfRef(j, j);
         }
      }
      int j;
      if (this.sheetTabIndexList != null) {
         j = 0;
         for (int i = 0; i < this.sheetTabIndexList.size(); i++) {
            int localTabIndex = ((Integer)this.sheetTabIndexList.get(i)).intValue();
            this.m_book.getSheet(i).activeIndex = localTabIndex;
            j = Math.max(localTabIndex, j);
         }
      }
      else {
         for (int i = 0; i < this.m_nSheetNumber; i++) {
            this.m_book.getSheet(i).activeIndex = i;
         }
         j = this.m_nSheetNumber - 1;
      }
      this.m_book.maxTabIndex = j;
   }

   protected void openSheet(int sheetIndex) throws IOException {
      this.hiddenRowCount = 0;
      this.hiddenRowCountFromTopRow = 0;
      this.m_nMinCol = 0;
      this.m_nMaxCol = 0;
      getSheet(sheetIndex);
      this.m_FormulaParser = new FormulaParser(this.m_sheet, isBiff7());
      readRecord();
      if (this.m_nRecordType != 2057 || !chartSheet()) {
         this.m_previousRecordType = 2057;
         while (this.m_nRecordType != 10) {
            // VB module sheets are skipped record by record
            if (this.m_sheet.getVisibility() == 48 && !this.m_sheet.hidden) {
               readRecord();
               continue;
            }
            switch (this.m_nRecordType) {
               case 6:
               case 518:
                  formula();
                  continue;
               case 12:
                  calcCount();
                  break;
               case 13:
                  calcMode();
                  break;
               case 15:
                  refMode();
                  break;
               case 16:
                  delta();
                  break;
               case 17:
                  iteration();
                  break;
               case 18:
                  protect();
                  break;
               case 19:
                  password();
                  break;
               case 20:
                  header();
                  break;
               case 21:
                  footer();
                  break;
               case 22:
                  externCount(1);
                  break;
               case 23:
                  externSheet(1);
                  break;
               case 26:
                  verticalPageBreaks();
                  break;
               case 27:
                  horizontalPageBreaks();
                  break;
               case 28:
                  note();
                  break;
               case 29:
                  selection();
                  break;
               case 35:
                  externName(1);
                  break;
               case 38:
                  leftMargin();
                  break;
               case 39:
                  rightMargin();
                  break;
               case 40:
                  topMargin();
                  break;
               case 41:
                  bottomMargin();
                  break;
               case 42:
                  printHeaders();
                  break;
               case 43:
                  printGridlines();
                  break;
               case 60:
                  conti();
                  break;
               case 65:
                  pane();
                  break;
               case 80:
               case 82:
               case 437:
                  setUnsupport(ContextCode.DATA_CONSOLIDATION);
                  break;
               case 85:
                  defColWidth();
                  break;
               case 93:
                  obj();
                  break;
               case 95:
                  saverecalc();
                  break;
               case 99:
                  objProtect();
                  break;
               case 125:
                  colInfo();
                  break;
               case 127:
                  imData();
                  break;
               case 128:
                  guts();
                  break;
               case 129:
                  wsbool();
                  break;
               case 131:
                  hcenter();
                  break;
               case 132:
                  vcenter();
                  break;
               case 144:
                  sort();
                  break;
               case 153:
                  standardWidth();
                  break;
               case 155:
                  filterMode();
                  break;
               case 157:
                  autofilterInfo();
                  break;
               case 158:
                  autofilter();
                  break;
               case 160:
                  scl();
                  break;
               case 161:
                  setup();
                  break;
               case 174:
               case 175:
                  setUnsupport(ContextCode.SCENARIO);
                  break;
               case 176:
                  sxview();
                  break;
               case 189:
                  mulrk();
                  break;
               case 190:
                  mulblank();
                  break;
               case 214:
                  rstring();
                  break;
               case 221:
                  scenProtect();
                  break;
               case 229:
                  mergeCells();
                  break;
               case 233:
                  background();
                  break;
               case 236:
                  msoDrawing();
                  break;
               case 239:
                  phoneticGuide();
                  break;
               case 240:
                  sxrule();
                  break;
               case 247:
                  sxselect();
                  break;
               case 253:
                  labelSst();
                  break;
               case 425:
               case 426:
                  setUnsupport(ContextCode.CUSTOM_VIEW);
                  do {
                     readRecord();
                  } while (this.m_nRecordType != 427);
                  break;
               case 432:
                  condfmt();
                  break;
               case 433:
                  cf();
                  break;
               case 434:
               case 446:
                  setUnsupport(ContextCode.DATA_VALIDATION);
                  break;
               case 438:
                  this.m_previousRecordType = 438;
                  txo();
                  continue;
               case 440:
                  hyperlink();
                  break;
               case 442:
                  sheetCodeName();
                  break;
               case 450:
                  sheetChain();
                  break;
               case 512:
                  dimension();
                  break;
               case 513:
                  blank();
                  break;
               case 515:
                  number();
                  break;
               case 516:
                  label();
                  break;
               case 517:
                  boolErr();
                  break;
               case 519:
                  string();
                  break;
               case 520:
                  row();
                  break;
               case 545:
                  array();
                  continue;
               case 549:
                  defaultRowHeight();
                  break;
               case 566:
                  table();
                  break;
               case 574:
                  window2();
                  break;
               case 638:
                  rk();
                  break;
               case 1212:
                  shrfmla();
                  continue;
               case 2048:
                  screenTip();
                  break;
               case 2050:
                  qsisxtag();
                  break;
               case 2051:
                  dbqueryext();
                  break;
               case 2052:
                  extstring();
                  break;
               case 2057:
                  sheetBof();
                  break;
               case 2058:
                  oledbconn();
                  break;
               case 2060:
                  sxviewex();
                  break;
               case 2061:
                  sxth();
                  break;
               case 2063:
                  sxvdtex();
                  break;
               case 2064:
                  sxviewex9();
                  break;
               case 2146:
                  tabcolor();
                  break;
               case 2148:
                  sxaddl();
                  break;
               case 2151:
                  featheadr();
                  break;
               case 2152:
                  feat();
                  break;
               case 2161:
                  setUnsupport(ContextCode.TABLE);
                  break;
               case 2169:
                  condfmt12();
                  break;
               case 2170:
                  cf12();
                  break;
               case 2171:
                  cfex();
                  break;
               default:
                  break;
            }
            if (this.m_nRecordType != 60) {
               this.m_previousRecordType = this.m_nRecordType;
            }
            readRecord();
         }
         addDrawingObjectList();
         linkCommentWithShape(this.m_sheet);
         addListenerToShapes(this.m_sheet);
      }
   }

   protected void linkCommentWithShape(CVSheet paramCVSheet) {
      CVFilterUtility.linkCommentWithShape(this.m_sheet);
   }

   protected void sxview() {
   }

   protected void sxrule() {
   }

   protected void sxselect() {
   }

   protected void qsisxtag() {
   }

   protected void sxviewex9() {
   }

   protected void sxaddl() {
   }

   protected void dbqueryext() {
   }

   protected void oledbconn() {
   }

   protected String extstring() {
      return null;
   }

   protected void sxviewex() {
   }

   protected void sxth() {
   }

   protected void sxvdtex() {
   }

   protected void sheetChain() {
   }

   private void addDrawingObjectList() {
      if (this.m_MsoDrawingGroup != null)
         try {
            if (this.m_MsoDrawing != null) {
               this.recordConverter.init(this.m_book, this.m_sheet, this.m_TxoMap, this.m_HostCtrlMap, this.m_objMap, this.m_macroFormulaMap, this.m_ObjIDQueue);
               ShapeConverter localShapeConverter = new ShapeConverter(this.recordConverter);
               localShapeConverter.convertFromBytes(this.m_MsoDrawing.getByte(), this.m_sheet, false);
               removePivotTablePageButton();
            }
         }
         catch (Exception localException) {
            TFLog.trace(TFLog.Category.CALC, localException.getMessage(), localException);
            ShapeContainer localShapeContainer = this.m_sheet.getShapeContainer();
            while (localShapeContainer.size() > 0)
               localShapeContainer.removeShape(localShapeContainer.getShapeByOrder(localShapeContainer.size() - 1));
         }
         finally {
            this.m_MsoDrawing = null;
            this.m_HostCtrlMap = new HashMap();
            this.m_TxoMap = new HashMap();
            this.m_objMap = new HashMap();
            this.m_ObjIDQueue = new LinkedList();
         }
   }

   private void removePivotTablePageButton() {
      ShapeContainer localShapeContainer = this.m_sheet.getShapeContainer();
      ArrayList<IShape> localArrayList = new ArrayList();
      for (int i = 0; i < localShapeContainer.size(); i++) {
         IShape localIShape = localShapeContainer.getShapeByOrder(i);
         if ((localIShape instanceof CVHostControlShape) && localIShape.get(IShape.OBJECT_HEADER).equals(DocumentHeader.createDefault()))
            localArrayList.add(localIShape);
      }
      for (IShape localIShape : localArrayList)
         localShapeContainer.removeShape(localIShape);
   }

   private void template() {
      this.template = true;
   }

   private void filePass() throws IllegalPasswordException {
      boolean bool2 = false;
      readShort();
      skip(2);
      if (readShort() == 1) {
         byte[] arrayOfByte1 = new byte[52];
         System.arraycopy(this.m_bBuf, this.m_nOffset - 4, arrayOfByte1, 0, 52);
         this.encMgr = new EncryptedFileMgr();
         boolean bool1 = this.encMgr.passwordCheck("VelvetSweatshop", arrayOfByte1);
         if (!bool1) {
            String str = this.context.filePath;
            if (str == null) {
               throw new CVPasswordCheckException();
            }
            bool2 = this.encMgr.passwordCheck(str, arrayOfByte1);
         }
         if ((!bool1) && (!bool2)) {
            throw new IllegalPasswordException("incorrect password");
         }
         try {
            InputStream localInputStream = ((StreamEntry)FilterUtils.openOleFileSystem(this.fileBytes, this.session).getRoot().getEntry("Workbook")).createInputStream();
            this.m_decryptSource = XFileUtil.readAllBytes(localInputStream);
            this.m_decryptSource = this.encMgr.decodeStream(this.m_decryptSource);
            localInputStream.close();
         }
         catch (Exception localException) {
            localException.printStackTrace();
         }
         setUnsupport(ContextCode.ENCRYPTION);
      }
      else {
         String str = this.context.filePath;
         if (str == null) {
            throw new CVPasswordCheckException();
         }
         skip(4);
         int m = readInt();
         setPos(this.m_nOffset - 12);
         byte[] arrayOfByte2 = read(m + 12 + 60);
         this.decHandler = new OleEncryptedDocument(this.session.getBinary(), this.session, true);
         ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte2);
         boolean bool3 = (this.decHandler != null) && (this.decHandler.loadFrom(str, localByteArrayInputStream));
         if (!bool3) {
            throw new IllegalPasswordException("incorrect password");
         }
         try {
            InputStream localInputStream = ((StreamEntry)FilterUtils.openOleFileSystem(this.fileBytes, this.session).getRoot().getEntry("Workbook")).getBinary().openStream();
            this.m_decryptSource = this.decHandler.decryptStream(localInputStream, 1024);
            localInputStream.close();
         }
         catch (Exception e) {
            e.printStackTrace();
         }
         setUnsupport(ContextCode.ENCRYPTION);
      }
   }

   private void palette() {
      int i = Math.min(readShort(), FormulaMapper.biffFuncMap.length);
      for (int j = 0; j < i; j++) {
         int k = readRGB();
         this.m_book.getFormatTable().setColor((byte)FormulaMapper.biffFuncMap[j], k);
      }
      this.m_book.getFormatTable().useCustom = true;
   }

   private void writeAccess() {
      String str = null;
      if (isBiff7()) {
         str = readString();
      }
      else {
         int i = this.m_bBuf[(this.m_nOffset + 1)] & 0xFF;
         if (i == 0) {
            int j = readShort();
            str = readUnicode(j);
         }
         else {
            str = readString(112).trim();
         }
      }
      this.m_book.getCVData().author = str;
   }

   private void fileSharing() {
      boolean bool = readShort() == 1;
      int i = readShort();
      int j = readByte();
      if (bool) this.m_book.getCVData().readOnlyRecommended = true;
      if (i != 0) this.m_book.getCVData().sharingPassword = i;
      if (j > 0) {
         String str = readString(j);
         if (str != null) this.m_book.getCVData().author = str;
      }
   }

   private final void codePage() {
      this.m_strFileEncoding = CodePages.getCharsetName(readShort());
      if (this.m_strFileEncoding == null)
         this.m_strFileEncoding = CharsetInfo.getDefaultName();
   }

   private void date1904() {
      boolean bool = readShort() == 1;
      this.m_book.getFunctionTable().setDate1904(bool);
   }

   private void precision() {
      boolean bool = readShort() == 0;
      this.m_book.getCVData().setDefaultFlagBit0(bool);
   }

   private final void printGridlines() {
      boolean bool = readShort() == 1;
      this.m_sheet.sheetInfo.setPrintGridlines(bool);
   }

   private void printHeaders() {
      boolean bool = readShort() == 1;
      this.m_sheet.sheetInfo.printHeadings = bool;
   }

   private void header() {
      if (this.m_nRecordLength == 0) return;
      int i = readByte();
      String str = null;
      if (isBiff7()) {
         str = readString(i);
      }
      else {
         skip(1);
         str = readUnicode(i);
      }
      HeaderFooterParser localHeaderFooterParser = this.m_sheet.getAutoFilterFor((byte)0, true);
      localHeaderFooterParser.pictures = this.m_vecUnSupported;
      try {
         localHeaderFooterParser.onMessage(str);
      }
      catch (Exception localException) {
         TFLog.trace(TFLog.Category.CALC, localException.getMessage(), localException);
      }
   }

   private void footer() {
      if (this.m_nRecordLength == 0) return;
      int i = readByte();
      String str = null;
      if (isBiff7()) {
         str = readString(i);
      }
      else {
         skip(1);
         str = readUnicode(i);
      }
      HeaderFooterParser localHeaderFooterParser = this.m_sheet.getAutoFilterFor((byte)1, true);
      localHeaderFooterParser.pictures = this.m_vecUnSupported;
      try {
         localHeaderFooterParser.onMessage(str);
      }
      catch (Exception localException) {
         TFLog.trace(TFLog.Category.CALC, localException.getMessage(), localException);
      }
   }

   private void hcenter() {
      HeaderFooterStore localHeaderFooterStore = this.m_sheet.sheetInfo;
      int i = readShort();
      if (i == 1)
         localHeaderFooterStore.setHorizontallyCentered(true);
      else
         localHeaderFooterStore.setHorizontallyCentered(false);
   }

   private void vcenter() {
      HeaderFooterStore localHeaderFooterStore = this.m_sheet.sheetInfo;
      int i = readShort();
      if (i == 1)
         localHeaderFooterStore.setVerticallyCentered(true);
      else
         localHeaderFooterStore.setVerticallyCentered(false);
   }

   private void leftMargin() {
      double d = readDouble();
      d = Units.inchesToPoints(d);
      this.m_sheet.sheetInfo.setLeftMargin(d);
   }

   private void rightMargin() {
      double d = readDouble();
      d = Units.inchesToPoints(d);
      this.m_sheet.sheetInfo.setRightMargin(d);
   }

   private void topMargin() {
      double d = readDouble();
      d = Units.inchesToPoints(d);
      this.m_sheet.sheetInfo.setTopMargin(d);
   }

   private void bottomMargin() {
      double d = readDouble();
      d = Units.inchesToPoints(d);
      this.m_sheet.sheetInfo.setBottomMargin(d);
   }

   private void wsbool() {
      int i = readShort();
      boolean a = (i & 0x1) == 1;
      boolean b = (i & 0x10) >> 4 == 1;
      boolean c = (i & 0x20) >> 5 == 1;
      boolean d = (i & 0x40) >> 6 == 1;
      boolean e = (i & 0x80) >> 7 == 1;
      boolean f = (i & 0x100) >> 8 == 1;
      boolean g = (i & 0x400) >> 10 == 1;
      boolean h = (i & 0x4000) >> 14 == 1;
      boolean j = (i & 0x8000) >> 15 == 1;
      this.m_sheet.sheetOptions.showAutoBreaks = a;
      this.m_sheet.sheetOptions.dialogSheet = b;
      this.m_sheet.sheetOptions.applyStyles = c;
      this.m_sheet.sheetOptions.rowSumsBelow = d;
      this.m_sheet.sheetOptions.colSumsRight = e;
      this.m_sheet.sheetInfo.setFitToPage(f);
      this.m_sheet.sheetOptions.displayOutlineSymbols = g;
      this.m_sheet.sheetOptions.alternateExpression = h;
      this.m_sheet.sheetOptions.alternateFormula = j;
   }

   private void tabcolor() {
      skip(16);
      short s = (short)readShort();
      if (s != -1) {
         byte b = this.m_FormatMgr.mapToken(s);
         this.m_sheet.tabColor = b;
      }
   }

   private void hyperlink() {
      HlinkRecord localHlinkRecord = new HlinkRecord(this);
      localHlinkRecord.parse();
      this.link = localHlinkRecord.getHyperlink();
   }

   private void screenTip() {
      int i = readShort();
      if (i != 2048) return;
      readShort();
      readShort();
      readShort();
      readShort();
      int j = m_nRecordLength - m_nOffset + 4;
      String str = readString(j);
      this.link.displayName = str.trim();
   }

   private final void txo() throws IOException {
      int i = 0;
      int j = readShort();
      int rotation = readShort();
      skip(6);
      int k = readShort();
      int m = readShort() / 8;
      skip(4);
      int n = (j & 0xE) >> 1;
      n = FormulaMapper.getFlagShift(n);
      int i1 = (j & 0x70) >> 4;
      i1 = FormulaMapper.getRowShift(i1);
      int i2 = (j & 0x200) >> 9;
      boolean bool = i2 == 1;
      RichText localRichText = new RichText();
      localRichText.flags = ((short)rotation);
      localRichText.color = n;
      localRichText.extra = i1;
      localRichText.visible = bool;
      StyleRun[] arrayOfFontRun = new StyleRun[m];
      int i3 = 0;
      while (true) {
         // both CONTINUE records read: the next record is already pending
         if (i3 >= 2) {
            i = 1;
            break;
         }
         readRecord();
         if ((this.m_nRecordType != 60) || (k == 0))
            break;
         if (i3 == 0) {
            localRichText.text = readUnicode(k);
         }
         else {
            int runCount = Math.max(0, Math.min(m, (this.m_nRecordLength + 4 - this.m_nOffset) / 8));
            arrayOfFontRun = new StyleRun[runCount];
            for (int i4 = 0; i4 < runCount; i4++) {
               int i5 = readShort();
               int i6 = readShort();
               if (i6 > 4)
                  i6--;
               skip(4);
               arrayOfFontRun[i4] = new StyleRun((short)i5, (short)i6);
            }
            localRichText.runs = arrayOfFontRun;
         }
         i3++;
      }
      this.m_TxoMap.put(new Integer(this.m_objID), localRichText);
      if (i == 1)
         readRecord();
   }

   private void phoneticGuide() {
      readShort();
      readShort();
      int i = readShort();
      if (i > 0)
         setUnsupport(ContextCode.PHONETIC);
   }

   private void background() throws IOException {
      setUnsupport(ContextCode.BACKGROUND);
      do {
         readRecord();
      }
      while (this.m_nRecordType == 60);
   }

   private final void note() {
      int i = readShort();
      int j = readShort();
      if (!isBiff7()) {
         int k = readShort();
         long l = readShort();
         int m = readShort();
         String str = readUnicode(m);
         CommentInfo2 comment = new CommentInfo2(l, i, j, str);
         if ((k & 0x2) != 2) {
            comment.hidden = true;
         }
         CommentManager localCommentManager = this.m_sheet.getCommentManager();
         IntKey key = CommentManager.keyOf(comment);
         localCommentManager.comments.put(key, comment);
      }
      else {
         readString(readShort());
      }
   }

   private void condfmt12() throws IOException {
      readShort();
      readShort();
      skip(8);
      condfmt();
   }

   private void condfmt() throws IOException {
      if (this.condFmtRuleList == null) {
         this.condFmtRuleList = new ArrayList();
      }
      else {
         this.condFmtRuleList.clear();
      }
      int i = readShort();
      int j = readShort();
      readShort();
      readShort();
      readShort();
      readShort();
      int i2 = readShort();
      SheetRegion localSheetRegion = new SheetRegion();
      for (int i3 = 0; i3 < i2; i3++) {
         int i4 = readShort();
         int i5 = readShort();
         int i6 = readShort();
         int i7 = readShort();
         CellRange localCellRange = new CellRange(i4, i6, i5, i7);
         localSheetRegion.add(localCellRange);
      }
      boolean bool = (j & 0x1) == 1;
      setCurrentCondFmtId((j & 0xFFFE) >> 1);
      setCurrentCondFmtRegionIndex(this.m_sheet.seriesIndex.addKey(localSheetRegion));
      for (int i4 = 0; i4 < i; i4++) {
         readRecord();
         if (this.m_nRecordType == 433) {
            cf();
         }
         else {
            if (this.m_nRecordType != 2170) {
               break;
            }
            cf12();
         }
      }

      List localList = this.m_sheet.seriesIndex.findItemsByGroup(this.currentCondFmtId);
      if (localList != null) {
         Iterator localIterator = localList.iterator();
         while (localIterator.hasNext()) {
            ((SortableItem)localIterator.next()).dirty = bool;
         }
      }
   }

   private void cf() {
      new CFRecord(this, this.m_sheet, getCurrentCondFmtId(), getCurrentCondFmtRegionIndex()).parse();
   }

   private void cfex() {
      new CFExRecord(this, this.m_sheet.seriesIndex).parse();
   }

   private void cf12() {
      new CF12Record(this, this.m_sheet, getCurrentCondFmtId(), getCurrentCondFmtRegionIndex()).parse();
   }

   private final void guts() {
      int i = readShort();
      int j = readShort();
      int k = readShort();
      int m = readShort();
      this.m_sheet.outline.rowGutter = ((short)i);
      this.m_sheet.outline.colGutter = ((short)j);
      this.m_sheet.outline.rowLevels = ((short)k);
      this.m_sheet.outline.colLevels = ((short)m);
   }

   private void font() {
      new FontRecord(this, this.m_fontMap, this.m_fontIndex++).parse();
   }

   private void format() {
      new FormatRecord(this, this.m_formatMap).parse();
   }

   private void xf() {
      new XfRecord(this, this.m_xfMap, this.m_xfIndex++).parse();
   }

   private void useselfs() {
      int i = readShort();
      if (i == 1) this.m_book.useSelfs = true;
   }

   private void window1() {
      skip(8);
      int i = readShort();
      boolean bool1 = (i & 0x8) >> 3 == 1;
      boolean bool2 = (i & 0x10) >> 4 == 1;
      boolean bool3 = (i & 0x20) >> 5 == 1;
      int i1 = readShort();
      int i2 = readShort();
      this.m_book.firstVisibleTab = i2;
      this.m_book.setActiveSheetIndex(i1);
      this.m_book.getCVData().setFormatBit6(bool1);
      this.m_book.getCVData().setFormatBit7(bool2);
      this.m_book.getCVData().setFormatBit8(bool3);
   }

   private void boundSheet() {
      skip(4);
      int i = readByte() & 3;
      int j = readByte() & 15;
      String str = null;
      if (isBiff7()) str = readString();
      else str = readUnicode();
      this.m_book.insertSheet(this.m_nSheetNumber, str);
      this.m_book.getSheet(this.m_nSheetNumber).setSheetName(str);
      if (i != 0) {
         ((CVSheet) this.m_book.getSheet(this.m_nSheetNumber)).hidden = true;
         if (i == 1) {
            this.m_book.getSheet(this.m_nSheetNumber).setVisibility((byte)32);
         }
         else {
            this.m_book.getSheet(this.m_nSheetNumber).setVisibility((byte)48);
         }
      }
      if (j == 6) this.m_book.getSheet(this.m_nSheetNumber).setVisibility((byte)48);
      this.m_nSheetNumber += 1;
   }

   private void uddesc() {
      int i = readShort();
      String str = readUnicode(i);
      ((CVSheet) this.m_book.getSheet(this.m_nSheetNumber - 1)).description = str;
   }

   private void name() {
      NameRecord localNameRecord = new NameRecord(this);
      localNameRecord.parse();
      this.nameList.add(localNameRecord);
   }

   @Override
   public void addName(String name, byte[] formula, int scopeIndex, int options, boolean paramBoolean) {
      DefinedName localDefinedName = new DefinedName(getBook(), name, formula, scopeIndex, (short)options, paramBoolean);
      if ((formula != null) && (formula[3] == 28)) {
         localDefinedName.setFunctionClass(formula[4]);
      }
      if ((localDefinedName.isHiddenName()) && (name.startsWith("_xlfn."))) {
         String functionName = name.substring(6).toUpperCase();
         FunctionSpec localFunctionSpec = FunctionManager.findInfo(-1, functionName);
         boolean bool = (localFunctionSpec != null) && (localFunctionSpec.loadable);
         if (bool) {
            localDefinedName.setName(functionName);
         }
      }
      this.m_nameList.add(localDefinedName);
   }

   private void supbook() {
      SupBookRecord localSupBookRecord = new SupBookRecord(this);
      try {
         localSupBookRecord.parse();
         this.currSupBook = localSupBookRecord.externalBook;
      }
      catch (Exception localException) {
         this.currSupBook = null;
      }
   }

   private void xct() throws IOException {
      int i = 0;
      int j = readShort();
      int k;
      if (!isBiff7()) k = readShort();
      else k = 0;
      if (this.xctSharedFormatStrMgr == null) {
         this.xctSharedFormatStrMgr = new FormatCodeTable(new CellFormatTable());
      }
      CalcBook localCalcBook = new CalcBook();
      if (localCalcBook.xfTable != null) {
         throw new IllegalStateException("format string manager already been set");
      }
      localCalcBook.xfTable = this.xctSharedFormatStrMgr;
      CVSheet localCVSheet = new CVSheet(localCalcBook, k);
      while (i < j) {
         readRecord();
         if (this.m_nRecordType == 90) {
            crn(localCVSheet);
            i++;
            continue;
         }
         // the record just read belongs to the caller's loop
         if (this.currSupBook != null)
            this.currSupBook.putItem(k, localCVSheet);
         return;
      }
      if (this.currSupBook != null) {
         this.currSupBook.putItem(k, localCVSheet);
      }
      readRecord();
   }

   private void crn(CVSheet paramCVSheet) {
      readByte();
      int i = readByte();
      int j = readShort();
      for (int k = 0; m_nOffset < m_nRecordLength + 4; k++) {
         int m = readByte();
         switch (m) {
            case 1:
               double d = Double.longBitsToDouble(readLong());
               paramCVSheet.setCellNumber(j, i + k, Double.valueOf(d).doubleValue(), (short)0);
               break;
            case 2:
               int n = readShort();
               TextWithRuns localTextWithRuns = readUnicodeString(n);
               paramCVSheet.setCellRich(j, i + k, localTextWithRuns, (short)0);
               break;
            case 4:
               int i1 = readShort();
               Object value = i1 == 1 ? Boolean.TRUE : Boolean.FALSE;
               paramCVSheet.setCellBoolean(j, i + k, ((Boolean)value).booleanValue(), (short)0);
               skip(6);
               break;
            case 16:
               int i2 = readShort();
               Integer errorCode = new Integer(i2);
               paramCVSheet.setCellByte(j, i + k, errorCode.byteValue(), (short)0);
               skip(6);
               break;
            case 0:
               skip(8);
               break;
            default:
               break;
         }
      }
   }

   private void externCount(int paramInt) {
      this.m_exSheetIndexList = new ArrayList();
   }

   private void externSheet(int paramInt) {
      ExternSheetRecord localExternSheetRecord = new ExternSheetRecord(this, paramInt);
      localExternSheetRecord.parse();
      if (isBiff7()) {
         this.currSupBook = localExternSheetRecord.externalBook;
         this.bookSupBookList.add(this.currSupBook);
         int i = localExternSheetRecord.externSheetIndex;
         if (this.m_exSheetIndexList == null) {
            this.m_exSheetIndexList = new ArrayList();
         }
         this.m_exSheetIndexList.add(new Integer(i));
         this.m_FormulaParser.refIndexes = this.m_exSheetIndexList;
      }
   }

   private void externName(int paramInt) {
      if (this.currSupBook == null) return;
      ExternNameRecord localExternNameRecord = new ExternNameRecord(this, this.currSupBook);
      localExternNameRecord.parse();
      String str = localExternNameRecord.externCode;
      if (str == null) return;
      putOle("LNK" + str);
   }

   private void country() {
      readShort();
      this.m_book.countryCode = readShort();
   }

   private void sst() throws IOException {
      skip(4);
      int i = readInt();
      this.m_book.sharedStrings.resize(i);
      for (int j = 0; j < i; j++) {
         if (isNotEOF())
            readRecord();
         TextWithRuns localTextWithRuns = read(readShort(), readByte());
         this.m_book.sharedStrings.set(j, localTextWithRuns);
      }
   }

   private void iteration() {
      boolean bool = readShort() == 1;
      this.m_book.getCVData().setOptionBit2(bool);
   }

   private void calcMode() {
      byte b = (byte)readShort();
      if (b == -1) b = 2;
      this.m_book.getCVData().setOptionMode(b);
   }

   private void calcCount() {
      short s = (short)readShort();
      this.m_book.getCVData().setOptionValue(s);
   }

   private void delta() {
      double d = readDouble();
      this.m_book.getCVData().precision = d;
   }

   private void refMode() {
      boolean bool = readShort() == 0;
      this.m_book.getCVData().setOptionBit3(bool);
   }

   private void saverecalc() {
      boolean bool = readShort() == 1;
      this.m_book.getCVData().recalcBeforeSave = bool;
   }

   private void horizontalPageBreaks() {
      int i = readShort();
      PageLayout layout = this.m_sheet.getPrintPage();
      if (layout == null) {
         return;
      }
      for (int j = 0; j < i; j++) {
         int k = readShort();
         int m = readShort();
         int n = readShort();
         SheetRange localSheetRange = new SheetRange(k, m, n);
         layout.apply(this.m_sheet, localSheetRange, true);
      }
   }

   private void verticalPageBreaks() {
      int i = readShort();
      PageLayout layout = this.m_sheet.getPageLayout();
      if (layout == null) {
         return;
      }
      for (int j = 0; j < i; j++) {
         int k = readShort();
         int m = readShort();
         int n = readShort();
         SheetRange localSheetRange = new SheetRange(k, m, n);
         layout.apply(this.m_sheet, localSheetRange, false);
      }
   }

   private void setup() {
      int i = readShort();
      int j = readShort();
      int k = readShort();
      int m = readShort();
      int n = readShort();
      int i1 = readShort();
      int i2 = readShort();
      int i3 = readShort();
      double d1 = readDouble();
      double d2 = readDouble();
      int i4 = readShort();

      HeaderFooterStore localHeaderFooterStore = this.m_sheet.sheetInfo;
      localHeaderFooterStore.fitWidth = ((short)m);
      localHeaderFooterStore.fitHeight = ((short)n);
      if ((i1 & 0x1) == 1)
         localHeaderFooterStore.setLeftToRight(true);
      else
         localHeaderFooterStore.setLeftToRight(false);
      if ((i1 & 0x4) != 4) {
         localHeaderFooterStore.printerSettingsValid = true;
         PaperSize[] arrayOfPaperSize = HeaderFooterStore.PAPER_SIZES;
         for (int i5 = 0; i5 < arrayOfPaperSize.length; i5++) {
            if (arrayOfPaperSize[i5].code == (byte)i) {
               localHeaderFooterStore.setPaperSize((short)i);
               break;
            }
         }
         if ((i1 & 0x2) == 2)
            localHeaderFooterStore.setLandscape(false);
         else
            localHeaderFooterStore.setLandscape(true);
         localHeaderFooterStore.scale = ((short)(j <= 0 ? 100 : j));
         localHeaderFooterStore.resolution = ((short)i2);
         localHeaderFooterStore.verticalResolution = ((short)i3);
         localHeaderFooterStore.copies = ((short)i4);
      }
      else {
         localHeaderFooterStore.printerSettingsValid = false;
      }
      if ((i1 & 0x8) == 8)
         localHeaderFooterStore.setBlackAndWhite(true);
      else
         localHeaderFooterStore.setBlackAndWhite(false);
      if ((i1 & 0x10) == 16)
         localHeaderFooterStore.draft = true;
      else
         localHeaderFooterStore.draft = false;
      if ((i1 & 0x80) == 128)
         localHeaderFooterStore.firstPageNumber = ((short)k);
      if ((i1 & 0x20) == 32) {
         if ((i1 & 0x200) == 512)
            localHeaderFooterStore.setCommentsMode((short)8192);
         else
            localHeaderFooterStore.setCommentsMode((short)4096);
      }
      int i6 = i1 & 0xC00;
      if (i6 != 0)
         localHeaderFooterStore.options = ((short)((short)i6 | localHeaderFooterStore.options));
      localHeaderFooterStore.setHeaderMargin(Units.inchesToPoints(d1));
      localHeaderFooterStore.setFooterMargin(Units.inchesToPoints(d2));
   }

   private void protect() {
      boolean bool = readShort() == 1;
      this.m_sheet.sheetProtection.setEnabled(bool);
   }

   private void scenProtect() {
   }

   private void objProtect() {
   }

   private void featheadr() {
      readShort();
      readShort();
      skip(8);
      int i = readShort();
      readByte();
      int j = readInt();
      if ((i == 2) && (j == -1)) {
         int k = readInt();
         this.m_sheet.sheetProtection.setIndex(k);
      }
   }

   private void feat() {
      skip(12);
      int i = readShort();
      if (i == 2)
         setUnsupport(ContextCode.PROTECTED_RANGE);
   }

   private void password() {
      int i = readShort();
      String str = Integer.toString(i);
      this.m_sheet.sheetProtection.setName(str, true);
   }

   private void defColWidth() {
      short s = (short)readShort();
      ((ColumnList) this.m_sheet.getColumnModel()).setUnitSize(s);
   }

   private void sort() {
   }

   private void filterMode() {
   }

   private void autofilterInfo() {
      int i = readShort();
      try {
         this.m_sheet.selectionModel = createAutoFilterManager(i);
      }
      catch (Throwable localThrowable) {
      }
   }

   protected FilterCondition createAutoFilterManager(int columnCount) {
      return new FilterCondition(this.m_sheet, columnCount);
   }

   private void autofilter() {
      int i = readShort();
      int j = readShort();
      FilterCondition localFilterCondition = this.m_sheet.selectionModel;
      if (localFilterCondition == null)
         return;
      ColumnFilter localColumnFilter = localFilterCondition.getColumn(i);
      boolean and = (j & 0x3) == 3;
      localColumnFilter.and = and;
      String str1 = null;
      String str2 = null;
      if ((j & 0x10) == 16) {
         localColumnFilter.setState((j & 0x20) == 0x20, (j & 0x40) == 0x40, (j & 0xFF80) >> 7);
      }
      else {
         Object value1 = null;
         Object value2 = null;
         int k = 0;
         int m = 0;
         int n = 0;
         int i1 = 0;
         int i2 = 0;
         int i3 = 0;
         for (int i4 = 0; i4 < 2; i4++) {
            int i5 = readByte();
            if (i4 == 0) {
               k = readByte();
               i2 = i5;
            }
            else {
               m = readByte();
               i3 = i5;
            }
            String str3 = null;
            Object value;
            switch (i5) {
               case 0:
                  skip(8);
                  value = null;
                  break;
               case 2:
                  double d3 = readRK();
                  value = new Double(d3);
                  str3 = value.toString();
                  skip(4);
                  break;
               case 4:
                  double d4 = readDouble();
                  if (d4 % 1.0D == 0.0D)
                     value = new Integer((int)d4);
                  else
                     value = new Double(d4);
                  str3 = value.toString();
                  break;
               case 6:
                  skip(4);
                  int i7 = readByte();
                  if (i4 == 0)
                     n = i7;
                  else
                     i1 = i7;
                  skip(3);
                  value = null;
                  break;
               case 8:
                  boolean bool = readByte() == 0;
                  int b = readByte();
                  if (bool)
                     value = new ErrorCode((byte)b);
                  else
                     value = b == 1 ? Boolean.TRUE : Boolean.FALSE;
                  skip(6);
                  break;
               default:
                  value = null;
                  break;
            }
            if (i4 == 0) {
               str1 = str3;
               value1 = value;
            }
            else {
               value2 = value;
               str2 = str3;
            }
         }
         if (n != 0) {
            String str4 = read(n, readByte()).text;
            str1 = str4;
            value1 = str4;
         }
         if (i1 != 0) {
            String str5 = read(i1, readByte()).text;
            str2 = str5;
            value2 = str5;
         }
         if ((i2 != 0) && (i3 != 0))
            localColumnFilter.setControlFull(createFilterItem(str1, value1, (byte)k), (byte)k, and, createFilterItem(str2, value2, (byte)m), (byte)m);
         else if (i2 != 0)
            localColumnFilter.setControl(createFilterItem(str1, value1, (byte)k), (byte)k);
      }
   }

   private NamedValue createFilterItem(String str, Object obj, byte i) {
      if (str == null) return (i == 2) ? ColumnFilter.BLANKS : ColumnFilter.NON_BLANKS;
      return new NamedValue(str, obj);
   }

   private void dimension() {
      int i = 0;
      int j = 0;
      if (isBiff7()) {
         i = readShort();
      }
      else {
         i = readInt();
      }
      if (isBiff7()) {
         j = readShort();
      }
      else {
         j = readInt();
      }
      readShort();
      readShort();
      if (j != 65535)
         j--;
      if ((j < i) ||
         (this.m_sheet.getLastRow() != -1))
         return;
      this.m_sheet.setRowRange(i, j);
   }

   private void defaultRowHeight() {
      int i = readShort();
      boolean bool1 = (i & 0x1) == 1;
      boolean bool2 = (i & 0x2) >> 1 == 1;
      int j = readShort();
      this.m_sheet.setDefaultHeight((short)j);
      this.m_sheet.customDefaultRowHeight = bool1;
      this.m_sheet.thickBottom = bool2;
   }

   private void colInfo() {
      OutlineRange cellformatTmp;
      int i = readCol();
      int j = readCol();
      if (j > 255) {
         j = 255;
      }
      int k = readShort();
      short s1 = (short)readShort();
      s1 = FormulaMapper.adjustRowOffset(s1);
      int i1 = readByte();
      boolean bool1 = (i1 & 0x1) == 1;
      boolean bool2 = (i1 & 0x2) == 2;
      boolean bool3 = (i1 & 0x4) == 4;
      int i2 = readByte();
      int i3 = i2 & 0x7;
      boolean bool4 = (i2 & 0x10) >> 4 == 1;
      if ((bool1) && (k == 0)) {
         k = (int)(((ColumnList) this.m_sheet.getColumnModel()).getDefaultWidth() * 256.0D);
      }
      int i5 = (int)(k * ((ColumnList) this.m_sheet.getColumnModel()).baseSize / 256.0D + 0.5D);
      cellformatTmp = createColInfo(i, j, (short)i5, s1);
      cellformatTmp.setHidden(bool1);
      if (k != (int)(((ColumnList) this.m_sheet.getColumnModel()).getDefaultWidth() * 256.0D)) {
         cellformatTmp.usesDefaultSize = false;
      }
      cellformatTmp.setCustomWidth(bool2, true);
      cellformatTmp.setBestFit(bool3);
      cellformatTmp.setOutlineLevel((byte)i3);
      cellformatTmp.setCollapsed(bool4);
      ((ColumnList) this.m_sheet.getColumnModel()).insertSpan(cellformatTmp);
      if (i < this.m_nMinCol) {
         this.m_nMinCol = i;
      }
      if (j > this.m_nMaxCol) {
         this.m_nMaxCol = j;
      }
   }

   protected OutlineRange createColInfo(int firstCol, int lastCol, short width, short xfIndex) {
      return new OutlineRange(firstCol, lastCol, width, xfIndex);
   }

   private void row() {
      boolean loadedNow = false;
      this.count += 1;
      if ((this.count > CalcMemoryManager.START_ROW) && (this.count % 50 == 0) && (!this.memoryManager.isEnoughParsingMemory())) {
         throw new OutOfMemoryError();
      }
      int i = readRow();
      int j = readCol();
      int k = readCol();
      int m = readShort();
      skip(4);
      int n = readByte();
      int i1 = n & 0x7;
      boolean bool2 = (n & 0x10) >> 4 == 1;
      boolean bool3 = (n & 0x20) >> 5 == 1;
      boolean bool4 = (n & 0x40) >> 6 == 1;
      boolean bool5 = (n & 0x80) >> 7 == 1;
      skip(1);
      short s1 = (short)readShort();
      short rt = (short)(s1 & 0xFFF);
      int i2 = (s1 & 0x1000) >> 12 == 1 ? 1 : 0;
      int i3 = (s1 & 0x2000) >> 13 == 1 ? 1 : 0;
      Cell localRow = (Cell) this.m_sheet.createRow((short) m, (short) i1, bool5);
      localRow.setHeight((short)m);
      localRow.setHidden(bool3);
      localRow.setOutlineLevel((byte)i1);
      localRow.setCollapsed(bool2);
      localRow.setCustomHeight(bool4);
      localRow.setFlag(0x100, i2 != 0);
      localRow.setFlag(0x200, i3 != 0);
      if (bool5)
         localRow.setFormatIndex(FormulaMapper.adjustRowOffset(rt));
      this.m_sheet.setCell(i, localRow);
      if (bool3) {
         this.hiddenRowCount += 1;
         if (i >= this.m_sheet.getTopRow()) this.hiddenRowCountFromTopRow += 1;
      }
      if (i - this.hiddenRowCount >= 30) {
         Boolean alreadyLoaded = (Boolean)this.loadCalledMap.get(this.m_sheet.getSheetIndex());
         if (alreadyLoaded == null || !alreadyLoaded.booleanValue()) {
            this.m_book.notifyCellChanged(this.m_sheet.getSheetIndex(), i);
            this.loadCalledMap.put(this.m_sheet.getSheetIndex(), Boolean.valueOf(true));
            loadedNow = true;
         }
      }
      if (this.m_sheet.getSheetIndex() == this.m_book.getActiveSheetIndex() && i - this.hiddenRowCountFromTopRow >= this.m_sheet.getTopRow() + 30) {
         if (loadedNow)
            this.loadedPrevEditingArea = true;
         else if (!this.loadedPrevEditingArea) {
            this.m_book.notifyCellChanged(this.m_sheet.getSheetIndex(), i);
            this.loadedPrevEditingArea = true;
         }
      }
   }

   private void label() {
      int i = readRow();
      int j = readCol();
      int k = readShort();
      int i2 = readShort();
      String str = null;
      if (isBiff7())
         str = readString(i2);
      else {
         str = readUnicode(i2);
      }
      setCellData(i, j, (short)k, str);
   }

   private void rstring() {
      int i = readRow();
      int j = readCol();
      int k = readShort();
      String str = null;
      if (isBiff7()) {
         int m = readShort();
         str = readString(m);
         int i1 = readByte();
         StyleRun[] arrayOfFontRun = new StyleRun[i1];
         CVEncodedString localCVEncodedString = new CVEncodedString(str, this.m_strFileEncoding);
         for (int i2 = 0; i2 < i1; i2++) {
            int i3 = readByte();
            i3 = localCVEncodedString.toUnicodePosition(i3);
            int i4 = readByte();
            if (i4 > 4)
               i4--;
            arrayOfFontRun[i2] = new StyleRun((short)i3, (short)i4);
         }
         setCellData(i, j, (short)k, this.m_book.addSharedString(str));
      }
      else {
         int m = readShort();
         int i1 = readByte();
         try {
            TextWithRuns localTextWithRuns = read(m, i1);
            setCellData(i, j, (short)k, this.m_book.sharedStrings.add(localTextWithRuns));
         }
         catch (RuntimeException localIOException) {
            TFLog.trace(TFLog.Category.CALC, localIOException.getMessage(), localIOException);
         }
      }
   }

   private void labelSst() {
      int i = readRow();
      int j = readCol();
      int k = readShort();
      int m = readInt();
      setCellData(i, j, (short)k, m);
   }

   private void number() {
      int i = readRow();
      int j = readCol();
      int k = readShort();
      double d = readDouble();
      setCellData(i, j, (short)k, d);
   }

   private void rk() {
      int i = readRow();
      int j = readCol();
      int k = readShort();
      double d = readRK();
      setCellData(i, j, (short)k, Double.valueOf(d).doubleValue());
   }

   private void mulrk() {
      int i = readShort(this.m_nRecordLength + 2);
      int j = readRow();
      int k = readCol();
      int cellCount = Math.min(i - k + 1, (this.m_nRecordLength + 2 - this.m_nOffset) / 6);
      for (int m = 0; m < cellCount; m++) {
         int n = readShort();
         double d = readRK();
         setCellData(j, k + m, (short)n, Double.valueOf(d).doubleValue());
      }
   }

   private void blank() {
      int i = readRow();
      int j = readCol();
      int k = readShort();
      setCellData(i, j, (short)k);
   }

   private void mulblank() {
      int i = readShort(this.m_nRecordLength + 2);
      int j = readRow();
      int k = readCol();
      Row localRow = this.m_sheet.createRowInfo(j);
      int cellCount = Math.min(i - k + 1, (this.m_nRecordLength + 2 - this.m_nOffset) / 2);
      for (int i1 = 0; i1 < cellCount; i1++) {
         int m = readShort();
         setCellData(localRow, j, k + i1, (short)m);
      }
   }

   protected void table() throws IOException {
      readRecord();
   }

   protected void array() throws IOException {
      readShort();
      readShort();
      readByte();
      readByte();
      readByte();
      skip(1);
      readInt();
      readRecord();
   }

   protected void formula() throws IOException {
      this.m_formulaRow = readRow();
      this.m_formulaCol = readCol();
      int i = readShort();
      this.m_formulaIndexXf = FormulaMapper.adjustRowOffset((short)i);
      long l = readLong();
      switch (ValueToken.decodeType(l)) {
         case -1:
         case 0:
            this.m_sheet.setCellFormat(this.m_formulaRow, this.m_formulaCol, (short)this.m_formulaIndexXf, true);
            break;
         case 1:
         case 17:
         case 33:
            double d = Double.longBitsToDouble(l);
            this.m_sheet.setCellNumber(this.m_formulaRow, this.m_formulaCol, d, (short)this.m_formulaIndexXf);
            break;
         case 3:
            boolean bool = ValueToken.decodeBoolean(l);
            this.m_sheet.setCellBoolean(this.m_formulaRow, this.m_formulaCol, bool, (short)this.m_formulaIndexXf);
            break;
         case 4:
            byte b = ValueToken.decodeByteValue(l);
            this.m_sheet.setCellByte(this.m_formulaRow, this.m_formulaCol, b, (short)this.m_formulaIndexXf);
            break;
         default:
            break;
      }
      readRecord();
   }

   protected void string() {
      String str = null;
      if (isBiff7())
         str = readString(readShort());
      else
         str = readUnicode(readShort());
      int i = this.m_book.addSharedString(str);
      this.m_sheet.setSharedString(this.m_formulaRow, this.m_formulaCol, i, (short)this.m_formulaIndexXf);
   }

   protected void shrfmla() throws IOException {
      readShort();
      readShort();
      readByte();
      readByte();
      skip(2);
      readRecord();
   }

   private void boolErr() {
      int i = readRow();
      int j = readCol();
      int k = readShort();
      int m = readByte();
      int n = readByte();
      if (n == 0)
         setCellData(i, j, (short)k, m != 0);
      if (n == 1)
         setCellData(i, j, (short)k, (byte)m);
   }

   private void pane() {
      int i = readShort();
      int j = readShort();
      int k = readShort();
      int m = readShort();
      int n = readShort();
      if (this.m_sheet.isFrozen()) {
         i += (i == 0 ? 0 : this.m_sheet.getLeftCol());
         j += (j == 0 ? 0 : this.m_sheet.getTopRow());
      }
      this.m_sheet.frozenCol = i;
      this.m_sheet.frozenRow = j;
      this.m_sheet.rowTop = k;
      this.m_sheet.colLeft = (i != 0 ? m : 0);
      this.m_sheet.activePane = ((short)n);
   }

   private void scl() {
      int i = readShort();
      int j = readShort();
      this.m_sheet.setZoom((float)i / j);
   }

   private void window2() {
      int i = readShort();
      boolean bool1 = (i & 0x1) == 1;
      boolean bool2 = (i & 0x2) >> 1 == 1;
      boolean bool3 = (i & 0x4) >> 2 == 1;
      boolean bool4 = (i & 0x8) >> 3 == 1;
      boolean bool5 = (i & 0x10) >> 4 == 1;
      boolean bool6 = (i & 0x20) >> 5 == 1;
      boolean bool7 = (i & 0x40) >> 6 == 1;
      boolean bool8 = (i & 0x80) >> 7 == 1;
      boolean bool9 = (i & 0x100) >> 8 == 1;
      boolean bool10 = (i & 0x200) >> 9 == 1;
      boolean bool11 = (i & 0x400) >> 10 == 1;
      boolean bool12 = (i & 0x800) >> 11 == 1;
      this.m_sheet.onVisibleChanged(bool12);
      if (bool12) {
         this.m_sheet.setZoom(1.0F);
         if (!this.m_sheet.normalZoomSet) this.m_sheet.restoreNormalZoom = true;
      }
      int j = readRow();
      int k = readCol();
      if ((!bool6) && (bool2)) {
         byte b = isBiff7() ? this.m_book.getFormatTable().findClosestIndex(new java.awt.Color(readRGB())) : this.m_FormatMgr.mapToken(readInt());
         this.m_sheet.gridlineColor = b;
      }
      else if (!isBiff7()) {
         readInt();
      }
      if (!isBiff7()) {
         int m = readShort();
         if (m > 0)
            this.m_sheet.zoomFactor2 = (m / 100.0F);
         m = readShort();
         if (m > 0) this.m_sheet.zoomFactor = (m / 100.0F);
      }
      this.m_sheet.resetFlags();
      this.m_sheet.setTopRowRaw(j);
      this.m_sheet.setLeftColRaw(k);
      this.m_sheet.onHeaderChanged(bool1);
      this.m_sheet.setShowGridlines(bool2);
      this.m_sheet.setShowHeaders(bool3);
      this.m_sheet.setShowGrid(bool4);
      this.m_sheet.setShowZeros(bool5);
      if (bool6)
         this.m_sheet.flags2 |= 0x80;
      else
         this.m_sheet.flags2 &= ~0x80;
      this.m_sheet.setRightToLeft(bool7);
      this.m_sheet.setShowOutline(bool8);
      if (bool9)
         this.m_sheet.flags2 |= 0x8000;
      else
         this.m_sheet.flags2 &= ~0x8000;
      this.m_sheet.selected = bool10;
      if (bool11)
         this.m_sheet.flags2 |= 0x1000;
      else
         this.m_sheet.flags2 &= ~0x1000;
   }

   private void selection() {
      short s1 = (short)readByte();
      if (this.m_sheet.activePane != s1) return;
      int i = readRow();
      int j = readCol();
      skip(2);
      int k = readShort();
      Selection2 localCellSelection = this.m_sheet.getSelection();
      localCellSelection.setActiveCell(i, j);
      localCellSelection.sheet = this.m_book.formulaInfo.indexOfRef(this.m_sheet.getSheetIndex(), this.m_sheet.getSheetIndex());
      for (int m = 0; m < k; m++) {
         int n = readRow();
         int i2 = readRow();
         int i1 = readByte();
         int i3 = readByte();
         if (i2 >= 16383) i2 = 65535;
         localCellSelection.setRangeWithFlagsAt(m, false, n, false, i1, false, i2, false, i3);
      }
      this.m_sheet.setSelection(localCellSelection);
   }

   private void standardWidth() {
      int i = readShort();
      ((ColumnList) this.m_sheet.getColumnModel()).setStandardWidth(i / 256.0D);
   }

   private void mergeCells() {
      int i = readShort();
      int j = this.m_sheet.mergedRanges.count;
      this.m_sheet.mergedRanges.expand(i);
      for (int k = 0; k < i; k++) {
         int n = readRow();
         int i2 = readRow();
         int i1 = readCol();
         int i3 = readCol();

         if ((n == 0) && (i2 == 65535)) {
            int i4 = this.m_sheet.getFirstRow();
            int i5 = this.m_sheet.getLastRow();
            for (int i6 = i3; i6 >= i1; i6--) {
               setMergedCol(((ColumnList) this.m_sheet.getColumnModel()).findSpan(i6));
               for (int i7 = i4; i7 <= i5; i7++)
                  if (this.m_sheet.isCellNull(i7, i6)) {
                     setMergedCell(i7, i6);
                  }
            }
         }
         else if ((i1 == 0) && (i3 == 255)) {
            for (int i6 = i2; i6 >= n; i6--) {
               Row localRow = this.m_sheet.getRow(i6);
               setMergedRow(localRow);
               int i7 = localRow.firstIndex();
               short s1 = (short) localRow.lastIndex();
               for (; i7 <= s1; i7++)
                  if (this.m_sheet.isCellNull(i6, i7)) {
                     setMergedCell(i6, i7);
                  }
            }
         }
         else {
            for (int i6 = i2; i6 >= n; i6--)
               for (int i7 = i3; i7 >= i1; i7--) {
                  setMergedCell(i6, i7);
               }
         }
         CellRange localCellRange = new CellRange(n, i1, i2, i3);
         this.m_sheet.mergedRanges.ranges[(j + k)] = localCellRange;
      }
   }

   private static CellFormat createEmptyCellFormat() {
      return new CellFormat((short)0, (short)0, 0, 0, false, (byte)0, (short)0, false, false,
         (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, false, false, false, 0);
   }

   private short getMergedCellFormatIndex(int xfIndex) {
      CellFormat localCellFormat = (CellFormat)this.m_book.styleSheet.get(xfIndex);
      // the merged cell takes every part of the cell's format (copy() leaves locked and borderInfo unset)
      this.tmpCellFormat = localCellFormat.copy();
      this.tmpCellFormat.setLockedBit(true);
      Short localShort = (Short)this.cfIndexMap.get(this.tmpCellFormat);
      short i;
      if (localShort != null) {
         i = localShort.shortValue();
      }
      else {
         i = (short)this.m_book.styleSheet.add(this.tmpCellFormat);
         this.cfIndexMap.put(this.tmpCellFormat, Short.valueOf(i));
         this.tmpCellFormat = createEmptyCellFormat();
      }
      return i;
   }

   private void setMergedRow(Row paramRow) {
      int i = paramRow.getFormatIndex();
      short s1 = getMergedCellFormatIndex(i);
      paramRow.setFormatIndex(s1);
   }

   private void setMergedCol(OutlineRange cvrw) {
      int i = cvrw.getFormatIndex();
      short s1 = getMergedCellFormatIndex(i);
      cvrw.setFormatIndex(s1);
   }

   private void setMergedCell(int row, int col) {
      int i = this.m_sheet.getCellFormatIndex(row, col);
      short s1 = getMergedCellFormatIndex(i);
      this.m_sheet.setCellFormat(row, col, s1, true);
   }

   private void bookBof() throws IOException {
      readRecord();
      if (this.m_nRecordType == 2057) {
         readShort();
         readShort();
      }
   }

   private void bookExt() {
      readShort();
      readShort();
      skip(8);
      int i = readInt();
      this.m_book.getCVData().bookExtFlags = readInt();
      if (i == 21) {
         readByte();
      }
   }

   private void sheetBof() {
      readShort();
      if (readShort() == 32) {
         chartBof(false);
      }
   }

   private boolean chartSheet() {
      boolean bool = true;
      skip(2);
      int i = readShort();
      if (i != 32 && i != 32768) {
         bool = false;
      }
      else {
         this.m_sheet.setType((byte)2);
         chartBof(true);
      }
      return bool;
   }

   protected void chartBof(boolean isChartSheet) {
      newChartParser();
      if (isBiff7()) {
         ChartDocument localChartDocument = this.m_ChartParser.parse(this.m_istream, this.m_decryptSource);
         this.m_chartShape.setShapeData((Duplicable)localChartDocument);
         this.m_sheet.getShapeContainer().addShape(this.m_chartShape);
      }
      else {
         this.m_chartShape = (CVHostControlShape)this.m_sheet.createShape(201, false, false);
         this.m_HostCtrlMap.put(new Integer(this.m_objID), this.m_chartShape);
         this.m_ChartParser.setChartShapeOBJID(this.m_objID);
         ChartDocument localChartDocument = this.m_ChartParser.parse(this.m_istream, this.m_decryptSource);
         if (!(localChartDocument instanceof Duplicable)) {
            throw new IllegalStateException("\ucc28\ud2b8 \ubaa8\ub378\uc758 \uad6c\uc131\uc774 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
         }
         this.m_chartShape.setChartData(localChartDocument.chartSettings);
         this.m_chartShape.setShapeData((Duplicable)localChartDocument);
         if (isChartSheet) {
            // a chart sheet without axis groups gets a default column chart
            if (localChartDocument.groups.size() <= 0) {
               ChartGroup2 localChartGroup = new ChartGroup2(localChartDocument);
               LegendRecord localChartSettingsRecord = new LegendRecord((short)1, (short)1, (short)1, true, false, false);
               localChartGroup.setLabel((byte)0, new ChartGroup(localChartDocument, (short)0, localChartSettingsRecord, new ChartSettingsRecord(false)));
               localChartGroup.setLabel((byte)1,
                  new ChartGroup(localChartDocument, (short)1, new ValueRangeRecord(),
                  new ChartAxis((short)1)));
               ChartSeries series = new ChartSeries(localChartDocument);
               ChartTypeOptionsRecord localChartTypeOptionsRecord = new ChartTypeOptionsRecord((short)0,
                  (short)150, (short)0);
               localChartTypeOptionsRecord.setFlag1(false);
               series.setChartType(localChartTypeOptionsRecord);
               localChartGroup.addSeries(series);
               localChartDocument.addGroup(localChartGroup);
            }
            this.m_sheet.onChartChanged(localChartDocument);
            CVHostControlShape localChartShape = this.m_chartShape;
            assert localChartShape.getShapeData() != null : "\ucc28\ud2b8 \ubaa8\ub378\uc774 \uc124\uc815\ub418\uc5b4 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
            this.m_sheet.hostControlShape = localChartShape;
         }
      }
      this.m_vecUnSupported.addAll(this.m_ChartParser.getUnSupportedList());
   }

   protected void newChartParser() {
      this.m_ChartParser = new CVCalcChartParser(this.session, this.m_sheet, isBiff7());
   }

   private void obj() {
      if (isBiff7()) {
         readInt();
         int i = readShort();
         readShort();
         int i2 = readShort();
         int i3 = readShort();
         int i4 = readShort();
         int i5 = readShort();
         int i6 = readShort();
         int i7 = readShort();
         int i8 = readShort();
         int i9 = readShort();
         int i10 = readShort();
         skip(8);
         boolean bool = (i2 & 0x1) == 1;
         readByte();
         readByte();
         readByte();
         readByte();
         readByte();
         readByte();
         readByte();
         readByte();
         if (i == 5) {
            this.m_chartShape = (CVHostControlShape)this.m_sheet.createShape(201, false, false);
            CellAnchor localCellAnchor = new CellAnchor(i5, i6, i3, i4, i9, i10, i7, i8);
            ShapeBounds localShapeBounds = new ShapeBounds(localCellAnchor);
            this.m_chartShape.setBounds(localShapeBounds);
         }
         else if (i == 8) {
            this.m_clipartShape = (CVAutoShape)this.m_sheet.createShape(75, false, false);
            CellAnchor localCellAnchor = new CellAnchor(i5, i6, i3, i4, i9, i10, i7, i8);
            ShapeBounds localShapeBounds = new ShapeBounds(localCellAnchor);
            this.m_clipartShape.setBounds(localShapeBounds);
            this.m_sheet.getShapeContainer().addShape(this.m_clipartShape);
            this.m_clipartShape.setSelected(bool);
         }
      }
      else {
         readShort(this.m_nOffset - 2);
         readShort();
         readShort();
         int k = readShort();
         this.m_objID = readShort();
         this.m_ObjIDQueue.offer(this.m_objID);
         int m = readShort();
         skip(12);
         if (k == 20) {
            FilterCondition localFilterCondition = this.m_sheet.selectionModel;
            if (localFilterCondition != null) {
               CVHostControlShape localCVHostControlShape = (CVHostControlShape)this.m_sheet.createShape(201, false, false);
               this.m_HostCtrlMap.put(new Integer(this.m_objID), localCVHostControlShape);
               if (localFilterCondition.shapes == null) {
                  localFilterCondition.shapes = new ArrayList();
               }
               localFilterCondition.shapes.add(localCVHostControlShape);
            }
         }
         int n = this.m_nRecordLength - this.m_nOffset + 4;
         byte[] arrayOfByte = new byte[n];
         System.arraycopy(this.m_bBuf, this.m_nOffset, arrayOfByte, 0, n);
         RecordScanner localRecordScanner = new RecordScanner(arrayOfByte, getFormulaParser());
         String str = localRecordScanner.sheetCode;
         if (str != null && (str.equals("00000000") || !putOle("MBD" + str))) {
            arrayOfByte = null;
            k = 8;
         }
         if (localRecordScanner.encrypted) {
            byte[] arrayOfMacro = localRecordScanner.decrypted;
            this.m_macroFormulaMap.put(new Integer(this.m_objID), arrayOfMacro);
         }
         DocumentHeader localDocumentHeader = new DocumentHeader((short)k, (short)m, arrayOfByte);
         this.m_objMap.put(new Integer(this.m_objID), localDocumentHeader);
      }
   }

   private boolean putOle(String entryName) {
      WritableStorageEntry localWritableStorageEntry = (WritableStorageEntry)this.m_book.storage;
      if (localWritableStorageEntry == null) {
         localWritableStorageEntry = (WritableStorageEntry)PoiOleFileSystemLoader.createFileSystem().getRoot();
         this.m_book.storage = localWritableStorageEntry;
      }
      Entry localEntry = this.storage.getEntry(entryName);
      boolean bool;
      if (localEntry != null) {
         if (localEntry.isStream()) {
            localWritableStorageEntry.copyStreamFrom((StreamEntry)localEntry);
         }
         else {
            localWritableStorageEntry.copyStorageFrom((StorageEntry)localEntry);
         }
         bool = true;
      }
      else {
         bool = false;
      }
      return bool;
   }

   private void msoDrawingGroup() throws IOException {
      int i = readInt(this.m_nOffset + 4) + 8;
      this.m_MsoDrawingGroup = new MsoDrawingGroup(this.session.createOutputStream());
      this.m_MsoDrawingGroup.addByte(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
      while (i > this.m_MsoDrawingGroup.getSize()) {
         readRecord();
         this.m_MsoDrawingGroup.addByte(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
      }
      this.recordConverter = new CVRecordConverter(this.session);
      ShapeConverter localShapeConverter = new ShapeConverter(this.recordConverter);
      RoBinary localRoBinary = this.m_MsoDrawingGroup.getBinary();
      MContainer localMContainer = new RecordReader(localRoBinary.openStream(), localRoBinary, this.session).readContainer();
      localShapeConverter.convertShapes(localMContainer, this.m_book);
      CVFilterUtility.initBlips(localMContainer, this.m_book);
   }

   private void msoDrawing() {
      if (this.m_MsoDrawing == null) {
         int i = readInt(this.m_nOffset + 4) + 8;
         this.m_MsoDrawing = new MsoDrawing(i);
      }
      this.m_MsoDrawing.addByte(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
   }

   private void conti() {
      if ((isBiff7()) ||
         ((this.m_previousRecordType != 236) &&
         (this.m_previousRecordType != 93) &&
         (this.m_previousRecordType != 438) &&
         (this.m_previousRecordType != 2057)))
         return;
      msoDrawing();
   }

   private void imData() throws IOException {
      int i = readShort();
      readShort();
      byte[] arrayOfByte = getImageData(readInt());
      if (i == 2) {
         i = 5;
         TFLog.trace(TFLog.Category.CALC, "[CALC::CVXlsoLoader] imData : WMF_CLIPBOARD");
         this.m_sheet.getShapeContainer().removeShape(this.m_clipartShape);
      }
      else if (i == 9) {
         i = 6;
         TFLog.trace(TFLog.Category.CALC, "[CALC::CVXlsoLoader] imData : BMP_CORE");
      }
      if (this.m_clipartShape != null) {
         int m = this.m_book.pictureTable.indexOfPicture(new TFPicture(RoBinary.wrap(arrayOfByte), i));
         BlipFormat localBlipFormat = new BlipFormat();
         localBlipFormat.setPrimaryInt(m);
         this.m_clipartShape.setBlipFormat(localBlipFormat);
         this.m_clipartShape = null;
      }
   }

   private byte[] getImageData(int size) throws IOException {
      ByteAppender localByteAppender = new ByteAppender(size);
      localByteAppender.append(this.m_bBuf, this.m_nOffset, this.m_nRecordLength - 8);
      while (size > localByteAppender.pos) {
         readRecord();
         localByteAppender.append(this.m_bBuf, this.m_nOffset, this.m_nRecordLength);
      }
      return localByteAppender.data;
   }

   private void theme() throws IOException {
      readShort();
      readShort();
      skip(8);
      long l1 = readInt();
      if (l1 == 124226L) {
         ShapeFormatProvider localShapeFormatProvider = new DrawingMLThemeCore();
         ColorScheme localColorScheme = new ColorScheme();
         localColorScheme.setAwtColor(ColorSchemeKey.dk1, new Color(0, 0, 0));
         localColorScheme.setAwtColor(ColorSchemeKey.dk2, new Color(31, 73, 125));
         localColorScheme.setAwtColor(ColorSchemeKey.lt1, new Color(255, 255, 255));
         localColorScheme.setAwtColor(ColorSchemeKey.lt2, new Color(238, 236, 225));
         localColorScheme.setAwtColor(ColorSchemeKey.accent1, new Color(79, 129, 189));
         localColorScheme.setAwtColor(ColorSchemeKey.accent2, new Color(192, 80, 77));
         localColorScheme.setAwtColor(ColorSchemeKey.accent3, new Color(155, 187, 89));
         localColorScheme.setAwtColor(ColorSchemeKey.accent4, new Color(128, 100, 162));
         localColorScheme.setAwtColor(ColorSchemeKey.accent5, new Color(75, 172, 198));
         localColorScheme.setAwtColor(ColorSchemeKey.accent6, new Color(247, 150, 70));
         localColorScheme.setAwtColor(ColorSchemeKey.hlink, new Color(0, 0, 255));
         localColorScheme.setAwtColor(ColorSchemeKey.folHlink, new Color(128, 0, 128));
         localShapeFormatProvider.setColorScheme(localColorScheme);
         this.m_book.theme = localShapeFormatProvider;
      }
      else if (l1 == 0L) {
         try {
            ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(getRecord(), getPos(), getRecordLength() - 12);
            CachedZipFile localCachedZipFile = CachedZipFile.open(RoBinary.fromStream(this.session, localByteArrayInputStream));
            CVThemeImporter2 themeImporter = new CVThemeImporter2(localCachedZipFile, "theme/theme/theme1.xml", this.m_book, this.session);
            themeImporter.doImport();
            this.m_book.theme = themeImporter.getTheme();
         }
         catch (ZipException localZipException) {
            TFLog.trace(TFLog.Category.CALC, localZipException.getMessage(), localZipException);
         }
      }
   }

   private void setCellData(int row, int col, short xf) {
      short s1 = FormulaMapper.adjustRowOffset(xf);
      this.m_sheet.setCellFormat(row, col, s1, true);
   }

   private void setCellData(Row row, int r, int c, short xf) {
      short s1 = FormulaMapper.adjustRowOffset(xf);
      this.m_sheet.setRowFormat(row, r, c, s1, true);
   }

   private void setCellData(int row, int col, short xf, int stringIndex) {
      short s1 = FormulaMapper.adjustRowOffset(xf);
      this.m_sheet.setSharedString(row, col, stringIndex, s1);
   }

   private void setCellData(int row, int col, short xf, String text) {
      short s1 = FormulaMapper.adjustRowOffset(xf);
      this.m_sheet.setSharedString(row, col, this.m_book.addSharedString(text), s1);
   }

   private void setCellData(int row, int col, short xf, double value) {
      short s1 = FormulaMapper.adjustRowOffset(xf);
      this.m_sheet.setCellNumberRaw(row, col, value, s1, false);
   }

   private void setCellData(int row, int col, short xf, boolean value) {
      short s1 = FormulaMapper.adjustRowOffset(xf);
      this.m_sheet.setCellBoolean(row, col, value, s1);
   }

   private void setCellData(int row, int col, short xf, byte value) {
      short s1 = FormulaMapper.adjustRowOffset(xf);
      this.m_sheet.setCellByte(row, col, value, s1);
   }

   @Override
   public boolean isBiff7() {
      return this.m_Biff7;
   }

   @Override
   public final String readString() {
      return readString(readByte());
   }

   @Override
   public final String readString(int count) {
      return readString(count, this.m_strFileEncoding);
   }

   @Override
   public final CVSheet getSheet() {
      return this.m_sheet;
   }

   @Override
   public final FormulaMapper getFormatMgr() {
      return this.m_FormatMgr;
   }

   @Override
   public FormulaParser getFormulaParser() {
      return this.m_FormulaParser;
   }

   @Override
   public FormulaParser getExternFormulaParser() {
      return this.m_ExternFormulaParser;
   }

   @Override
   public boolean doFilter() {
      if (this.fileBytes == null) {
         throw new IllegalStateException("no file bytes!! call setInput() first");
      }
      open();
      return true;
   }

   private void addListenerToShapes(CVSheet cvsheet) {
      ShapeContainer localShapeContainer = cvsheet.getShapeContainer();
      int i = localShapeContainer.size();
      for (int j = 0; j < i; j++)
         cvsheet.addShapeListeners(localShapeContainer.getShapeByOrder(j));
   }

   public String getID() {
      return "XLS";
   }

   @Override
   public int getProgressMax() {
      return Math.max(this.m_nSheetNumber - 1, 0);
   }

   @Override
   public int getProgressMin() {
      return 0;
   }

   @Override
   public int getProgressValue() {
      return this.loadingSheetIndex;
   }

   @Override
   public CalcBook getBook() {
      return this.m_book;
   }

   public TextHolder[] getDynamicLossList() {
      return null;
   }

   public TextHolder[] getStaticLossList() {
      return null;
   }

   @Override
   public int getPreferredExportFilterID() {
      return template ? 253 : isBiff7() ? 251 : 252;
   }

   @Override
   public void setFileFilterContext(FilterContext paramFileFilterContext) {
      try {
         this.context = paramFileFilterContext;
         String fileNameWithPath = paramFileFilterContext.getSourceName();
         String password = paramFileFilterContext.fileName;
         if ((password == null) && (fileNameWithPath.endsWith(".zip"))) {
            String str = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("\\") + 1);
            throw new CompressFileOpenException("" + str);
         }
         if (fileNameWithPath.endsWith(".zip")) {
            XFile localXFile = new XFile(fileNameWithPath);
            DocumentSession docSession = DocumentContext.getSessionOf((Resettable)paramFileFilterContext.getProperty("book"));
            this.fileBytes = XFileUtil.toRoBinary(localXFile, docSession);
            ZipFile localZipFile = XFileUtil.openZip(this.fileBytes, docSession);
            ZipEntry localZipEntry = localZipFile.getEntry(password + ".xlt");
            if (localZipEntry == null) {
               throw new TemplateFileOpenException(password + " not found in the zip file.");
            }
            InputStream localInputStream = localZipFile.getInputStream(localZipEntry);
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            IoUtil.copyStream(localInputStream, localByteArrayOutputStream);
            this.fileBytes = RoBinary.wrap(localByteArrayOutputStream.toByteArray());
            localInputStream.close();
            localZipFile.close();
         }
         else {
            this.fileBytes = paramFileFilterContext.binary;
            if (this.fileBytes == null) {
               XFile localXFile = paramFileFilterContext.source;
               if (localXFile == null) throw new ConversionException(2);
               if (!localXFile.exists()) throw new FileNotFoundException();
               if (this.session == null) {
                  this.fileBytes = RoBinary.fromFile(new File(fileNameWithPath));
               }
               else
                  this.fileBytes = this.session.getBinary();
            }
         }
      }
      catch (Throwable localThrowable) {
         throw rethrow(localThrowable);
      }
   }

   @Override
   public List getUnSupportedList() {
      return this.m_vecUnSupported;
   }

   public List getCriticalUnSupportedList() {
      return null;
   }

   public RoBinary getBytes() {
      return this.fileBytes;
   }

   @Override
   public List getCondFmtRuleList() {
      return this.condFmtRuleList;
   }

   public int getCurrentCondFmtId() {
      return this.currentCondFmtId;
   }

   @Override
   public void setCurrentCondFmtId(int id) {
      this.currentCondFmtId = id;
   }

   public int getCurrentCondFmtRegionIndex() {
      return this.currentCondFmtRegionIndex;
   }

   @Override
   public void setCurrentCondFmtRegionIndex(int index) {
      this.currentCondFmtRegionIndex = index;
   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
