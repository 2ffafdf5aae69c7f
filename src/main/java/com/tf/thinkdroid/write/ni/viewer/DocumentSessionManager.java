/*
 * Opens a document for the write viewer through a DocumentSession and keeps per-document flags
 * that the save decisions read. loadAndCacheDocumentInfo resolves the session's raw file path and
 * copies a file on an external SD path into a session temp file. It then asks the native
 * WriteInterface for a filter type and takes one of four routes: stop with a finish dialog, ask
 * for a password, settle a text encoding, or call the native open directly. The password route (in
 * the non-legacy dialog mode) and the text route without a known encoding finish on the Handler,
 * so the document may open after the method returns. shouldShowSaveAsDialog and
 * shouldUseDefaultSavePath combine the flags with the launching Intent's extras and the resolved
 * file path.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tf.common.i18n.EncodingDetector;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.IDocPassword;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * A class handling InputStream based DocumentSession.
 *
 *   1. open the document
 *   2. saving the document
 */
public class DocumentSessionManager {

	/** Debug log tag */
	private static final String TAG = "DocumentSessionManager";

	/** Debug mode flag */
	private static final boolean DEBUG = false;

	// positive values
	public static final int FILTER_TYPE_TXT = 0;
	public static final int FILTER_TYPE_RTF = 1;
	public static final int FILTER_TYPE_DOC = 2;
	public static final int FILTER_TYPE_DOCX = 3;
	public static final int FILTER_TYPE_GLOSSARY = 4;

	// error
	public static final int FILTER_TYPE_RTF_ENCRYPTED = 5;
	public static final int FILTER_TYPE_DOC_ENCRYPTED = 6;
	public static final int FILTER_TYPE_DOCX_ENCRYPTED = 7;
	public static final int FILTER_TYPE_RTF_CRACKED = 8;
	public static final int FILTER_TYPE_DOC_CRACKED = 9;
	public static final int FILTER_TYPE_DOCX_CRACKED = 10;
	public static final int FILTER_TYPE_RTF_INVALID_VERSION = 11;
	public static final int FILTER_TYPE_DOC_INVALID_VERSION = 12;
	public static final int FILTER_TYPE_DOCX_INVALID_VERSION = 13;
	public static final int FILTER_TYPE_HTML = 14;
	public static final int FILTER_TYPE_DRM = 15;
	public static final int FILTER_TYPE_UNKNOWN = 16;
	/**
	 * The WORD family uses codes 26 to 29, outside the 0 to 16 run, and FILE_NOT_EXIST is 17, so
	 * the codes are not contiguous.
	 */
	public static final int FILTER_TYPE_WORD = 26;
	public static final int FILTER_TYPE_WORD_ENCRYPTED = 27;
	public static final int FILTER_TYPE_WORD_CRACKED = 28;
	public static final int FILTER_TYPE_WORD_INVALIED_VERSION = 29;
	public static final int FILE_NOT_EXIST = 17;

	protected static final String CACHE_ID_TOUCHED = "touched";

	/** the activity to which this manager is attached */
	AbstractWriteActivity activity;

	/** the native document object */
	WriteDocument document;

	/** the current document session */
	DocumentSession session;

	/** the original file */
	private File orgFile;

	/** the current file type */
	int fileType;

	/**
	 * Encoding used to open a TXT document; when it is null at load time, the saved encoding file
	 * is tried, and failing that the user is asked through the encoding dialog.
	 */
	String encoding;

	/** Password dialog. */
	IDocPassword mPasswordDialog;

	private boolean isNewFile;

	private boolean isTemplateFile;

	private boolean isModified;

	private boolean isChartLoading;

	private boolean isSaving;
	/**
	 * Shared by every instance and written only through setSaving, so the last instance to call
	 * setSaving decides the value; volatile makes a write on one thread visible to reads on
	 * others.
	 */
	private static volatile boolean writingToLocal;

	private boolean isSaveOnline;

	private boolean isBackupFile;

	private boolean isCachedFile;

	private boolean isBranoniaFile;

	private boolean isOnlineFile;

	private boolean isBoardFile;

	private boolean is1DriveFile;

	private Handler handler;

	private WriteInterface nativeInterface;

	private String fileName;

