package com.tf.cvcalc.filter.txt;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.i18n.CharsetInfo;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.filter.CVBufferedReader;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.CVSVTokenizer;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.TextHolder;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.seltatec.io.RoBinary;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Reads a txt type file into a single sheet
 */
public class CVTxtLoader extends CVSVMark implements IProgressCheckable, SpreadsheetFilter {
	
	protected CalcBook m_book;
	protected CVSheet m_sheet;
		
	private String m_strSeparator;	
	private CVBufferedReader m_bufferedReader;
	private RoBinary fileBytes;
	private DocumentSession session;
	private TextFileDataSetter importControl;
	
	/**
	 * Constructor
	 */
	public CVTxtLoader(CalcBook book, String separator, DocumentSession session) {
		this.session = session;
		m_book = book;
		m_book.resetSheets(1);
		m_book.initialize();
		// the number formats by index, which the cells' text and the date typing read
		m_book.initXfTable();
		m_sheet = m_book.getActiveSheet2();
		m_strSeparator = separator;
	}
	
	/**
	 * get fileBytes
	 */
	public RoBinary getBytes() {
		return fileBytes;
	}

	/**
	 * Decoding uses the environment title as the charset name, first filling it from the locale's
	 * charset and storing it back so later loads reuse it.
	 */
	public final void open() {
		try {
			CalcEnvironment env = CalcEnvironment.getCurrent();
			String title = env.title;
			if (title == null) {
				title = CharsetInfo.forLocale(LocaleUtil. getLocale()).name;
				env.title = title;
			}
			String encoding = title;
			if(encoding == null)
				encoding = Charset.defaultCharset().name();
			m_bufferedReader = new CVBufferedReader(new InputStreamReader(getBytes().openStream(),encoding));	
			setSheetName();
			// As the .xls loader does: the book's listeners (the viewer) hear the start once the
			// sheet stands, and the sheet once it is read.
			m_book.onActivate();
			// Reserves rows 0 to 1000 up front; compactBlocks afterwards trims the storage to what
			// was actually filled.
			m_sheet.setRowRange(0, 1000);
			// A text import set up by the viewer (its "importControl") splits and types the values;
			// without one every value is kept as text.
			if (importControl != null) {
				importControl.setCelldata(m_sheet, 0, 0, false);
			} else {
				openText();
			}
			m_sheet.compactBlocks();
			m_book.notifyRowInserted(0);
		}catch(IOException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// The ConversionException is thrown unchecked so that open and doFilter need no throws
			// clause.
			throw sneakyThrow(new ConversionException(3, null, e));
		}
	}
	
	private void setSheetName(){
		m_sheet.setSheetName("Sheet");		
	}
	/*
	 * parses the text and inserts the data into a cell
	 */
	private void openText() throws IOException {
		String valueString;

		int nRow = 0;
		while(null != (valueString = readRow())){
			// Rows beyond the book's maximum row stop the import quietly, and the remaining lines
			// are never read.
			if (nRow > m_book.getMaxRow())
				return ;
			CVSVTokenizer vt = new CVSVTokenizer(valueString, m_strSeparator);
			Object[] strTemps = vt.getTokens();
			for( int nCol=0;nCol<strTemps.length;nCol++ ){
				String strTemp = (String)strTemps[nCol];
				// Empty or whitespace-only tokens leave their cell unset, but the column index
				// still advances so the following values keep their positions.
				if(null != strTemp && !strTemp.trim().equals("")){
					setCellDataThrowable(nRow, nCol, strTemp);
				}
				// Progress grows by the full row length once per token, so a row of 10 characters
				// with 3 tokens adds 30.
				loadingBuf += valueString.length();
			}
			nRow++;
		}
	}

	/*
	 * reads one row, joining following lines while a quoted value is still open
	 */
	private String readRow() throws IOException {
		
		// Returns null at end of input. Lines are joined with a newline while a quote opened after
		// a separator, or a quote at the line start, has no closing quote later on the line.
		String str = m_bufferedReader.readLine();
		
		boolean b = false;
		String line = str;
		while (line != null) {
			int start = line.lastIndexOf(m_strSeparator+"\"");
			int end = line.lastIndexOf("\"");
			if (start != -1) {
				// A quote more than one character after the opening separator and quote closes the
				// value, so the row is complete.
				if (end > start+1) {
					break;
				} else {
					line = m_bufferedReader.readLine();
					if (line != null) {
						str = str + "\n" + line;
						b = true;
						continue;
					}
				}
			} else if ((end == 0) && (!b)) {
				line = m_bufferedReader.readLine();
				if (line != null) {
					str = str + "\n" + line;
					b = true;
					continue;
				}
			} else if (end == -1 && b) {
				// After a join, a continuation line with no quote keeps the value open; a null
				// read ends the loop on the next check.
				line = m_bufferedReader.readLine();
				if (line != null) {
					str = str + "\n" + line;
				}
				continue;
			} else {
				break;
			}
			b = true;
		}
		
		return str;
	}

	/**
	 * Inserts the string value into a cell
	 */
	protected void setCellDataThrowable( int nRow, int nColumn, String val) {
		m_sheet.setCellRich(nRow, nColumn, new TextWithRuns(val), (short) 0);
	}

	@Override
	public CalcBook getBook() {
		return m_book;
	}
	
	@Override
	public boolean doFilter() {
		open();
		return true;
	}
	
	public TextHolder[] getDynamicLossList() {
		return null;
	}
	
	@Override
	public List getUnSupportedList() {
		return null;
	}
	
	public TextHolder[] getStaticLossList() {
		return null;
	}

	public List getCriticalUnSupportedList() {
		return null;
	}
	
	/**
	 * @see com.tf.cvcalc.filter.IProgressCheckable#getProgressMax()
	 */
	@Override
	public int getProgressMax() {
		return (fileBytes == null) ? 0 : fileBytes.length();
	}
	
	/**
	 * @see com.tf.cvcalc.filter.IProgressCheckable#getProgressMin()
	 */
	@Override
	public int getProgressMin() {
		return 0;
	}
	
	private int loadingBuf;
	/**
	 * @see com.tf.cvcalc.filter.IProgressCheckable#getProgressValue()
	 */
	@Override
	public int getProgressValue() {
		return loadingBuf;
	}

	@Override
	public int getPreferredExportFilterID() {
		// 263 is returned for tab-separated content and 262 for every other separator.
		return m_strSeparator.equals("\t") ? 263 : 262;
	}
	

	@Override
	public void setFileFilterContext(FilterContext context) {
		// The binary in the context takes precedence; the session binary is used only when a
		// source is present, and a context with neither fails with code 2.
		fileBytes = context.binary;
		Object control = context.getProperty("importControl");
		importControl = (control instanceof TextFileDataSetter) ? (TextFileDataSetter) control : null;
		if (fileBytes == null) {
			if (context.source == null)
				throw sneakyThrow(new ConversionException(2));
			fileBytes = session.getBinary();
		}
	}

	/*
	 * throws a checked exception from a method that does not declare it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
