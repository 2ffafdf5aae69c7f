/*
 * Loads a slide document from a document session into the ShowDoc held by a DocumentHolder. If the
 * first read fails with filter error code 1104 or 1004, it decrypts the binary and reads again.
 * open stores the holder and password in static fields, then loadDocument reads through
 * readDocument and, on those codes, calls openFiltered for a filtered binary to read. The
 * document, holder and password are static, so each open call replaces the state the next load
 * uses, and readDocument and openFiltered both need loadDocument to have set the document first.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.base.DebugLog;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderFactory;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterListener;
import com.tf.thinkdroid.show.ShowLog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;


/**
 * 슬라이드 컨텐트를 로드하는 객체입니다.
 */
public final class ShowDocOpener {
    /** 생성된 Slide 문서 객체 */
    private static ShowDoc document;

    /** 해당 문서를 참조하는 홀더 */
    static DocumentHolder documentHolder;
	/**
	 * Set by each open call and replaced in openFiltered when the built-in PPT password loads.
	 */
	private static String password = null;

    /**
     * 문서의 로드 메소드입니다.
     * 
     * @param doc 기존 문서 홀더
     * @param ds 문서 세션
     * @param path 문서 경로
     * @param newFile 신규파일일 경우 true
     * @return 열린 문서 객체
     */
	public static ShowDoc open(DocumentHolder doc, DocumentSession ds, String path, boolean newFile, String newPassword) throws Exception {
		// Both statics must be set before loadDocument, which reads the holder's document and, on
		// a retry, this password.
		documentHolder = doc;
		password = newPassword;
		return loadDocument(ds, path, newFile);
	}

	/**
	 * Returns the binary to read, or null when no password loads; the session's original binary is
	 * closed on every path except when it is returned unchanged.
	 */
	private static RoBinary openFiltered(ShowFormat format) throws ShowFilterException {
		boolean usePassword = false;
		DocumentSession ds = DocumentContext.getSessionOf(document);
		DocumentContext context = DocumentContext.get(document);
		RoBinary binary = ds.getBinary();
		
		EncryptedDocument filter = null;
		if (format == ShowFormat.PPTX) {
			filter = new OleEncryptedDocument(binary, ds);
		} else if (format == ShowFormat.PPT) {
			// For PPT the binary must carry encryption info; otherwise it is closed and error 1006
			// propagates out of loadDocument's retry.
			filter = new OleEncryptedDocument(binary, ds, true);
			if (!filter.hasEncryptionInfo()) {
				binary.close();
				throw new ShowFilterException(1006);
			}
			// A fixed built-in password is tried first for PPT; if it loads, it replaces the
			// caller's password, which is then never tried.
			if (filter.load("/01Jamie Sample/01")) {
				password = "/01Jamie Sample/01";
				usePassword = true;
			}
		}
		// The current password is recorded on the context before it is known to load.
		context.setPassword(password);
		
		RoBinary saveBinary = null;
		try {
			// With no filter (any format other than PPTX or PPT) or a failed load, null is
			// returned, and loadDocument turns that into error 1012.
			if (!usePassword && (filter == null || !filter.load(password))) {
				binary.close();
			} else {
				// When isAgile(2) is false, the filter's package binary replaces the original,
				// which is closed.
				boolean decryption = !filter.isAgile(2);
				if (decryption) {
					RoBinary tempBinary = filter.getEncryptedPackage();
					binary.close();
					saveBinary = tempBinary;
				} else {
					saveBinary = binary;
				}
			}
			return saveBinary;
		} catch (Throwable t) {
			binary.close();
		}
		return null;
	}

	private static void readDocument(RoBinary binary) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
	    ShowReader reader = ShowReaderFactory.createReader(binary, DocumentContext.getSessionOf(document));
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debugTagged("OpenTask", "#reader ::  " + reader);
		}

		// The listener ignores every event; the finally removes it so the reader does not keep it
		// after a failed read.
		FilterListener listener = new FilterListener() {

			@Override
			public final void onEvent(FilterEvent e) {
			}

			@Override
			public final void onUpdate(FilterEvent e) {
			}
		};

		reader.addListener(listener);
		try {
			reader.read(binary, document);
		} finally {
			reader.removeListener(listener);
		}

		// A failure getting the properties is only printed, leaving document.properties unchanged.
		try {
			document.properties = reader.getDocument();
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}

	/**
     * 문서의 로드 메소드입니다.
     * 
     * @param ds 문서 세션
     * @param path 문서 경로
     * @param newFile 신규파일일 경우 true
     * @return 열린 문서 객체
     */
	private static ShowDoc loadDocument(DocumentSession ds, String path, boolean newFile) throws Exception {
        if (ds == null) {
            throw new NullPointerException("DocumentSession is null");
        }
		DebugLog.debugTagged("OpenTask", "#open ::  " + path);
		ShowLog.checkTime(" open !!! ");
		long startTime = System.currentTimeMillis();
		document = documentHolder.document;
		
		DocumentContext context = DocumentContext.get(document);
        context.setNewFile(newFile);
        context.setTemplateFile(newFile);
        
        // A missing file still gets a generated name and its path on the context before
        // FileNotFoundException is thrown.
        if (!new File(path).exists()) {
            documentHolder.document = document;
             context.setDocumentName(DocumentNameGenerator.getInstance().generateName(3, path));
             context.setFilePath(path);
             throw new FileNotFoundException();
        }
        
        RoBinary binary = ds.getBinary();
        ShowLog.checkTime(" readDocument start !!! ");
		try {
			readDocument(binary);
		} catch (Exception e) {
		    boolean success = false;
			// Only codes 1104 (PPTX path) and 1004 (PPT path) are retried; every other exception
			// is rethrown unchanged.
			if (e instanceof ShowFilterException) {
			    int errorCode = ((ShowFilterException)e).errorCode;
				if (errorCode == 1104 || errorCode == 1004) {
				    if (errorCode == 1104) {
				        binary = openFiltered(ShowFormat.PPTX);
				    } else if (errorCode == 1004) {
				        binary = openFiltered(ShowFormat.PPT);
				    }
				    
					// If the second read fails, its error is only printed and the original
					// exception is rethrown.
					if (binary != null) {
					    try {
					        readDocument(binary);
					        success = true;
					        ds.setAttribute("session.binary", binary);
					        success = true;
					    } catch (Exception e2) {
					        e2.printStackTrace();
				        }						
					} else {
						e = new ShowFilterException(1012);
					}
				}
			}
			if (!success) {
				throw e;
			}
		}
		
		long curTime = System.currentTimeMillis();
		DebugLog.debugTagged("OpenTask", "#taken time to load completely ::  " + (curTime - startTime));
		
		// After a retry this is the filtered binary, so the import format is taken from what was
		// actually read.
		context.setImportFilter(ShowFormat.getFormatCode(path, ds, binary));
		context.setClipboardEnabled(true);
		return document;
	}
	
}
