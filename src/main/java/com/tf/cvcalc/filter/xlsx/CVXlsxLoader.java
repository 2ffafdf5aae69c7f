package com.tf.cvcalc.filter.xlsx;

import com.tf.base.DebugLog;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.util.FileFormatDetector;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.ColorPalette2;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.tf.spreadsheet.filter.TextHolder;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Loads an xlsx file into a <code>CalcBook</code> using <code>CVXlsxImporter</code>.
 */
public class CVXlsxLoader implements IProgressCheckable, ColorPalette2, SpreadsheetFilter {
    /** The book to read into. */
    private final CalcBook book;
    
    /** filter context */
    private FilterContext context;
    
    /** source binary */
    private RoBinary binary;

	private final DocumentSession session;
    
    private CVXlsxImporter reader;
    
    /**
     * The source path recorded by this loader when its context has no binary.
     */
    private String filePath;
    
    /**
     * Constructor - a CVXlsxLoader must know which CalcBook to read into.
     *
     * @param book The CalcBook to read into. This is an out-parameter-
     * the destination of data to be read in.
     */
    public CVXlsxLoader(CalcBook book, DocumentSession session ) {
    	this.book = book;
    	this.session = session;
    	// The book is initialized and the memory manager is reset as soon as the loader is built,
    	// before any filtering.
    	book.initialize();
    	// the number formats by index (the styles part adds its own), as the .xls loader makes them
    	book.initXfTable();
    	CalcMemoryManager.getInstance().init(false);
    }

	@Override
	public int getPreferredExportFilterID() {
		return 254;
	}

	@Override
	public CalcBook getBook() {
		return book;
	}

    /**
     * Coordinate the reading of the Calc byte stream.
     */
    @Override
    public boolean doFilter() {
        try {
	        this.book.sheets = new Worksheet[0];
	    	
        	// With no binary from the context, the file is read from the path recorded in
        	// setFileFilterContext.
        	if (binary == null) {
        		binary = RoBinary.fromFile(new File(filePath));
        	}
 
        	InputStream is = binary.openStream();
            // Encryption is checked only for compound streams, since a plain xlsx is a zip and
            // never reaches this branch.
            boolean compound = FileFormatDetector.isCompoundStream(is);
        	is.close();
        	if (compound && OleEncryptedDocument.isEncrypted(binary, session)) {
	        	// The context's filePath is handed to the password check; without it a password
	        	// check exception is thrown.
	        	if (context.filePath == null)
	        		throw new CVPasswordCheckException();
	        	
	        	OleEncryptedDocument handler = new OleEncryptedDocument(binary, session);
	        	if (handler.load(context.filePath) == false)
	                throw new IllegalPasswordException(context.filePath);
	        	
	        	RoBinary decrypted = handler.getEncryptedPackage();
	        	// The encrypted source is closed and replaced, so getBytes returns the decrypted
	        	// data from here on.
	        	binary.close();
	        	binary = decrypted;
	        }
            
            CachedZipFile zipFile = CachedZipFile.open(binary);
            // The binary is closed once the zip is opened, and the zip is always closed after the
            // import, whether it succeeds or fails.
            binary.close();
            
            try {
                reader = createXlsxImporetr(book, zipFile, session);
                return reader.doImport();
            } catch (PartNotFoundException e) {
                // A missing part makes doFilter return false instead of throwing.
                if ( DebugLog.isDebugEnabled() ) e.printStackTrace();
            } finally {
                zipFile.close();
            }
            
            return false;
        } catch (Throwable t) {
            // Checked exceptions are passed on unchanged without being declared or wrapped.
            throw sneakyThrow(t);
        }
    }
    
    protected CVXlsxImporter createXlsxImporetr(CalcBook book, CachedZipFile file, DocumentSession session) throws PartNotFoundException {
    	return new CVXlsxImporter(book, file, session);
    }

	public TextHolder[] getStaticLossList() {
		return null;
	}

	public TextHolder[] getDynamicLossList() {
		return null;
	}

	@Override
	public void setFileFilterContext(FilterContext context) {
		this.context = context;
		this.binary = context.binary;
		if (binary == null)
			filePath = context.getSourceName();
	}

	@Override
	public int getProgressMax() {
		// Before doFilter creates the reader, progress reports a fixed range of 0 to 100 at value
		// 0.
		return reader != null ? reader.getProgressMax() : 100;
	}

	@Override
	public int getProgressMin() {
		return reader != null ? reader.getProgressMin() : 0;
	}

	@Override
	public int getProgressValue() {
		return reader != null ? reader.getProgressValue() : 0;
	}

	@Override
	public List getUnSupportedList() {
		return reader != null ? reader.getUnsupportedList() : null;
	}

	public List getCriticalUnSupportedList() {
		return reader != null ? reader.getCriticalUnsupportedList() : null;
	}
	
	
	  /** Returns input stream bytes */
	public RoBinary getBytes () {
		return binary;
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked Throwable escape; the method never returns normally.
		throw (T) thrown;
	}
}
