/*
 * Acts as the import delegate that a document importer calls to create, identify and load a
 * spreadsheet book, and it also answers the password and text-encoding dialogs. importDocumentImpl
 * runs on a worker thread: it rejects cancelled or unsupported imports, builds a filter context
 * and runs the filter through runFilter. It reports to the activity's handler with messages 256
 * (loaded), 512 (error), 259 (password request) and 8 (out of memory). When user input is needed,
 * the worker stores itself in waitThread and parks in ThreadSignal.awaitThread until a UI callback
 * calls notifyThread. notifyLoaded or handleError fills result, which importDocumentImpl returns.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;
import android.os.Message;

import com.tf.common.api.Resettable;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.BaseContext;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.ContextAttributes;
import com.tf.common.framework.documentloader.DocumentImportDelegate;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.cvcalc.doc.BookObserver;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.dex.CVCalcFilterFactoryLoader;
import com.tf.cvcalc.doc.dex.TextImportDelimitInfo2;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.tf.thinkdroid.calc.util.CalcLog;
import com.tf.thinkdroid.common.dialog.ApprovalListener;
import com.tf.thinkdroid.common.widget.TextEncodingDialog;
import com.tf.thinkdroid.common.widget.TextEncodingListener;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

public final class CalcDocumentLoader implements DialogInterface.OnCancelListener, DocumentImportDelegate, ApprovalListener {
	/** loaded document will be put here */
	protected CalcBook document = null;
	protected CalcViewerActivity activity;
	protected DocumentImportResult result;
	protected String filePath;
	protected boolean loaded = false;
	protected boolean finished = false;
	protected Thread loadThread;
	private boolean cancelled; // set by passwordDialog
	protected String password;
	/**
	 * Worker thread currently parked in ThreadSignal.awaitThread; onApproved, onCancel and the
	 * encoding listener wake it through this field.
	 */
	Thread waitThread;
	private SoftReference cache;
	private int[] buffer;
	/**
	 * When true, onApproved ignores the password entirely.
	 */
	boolean closed;
	/**
	 * Returned as the importer's listener list.
	 */
	private final List filterList;

	public CalcDocumentLoader(CalcViewerActivity activity, List filterList) {
		this.activity = activity;
		this.filterList = filterList;

		/* reserve memory; releaseBuffer() frees it later */
		buffer = new int[1024000]; // about 4M
		cache = new SoftReference(new int[102400]);
	}

	@Override
	public final List getImportListeners() {
		return filterList;
	}

	@Override
	public final List getAdditionalListeners() {
		return null;
	}

	@Override
	public final Resettable createEmptyDocument() {
		// Kept in the document field because createErrorResult and the out-of-memory path of
		// handleError read it later.
		document = new CalcBook();
		return document;
	}

	/** importing implementation */
	@Override
	public final DocumentImportResult importDocumentImpl(
			final Resettable document, final String path, final int thinkpadFlag) {
		{
			// The encoding dialog's cancel handler puts dialogCancelEvent into the import
			// attributes; when that flag is present, the import stops with code 1008 before any
			// filter is built.
			BaseContext context = (BaseContext)DocumentContext.get(document);
			if (context.getBoolean("dialogCancelEvent")) {
				return new DocumentImportResult(false, document, thinkpadFlag, 1008, null);
			}
		}

		// Flags 206, 213 and 214 are refused up front, with code 1003 or 1002.
		if (thinkpadFlag == 206) {
			return new DocumentImportResult(false, document, thinkpadFlag, 1003, null);
		}
		if (thinkpadFlag == 214 || thinkpadFlag == 213) {
			return new DocumentImportResult(false, document, thinkpadFlag, 1002, null);
		}

		final CalcBook book = (CalcBook)document;
		final DocumentContext docContext = DocumentContext.get(book);

		final ContextAttributes attrs = docContext.getImportHint();
		final XFile file = new XFile(path);
		final FilterContext filterContext = new FilterContext(file);
		// A text import hint exists only when createDocumentContext ran the encoding dialog; it is
		// turned into a data setter stored under importControl.
		if (attrs != null) {
			final TextImportDelimitInfo2 hint = 
				(TextImportDelimitInfo2)attrs.getAttribute("text import hint");
			filterContext.putProperty("importControl",
					CVCalcFilterFactoryLoader.createFilterFactory().createTextFileDataSetter(book, hint, file));
		}

		activity.setFlag(2);

		final int filterID = docContext.getImportFilter();
		this.loadThread = Thread.currentThread();

		this.loaded = false;
		final DocumentSession session = docContext.getDocumentSession();
		// For text files, filePath holds the charset picked in the encoding dialog, because
		// onEncodingSelected passes it to setFilePath.
		final SpreadsheetFilter filter
		= CalcViewerActivity.createDefaultCallback().createFilter(session, filterID, this.filePath, book);

		try {
			// A BookObserver is attached only when the book has no document view yet.
			if(book.getDocumentView() == null) {
				new BookObserver(book);
			}
			filter.setFileFilterContext(filterContext);
			loaded = runFilter(filter, docContext);
			notifyLoaded(book); // to notify to CalcViewerActivity
		} catch (CVPasswordCheckException e1) {
			// request password
			Message msg = Message.obtain();
			// Asks the UI to show the password dialog, then parks this thread until onApproved
			// stores a password or onCancel finishes the activity, and either one wakes it.
			msg.what = 259;
			activity.getHandler().sendMessage(msg);

			waitThread = Thread.currentThread();
			ThreadSignal.awaitThread(Thread.currentThread());
			// stopping Thread

			try {
				// The entered password travels to the filter through the context's filePath field,
				// and the same filter is run again.
				filterContext.filePath = password;
				filter.setFileFilterContext(filterContext);
				loaded = runFilter(filter, docContext);
				notifyLoaded(book);
			} catch (IllegalPasswordException e) {
				// A second password failure ends the import with code 1012, the same code as a
				// failure on the first run.
				return new DocumentImportResult(false, document, thinkpadFlag, 1012, null);
			} catch (Throwable t) {
				handleError(t);
			}

		} catch (IllegalPasswordException e) {
			return new DocumentImportResult(false, document, thinkpadFlag, 1012, null);
		} catch (OutOfMemoryError t) {
			handleError(t);
		} catch (Throwable t) {
			handleError(t);
		} finally {
			// Runs on every path, including the early returns from the catch blocks.
			finished = true;
		}

		// Holds whatever notifyLoaded or handleError stored last.
		return result;
	}

	private boolean runFilter(final SpreadsheetFilter filter, final DocumentContext docContext) throws java.io.IOException {
		// A false result becomes a ConversionException(0). createErrorResult maps a
		// ConversionException to 1006 unless its errorType is 6.
		loaded = filter.doFilter();

		if (!loaded) {
			// A file the filter can't read is an error, reported while the book keeps its context
			// (the importer drops the context once its listeners have shown the error).
			throw new ConversionException(0);
		} else {
			final int exportFilterID = filter.getPreferredExportFilterID();
			// The filter's preferred export ID is stored in the document view's properties under
			// "int FilterID".
			activity.getDocument().getDocumentView().props.put("int FilterID", new Integer(exportFilterID));

			final List unSupportedList = filter.getUnSupportedList();
			// Builds a new code set from the filter's unsupported features plus any codes already
			// in the context, then replaces the context's set with it. When the filter reports
			// none, the existing set is left untouched.
			if (unSupportedList != null && unSupportedList.size() > 0) {
				final ContextCodeSet unsupportedContextCodeSet = new ContextCodeSet();
				for (int i = 0; i < unSupportedList.size(); i++) {
					unsupportedContextCodeSet.add((ContextCode)unSupportedList.get(i));
				}

				final ContextCodeSet usd = docContext.getUsd();
				if (usd != null && usd.hasAny()) {
					final Iterator it = usd.codeIterator();
					while(it.hasNext()) {
						unsupportedContextCodeSet.add((ContextCode)it.next());
					}
				}
				docContext.setUsd(unsupportedContextCodeSet);
			}

			// Stored even when null, that is, when the file had no password.
			docContext.setPassword(password);
		}

		return loaded;
	}

	private void notifyLoaded(final CalcBook book) {
		final int importFilter = DocumentContext.get(book).getImportFilter();
		// The success result carries the book's import filter ID, and message 256 passes the book
		// itself to the handler.
		result = new DocumentImportResult(true, book, importFilter, 0, null);

		final Message msg = Message.obtain();
		msg.what = 256;
		msg.obj = book;
		activity.getHandler().sendMessage(msg);
	}

	private void handleError(final Throwable t) {
		final Message msg = Message.obtain();
		// On out-of-memory, message 8 goes to the UI and the worker parks until notified. It then
		// reports the partly loaded document as a success instead of returning an error result.
		if (t instanceof OutOfMemoryError) {
			msg.what = 8;
			activity.getHandler().sendMessage(msg);

			waitThread = Thread.currentThread();
			ThreadSignal.awaitThread(Thread.currentThread()); // waiting Thread

			notifyLoaded(document);
		} else {
			msg.what = 512;
			activity.getHandler().sendMessage(msg);
			result = createErrorResult(t);
		}
		// Cleared on both branches, so loadThread stays null after any handled failure.
		loadThread = null;
	}

	public final DocumentImportResult createErrorResult(final Throwable t) {
		CalcLog.logError("error on reading document", t);
		final DocumentContext docContext = DocumentContext.get(document);
		// Codes are chosen in priority order. A DRMException gives 1004. Otherwise any stored
		// password gives 1012. Otherwise FileNotFoundException gives 1007, and a
		// ConversionException gives 1003 for errorType 6 and 1006 for anything else. Every other
		// error also gives 1006. Because of this order, a FileNotFoundException raised after a
		// password was entered is reported as 1012.
		int errCode = 1006;

		final int importFilter = docContext.getImportFilter();
		if (t instanceof DRMException) {
			errCode = 1004;
			return new DocumentImportResult(false, document, importFilter, errCode, t);
		} else if (password != null) {
			errCode = 1012;
			return new DocumentImportResult(false, document, importFilter, errCode, t);
		} else if (t instanceof FileNotFoundException) {
			errCode = 1007;
			final DocumentContext docContext2 = DocumentContext.get(document);
			if (docContext2.getDocumentName() == null) {
				docContext2.setDocumentName(docContext.getDocumentName());
			}
			return new DocumentImportResult(false, document, importFilter, errCode, t);
		} else if (t instanceof ConversionException) {
			final ConversionException ex = (ConversionException)t;
			
			int errorCode = 1006;
			if (ex.errorType == 6) {
				errorCode = 1003;
			}
			
			return new DocumentImportResult(false, document, importFilter, errorCode, t);
		}
		return new DocumentImportResult(false, document, importFilter, 1006, t);
	}

	@Override
	public final int getDocumentType() {
		// 201 is also the filter ID that createImportResult always reports and the first ID in
		// FilterProvider's fallback chain.
		return 201;
	}

	@Override
	public final int resolveFlag(String name, RoBinary binary, DocumentSession session) {
		return CVCalcFilterFactoryLoader.createFilterFactory().getFilterTypeByRoBinary(name, binary, session);
	}

	@Override
	public final ContextAttributes createDocumentContext(final RoBinary binary, int flag) {
		final ContextAttributes attributes = new ContextAttributes();
		// Flags 211 and 212 open the encoding dialog on the UI thread while this worker blocks.
		// Picking a charset stores it as filePath and as the environment title. Cancelling records
		// dialogCancelEvent and finishes the activity. Both branches wake waitThread.
		if (flag == 212 || flag == 211) {
			waitThread = Thread.currentThread();

			Runnable run = new Runnable() {

				@Override
				public void run() {
					TextEncodingDialog.showTextEncodingDialog(activity, binary,
							new TextEncodingListener() {

						@Override
						public void onEncodingSelected(String charSet) {
							setFilePath(charSet);
							CalcEnvironment.getCurrent().title = charSet;
							ThreadSignal.notifyThread(waitThread);
						}

						@Override
						public void onCancel() {
							// Cancelling finishes the activity and wakes the waiting worker, whose
							// hint then tells the importer that the dialog was cancelled.
							attributes.attributes.put("dialogCancelEvent", Integer.valueOf(1000));
							activity.finish();
							ThreadSignal.notifyThread(waitThread);
						}
					}
					);
				}
			};

			activity.runOnUiThread(run);
			ThreadSignal.awaitThread(waitThread);

			// The hint is built with 211 for both flags and is added whether the dialog was
			// confirmed or cancelled.
			final TextImportDelimitInfo2 importDelimitInfo
			= CVCalcFilterFactoryLoader.createFilterFactory().createTextImportDelimitInfo(211);

			attributes.attributes.put("text import hint", importDelimitInfo);
		}
		return attributes;
	}

	@Override
	public final DocumentImportResult createImportResult(final Resettable document, final int importFilter) {
		// The importFilter argument is ignored; the result always reports 201.
		return new DocumentImportResult(true, document, 201, 0, null);
	}

	@Override
	public final String createSession(final String filePath) {
		// The path itself serves as the session key.
		return filePath;
	}

	public final void setFilePath(final String filePath) {
		this.filePath = filePath;
	}

	/** Releases the reserved buffer. */
	public final void releaseBuffer() {
		buffer = null;
		System.gc();
	}

	@Override
	public final void onApproved(final String password) {
		// If the password dialog was cancelled before approval arrives, the activity is closed
		// instead of resuming the worker.
		if (!closed) {
			if (cancelled) {
				closeActivity();
			} else {
				this.password = password;
				ThreadSignal.notifyThread(waitThread);
			}
		}
	}

	/**
	 * password dialog's onCancel
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Set before waking the worker so that a later onApproved closes the activity instead of
		// supplying a password.
		cancelled = true;

		closeActivity();
		ThreadSignal.notifyThread(waitThread);
	}

	private void closeActivity() {
		if (activity != null) {
			// 259 is the same ID as the handler message that requests the password dialog.
			activity.removeDialog(259);
		}

		if (activity != null) {
			activity.finish();
		}
	}
}