	private String mRealPath;

	/**
	 * Read-only view of a text file, opened while choosing an encoding and passed to the encoding
	 * dialog; resetRoBinary closes it.
	 */
	FileRoBinary roBinary;

	public DocumentSessionManager(AbstractWriteActivity activity, WriteInterface pNativeInterface, WriteDocument document, DocumentSession session, Handler handler) {
		this.activity = activity;
		this.document = document;
		this.session = session;
		this.handler = handler;
		nativeInterface = pNativeInterface;
	}

	public String getFilename() {
		return fileName;
	}
	
	public void setFileName(String newFileName) {
		fileName = newFileName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int filetype) {
		fileType = filetype;
	}

	public boolean isNewFile() {
		return isNewFile;
	}

	public void setNewFile(boolean newFile) {
		isNewFile = newFile;
	}

	public boolean isTemplateFile() {
		return isTemplateFile;
	}

	public void setTemplateFile(boolean templateFile) {
		isTemplateFile = templateFile;
	}

	public boolean isModified() {
		return isModified;
	}

	public void setModified(boolean modified) {
		isModified = modified;
	}

	public boolean isChartLoading() {
		return isChartLoading;
	}

	public void setChartLoading(boolean isChartLoading) {
		this.isChartLoading = isChartLoading;
	}

	public boolean isSaving() {
		return isSaving;
	}

	/** Whether a document session is saving to local storage now. */
	public static boolean isWritingToLocal() {
		return writingToLocal;
	}

	/**
	 * Sets the instance flag and the static flag together, so setSaving(false) on any instance
	 * also clears isWritingToLocal for all callers.
	 */
	public void setSaving(boolean saving) {
		isSaving = saving;
		writingToLocal = saving;
	}

	public boolean isSaveOnline() {
		return isSaveOnline;
	}

	public void setSaveOnline(boolean isSaveOnline) {
		this.isSaveOnline = isSaveOnline;
	}

	public boolean isCachedFile() {
		return isCachedFile;
	}

	public void setCachedFile(boolean isCachedFile) {
		this.isCachedFile = isCachedFile;
	}

	public boolean isBackupFile() {
		return isBackupFile;
	}

	public void setBackupFile(boolean backupFile) {
		isBackupFile = backupFile;
	}

	public void setBranoniaFile(boolean branoniaFile) {
		isBranoniaFile = branoniaFile;
	}

	public boolean isBranoniaFile() {
		return isBranoniaFile;
	}

	public boolean isOnlineFile() {
		return isOnlineFile;
	}

	public void setOnlineFile(boolean onlineFile) {
		this.isOnlineFile = onlineFile;
	}

	public boolean isBoardFile() {
		return isBoardFile;
	}

	public void setBoardFile(boolean isBoardFile) {
		this.isBoardFile = isBoardFile;
	}

	public boolean is1DriveFile() {
		return is1DriveFile;
	}

	public void set1DriveFile(boolean is1DriveFile) {
		this.is1DriveFile = is1DriveFile;
	}

	public String getFilePath() {
		Uri uri = Uri.parse(this.session.getUri());
		String filePath = uri.getPath();
		
		Intent intent = activity.getIntent();
		String realPath = intent.getStringExtra("local_contenturi_realpath");
		if(realPath == null){
			if(mRealPath != null){
				realPath = mRealPath;
			}else{
				realPath = filePath;
			}
		}
		return realPath;
	}

	public Uri getUri() {
		return Uri.parse(this.session.getUri());
	}

	public DocumentSession getDocumentSession() {
		return session;
	}

	/**
	 * Sets a new {@link DocumentSession}.
	 */
	public void setNewDocumentSession(DocumentSession newSession) {
		session = newSession;
		// Also rewrites the activity Intent's data, so later reads of the Intent see the new
		// session URI.
		activity.getIntent().setData(Uri.parse(newSession.getUri()));
	}

	/**
	 * Returns the cached dialog, or fetches it from the activity. On a worker thread the fetch is
	 * posted to the UI thread and the caller blocks until it has run. If the activity is
	 * finishing, or the wait is interrupted, the result can be null.
	 */
	public IDocPassword getPasswordDialog() {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			if (mPasswordDialog == null) {
				mPasswordDialog = activity.getPasswordDialog();
			}
		} else {
			if (mPasswordDialog == null) {
				final CountDownLatch latch = new CountDownLatch(1);

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// If the activity is finishing, no dialog is fetched, but the waiting
						// thread is still released.
						if (activity != null && !activity.isFinishing()) {
							mPasswordDialog = activity.getPasswordDialog();
						}
						latch.countDown();
					}
				});

				try {
					latch.await();
				} catch (InterruptedException e) {
					Log.i(TAG, e.getMessage(), e);
				}
			}
		}

		return mPasswordDialog;
	}

	/**
	 * Loads and caches document information.
	 */
	public void loadAndCacheDocumentInfo() {
        loadPreferences();

		// file structure
        String staticDirectory = session.getStaticDirectory();
        File staticBase = new File(staticDirectory);
        // A failed mkdirs is only logged; loading continues.
        if (!staticBase.exists() && !staticBase.mkdirs()) {
        	Log.w(TAG, "Failed to make static base directory.");
        }

        // The session must carry the "rawFilePath" attribute, because the File constructor throws
        // on a null path.
        String orgFilePath = (String) session.getAttribute("rawFilePath");
        orgFile = new File(orgFilePath);
        // check file exists
        if (!orgFile.exists()) {
        	// When the raw file is gone, the cached files in the static directory are cleared,
        	// keeping encoding.txt.
        	deleteDocumentCache();
        }

        if (activity.isExternalSdPath(orgFilePath)) {
        	InputStream is = null;
        	OutputStream os = null;
			try {
				String ext = FileUtils.getExtension(orgFilePath);
				
				is = new FileInputStream(orgFile);
				File copied = null;
				// The temporary copy does not keep a word, doc, docx or rtf extension
				if(ext != null) {
					if (ext.equalsIgnoreCase("word") || ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("rtf")) {
						ext = null;
					}
				}
				copied = session.createTempFile("seltatec", ext);
				os = new FileOutputStream(copied);
				FileUtils.copyStream(is, os);
				
				// From here on orgFilePath names the copy while orgFile still names the original,
				// so type detection and opening read the copy.
				orgFilePath = copied.getAbsolutePath();
			} catch (IOException e) {
				// If the copy fails, loading stops here with a failure message and no open call.
				Log.w(TAG, e.getMessage(), e);
				// The finish dialog reports the failure; the finally block still closes both
				// streams.
				activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(R.string.msg_failed_to_open));
				return;
			}finally {
				if (is != null) {
					try{
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
        
        // The native side classifies the file, and the switch below maps each code to an action.
        fileType = nativeInterface.getFileType(document, orgFilePath);
        

		// check file type
		switch (fileType) {
		default:
			break;
		
		case FILTER_TYPE_WORD_INVALIED_VERSION:
		case FILTER_TYPE_RTF_INVALID_VERSION:
		case FILTER_TYPE_DOC_INVALID_VERSION:
		case FILTER_TYPE_DOCX_INVALID_VERSION:
			activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(R.string.msg_invalid_version));
			return;
		
		case FILTER_TYPE_HTML:
		case FILTER_TYPE_UNKNOWN:
			// check txt extension
			if ((fileType == FILTER_TYPE_HTML) && (orgFilePath.endsWith(".txt") || orgFilePath.endsWith(".TXT"))) {
				fileType = FILTER_TYPE_TXT;
			} else {
				activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(R.string.msg_invalid_format));
				return;
			}
			break;
			
		case FILTER_TYPE_DRM:
			String msg = activity.getString(R.string.msg_secured_document_not_supported);
			if (msg != null) {
				activity.showFinishMsgDialog(activity.getApplicationName(), msg);
			}
			return;
		case FILE_NOT_EXIST:
			activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(R.string.msg_failed_to_open));
			return;
		case FILTER_TYPE_RTF_CRACKED:
		case FILTER_TYPE_DOCX_CRACKED:
		case FILTER_TYPE_DOC_CRACKED:
		case FILTER_TYPE_WORD_CRACKED:
			activity.showFinishMsgDialog(activity.getApplicationName(), activity.getString(R.string.write_unsupported_file_type));
			return;
		case FILTER_TYPE_RTF_ENCRYPTED:
		case FILTER_TYPE_DOC_ENCRYPTED:
		case FILTER_TYPE_DOCX_ENCRYPTED:
		case FILTER_TYPE_WORD_ENCRYPTED:
			// The legacy dialog way asks for the password synchronously on this thread; the other
			// way hands the whole open to the activity on the Handler.
			if(activity.isOldPasswordDialogWay()){
				// password
				IDocPassword passwordDialog = getPasswordDialog();
				// A cancelled prompt, meaning a null password or a null dialog, finishes the
				// activity instead of opening.
				String password = passwordDialog == null ? null : passwordDialog.getPassword(orgFilePath, false);
				if (password == null) {
					activity.finish();
					return;
				}
	
				writeDocumentInfo();
				// The session directory is passed with a trailing slash, as in every open call in
				// this class.
				nativeInterface.open(document, orgFilePath, password, fileType, null, session.getDirectory() + "/", true);
			}else{
				// Async password answer handling
				final String orgFilePath2 = orgFilePath;
				handler.post(new Runnable() {
					public void run() {
						if(activity != null && !activity.isFinishing())
							activity.handleOpenPasswordDocument(document, orgFilePath2, fileType, session.getDirectory() + "/");
					}
				});
			}
			return;

		}

		// Non-text files open with an empty password and no encoding; text with a known encoding
		// opens with a null password.
		if (fileType != FILTER_TYPE_TXT) {
			writeDocumentInfo();
			// open the file
			nativeInterface.open(document, orgFilePath, "", fileType, null, session.getDirectory() + "/", true);
		} else {
			if(encoding != null) {
				writeDocumentInfo();
				// open the file
				nativeInterface.open(document, orgFilePath, null, fileType, encoding, session.getDirectory() + "/", true);
			} else {
				// Detects encoding.
				roBinary = FileRoBinary.fromFile(new File(orgFilePath));
				int binaryLength = roBinary.length();
				
				// Detects default encoding.
				EncodingDetector detector = new EncodingDetector();

				// Only the first 500 bytes are sampled from longer files. For example, a 2000-byte
				// file gives copyRange(0, 500), while a 500-byte or 300-byte file is read whole
				// through a stream.
				if (500 < binaryLength) {
					detector.setInput(roBinary.copyRange(0, 500));
				} else {
					InputStream in = roBinary.openStream();
					try {
						detector.setInput(in);
					} catch (IOException e) {
						// A read failure is only printed, and loading continues to the posted
						// step.
						e.printStackTrace();
					} finally {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Performs in UI thread.
				handler.post(new Runnable() {

					// Runs later on the Handler's thread and does nothing if the activity is
					// finishing by then.
					public void run() {
						if(activity != null && !activity.isFinishing()){
							
							// check if encoding info exists
							boolean existsEncodingFile = WriteMaintainEncodingUtils.existsEncodingFile(session);
							
							// use saved encoding info
							String encodingInfo[] = WriteMaintainEncodingUtils.readEncodingFile(session);
							// Element 0 of the saved info is the encoding name and element 1 the
							// mode; a null mode or "false" lets the saved encoding be reused
							// without asking.
							String encodingMode = encodingInfo[1];
							
							if(existsEncodingFile && (encodingMode == null || encodingMode.equals("false"))){
								encoding = encodingInfo[0];
							
								// update encoding info
								DocumentSessionManager sessionManager = activity.getDocumentSessionManager();
								if(sessionManager != null) {
									if(roBinary != null) {
										// The read-only binary is released before reopening, since
										// the saved encoding makes the dialog unnecessary.
										sessionManager.resetRoBinary();
									}
									activity.setEncoding(encoding);
									WriteInterface nativeInterface = activity.getWriteInterface();
									// This open reads the session's "rawFilePath" attribute and
									// the manager's current file type, not the local orgFilePath.
									nativeInterface.open(document, (String) session.getAttribute("rawFilePath"), null, sessionManager.getFileType(), encoding, session.getDirectory() + "/", true);
									sessionManager.writeDocumentInfo();

								}
							} else {
								// The dialog receives the still-open roBinary; it stays open until
								// resetRoBinary is called.
								activity.showTextEncodingDialog(roBinary, document);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * processes some works before writing document meta data into session.
	 */
	public void writeDocumentInfo() {
	}

	private boolean readDocumentInfo() {
		return true;
	}

	/**
	 * Loads preference values
	 */
	private void loadPreferences() {
	}

	/**
	 * Saves preference values
	 */
	private void savePreferences() {
	}

	void onDocumentOpened() {
	}

	/**
	 * Invoked when a document session ends.
	 */
	void onDocumentSessionEnded() {
	}

	/**
	 * Invoked when a document is stopped.
	 */
	void onDocumentStopped() {
	}

	/**
	 * Updates the document session.
	 */
	void updateDocument() {
	}

	/**
	 * Deletes all the document cache files of the current document session.
	 */
	public void deleteDocumentCache() {
		// Deletes only the direct entries of the static directory and skips encoding.txt, so a
		// saved text encoding survives. A missing directory makes listFiles return null, and the
		// resulting exception is caught and logged, as is each failed delete.
		String staticBasePath = session.getStaticDirectory();
		File[] files = null;
		try {
			files = new File(staticBasePath).listFiles();
			for (int i = 0; i < files.length; i++) {
				if (!files[i].getName().equals("encoding.txt")){
					if (!files[i].delete()) {
						Log.w(TAG, "Failed to delete cache files.");
					}
				}
			}
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Creates and returns new temporary {@link File}.
	 *
	 * @see {@link DocumentSession#createTempFile(String, String)}
	 */
	public File createTempFile(String path, String suffix) {
		return session.createTempFile(path, suffix);
	}

	/**
	 * Checks if there are valid cache files.
	 */
	private void checkDocumentCaches() {
	}

	/**
	 * @return should show the 'Save As' dialog, rather than 'Save'
	 */
	public boolean shouldShowSaveAsDialog() {

		// Content that came from email, by Intent extra or by a path containing the email app's
		// package, always gets Save As.
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle != null) {
			String from = bundle.getString("intentFrom");
			if (from != null && from.equals("EMAIL")) {
				return true;
			}
		}
		String filePath = getFilePath();
		if (filePath.contains("com.android.email")) {
			return true;
		}

		int type = fileType;
		boolean isRtf;

		// Codes 1, 8, 5 and 11 are the RTF, RTF_CRACKED, RTF_ENCRYPTED and RTF_INVALID_VERSION
		// constants, so any RTF file is saved through Save As.
		isRtf = (type == 1 || type == 8 || type == 5 || type == 11);

		boolean saveas = isCachedFile;
		if (activity.getIntent().getStringExtra("local_contenturi_realpath") != null){
			saveas = false;
		}
				
		// True if any flag or the "is_cachefile" Intent extra is set; for example, a backup file
		// or an RTF file alone is enough.
		return (isNewFile || isTemplateFile || isOnlineFile || isBackupFile || isCachedFile || saveas ||activity.getIntent().getBooleanExtra("is_cachefile", false) || isRtf);
	}

	/**
	 * @return should use the default save path, rather than '/cache/...'
	 */
	public boolean shouldUseDefaultSavePath() {

		// Unlike the Save As check, backup and RTF files do not count here, but paths under
		// data/data and Google Drive provider paths do.
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle != null) {
			String from = bundle.getString("intentFrom");
			if (from != null && from.equals("EMAIL")) {
				return true;
			}
		}
		String filePath = getFilePath();
		if (filePath.contains("com.android.email")) {
			return true;
		}

		if (filePath.contains("data/data")) {
			return true;
		}
		if(filePath.contains("com.google.android.apps.docs")) { //@google drive
			return true;
		}
		return (isNewFile || isTemplateFile || isOnlineFile || isCachedFile || activity.getIntent().getBooleanExtra("is_cachefile", false));
	}
	
	/**
	 * Closes and clears the binary; a second call finds null and does nothing.
	 */
	public void resetRoBinary() {
		if(roBinary != null) {
			roBinary.close();
			roBinary = null;
		}
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Feeds getFilePath's second choice, used when the Intent carries no real-path extra.
	 */
	public void setCachedFileRealpath(String mRealPath) {
		this.mRealPath = mRealPath;
	}
	
	public String getCachedFileRealpath() {
		return mRealPath;
	}
}
