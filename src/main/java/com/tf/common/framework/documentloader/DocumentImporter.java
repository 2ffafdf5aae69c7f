/*
 * Loads a document through a DocumentImportDelegate and reports one DocumentImportResult to every
 * result listener. It first creates an empty document state and a session, then a DocumentContext
 * keyed by that state. For an existing path it reads the binary, rejects NASCA DRM, decrypts other
 * DRM, and asks the delegate for the real type. The delegate then imports the content, or builds a
 * result for a new document, unless the import hint marks a cancelled dialog. Failures are
 * recorded as result codes rather than thrown. Non-recoverable results remove the context and
 * reset the state. Subclasses override the protected hooks for sessions, names, DRM and non-local
 * files.
 */
package com.tf.common.framework.documentloader;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.api.Resettable;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFile;
import com.tf.common.drm.DrmManager;
import com.tf.common.drm.NASCADRMException;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.FileFormatDetector;
import com.tf.common.util.LockSettings;
import com.tf.io.XFile;
import com.tf.io.XFileUtil;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 문서를 로딩하고 그 결과를 리스너에 통지한다.
 * 
 */
public class DocumentImporter {
	
	/**
	 * Convenience form with no explicit name, no save-as, and no default extension.
	 */
	public final void importDocument(DocumentImportDelegate delegate
			, String path, List importListeners) {
		importDocument(delegate, path, importListeners, null, false, null);
	}
	
	public final void importDocument(DocumentImportDelegate delegate
			, String path, List importListeners, String optionalName, boolean makeAs, String defaultExtension) {
		// A null or blank path means a new empty document, and no binary is read for it.
		boolean isFirst = (path == null || path.trim().equals(""))? true: false;
		
		DocumentImportResult importResult = null;
		// Starts as the delegate's type. For an existing file it is set to -1 and resolved from
		// the binary further down.
		int importFlag = delegate.getDocumentType();
		DocumentSession documentSession = null;
		
		// Lifecycle listeners are told when binary loading starts and ends. Result listeners are a
		// separate list, passed in by the caller.
		List initializeListeners = delegate.getImportListeners();
        
		//----------------------------------------------------------------
        // 빈 문서 생성
        //----------------------------------------------------------------
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.createEmptyDocument-start");
        }
        
        // The empty state is created first because the session context, the lifecycle listeners
        // and every result are keyed to it.
        Resettable state = delegate.createEmptyDocument();
        
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.createEmptyDocument-end");
        }
		
		RoBinary binary = null;

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.initBinary-start");
        }

		// binary 초기화
        try {
            // The delegate turns the path into the session location. The hook then builds the
            // session from it, and setDocumentContext binds it to the state before anything reads
            // DocumentContext.get.
            documentSession = createDocumentSession(delegate.createSession(path));
            
          	setDocumentContext(state, documentSession, path, optionalName, makeAs, defaultExtension);
            
            if (initializeListeners != null) {
                for (Iterator itr = initializeListeners.iterator(); itr.hasNext();) {
                    ((DocumentLifecycleListener)itr.next()).onImportStart(state);
                }
            }

            // 경로가 주어진 경우 문서 형식은 binary를 읽은 뒤에 판별한다.
            if (!isFirst) {
            	// Marks the type as unknown so resolveFlag runs once the binary has been read.
            	importFlag = -1;
            }
            
            if (initializeListeners != null) {
                for (Object listener : initializeListeners) {
                }
            }

			if (!isFirst) {
				try {
					DocumentContext dc = DocumentContext.get(state);
					if (FileFormatDetector.isLocalPath(path)) {
						// Local files are read through the session. Other paths go through the
						// overridable hook, which on Android copies the content locally.
						binary = documentSession.getBinary();
					} else {
                        binary = createLocalRoBinaryForNonLocalFile(path, documentSession);
					}
					
					RoBinary drmBinary = null;
					// A NASCA header is rejected before DRM decryption. The binary is closed and
					// the failure is recorded with error type 50001.
					if (isNaskaDRMFile(binary)) {
						binary.close();
						throw new NASCADRMException("Naska DRM Exception!!");
					} else {
						// A null result means the file is not DRM, so the original binary is kept.
						// A decrypted binary replaces it in the session and in the context's file
						// path.
						drmBinary = decryptDRMFile(state, documentSession, binary);
						if (drmBinary != null) {
							binary = drmBinary;
						}
						documentSession.setAttribute("session.binary", binary);
						
						// The cast requires a file-backed binary. Any failure here or above lands
						// in the last catch with error type 10000.
						dc.setBinaryFilePath(((FileRoBinary)binary).srcFile.getAbsolutePath());
					}
				} catch (NASCADRMException e) {
					TFLog.error(TFLog.Category.COMMON, "[NASKA DRM] NASCADRM File is not suport ", e);
					// These inner catches record a failure but let control continue. onImportEnd
					// still fires, and resolveFlag still runs, possibly with a null binary.
					importResult = new DocumentImportResult(false, state, importFlag, 50001, e);
				} catch (DRMException e) {
					TFLog.error(TFLog.Category.COMMON, "[DRM] DRMException on DRMHandlerSpi or DRMFileSpi. ", e);
					importResult = new DocumentImportResult(false, state, importFlag, 50000, e);
				} catch (Throwable e) {
					TFLog.error(TFLog.Category.COMMON, "could not create RoBinary.", e);
					importResult = new DocumentImportResult(false, state, importFlag, 10000, e);
				}
			}

            if (initializeListeners != null) {
                for (Iterator itr = initializeListeners.iterator(); itr.hasNext();) {
                    ((DocumentLifecycleListener)itr.next()).onImportEnd(state);
                }
            }

            // If resolveFlag throws, the outer catch replaces any earlier result with error type
            // 1006.
            if (importFlag == -1) {
            	importFlag = delegate.resolveFlag(path, binary, documentSession);
            }
        } catch (Throwable e) {
            TFLog.warn(TFLog.Category.COMMON, e.getMessage(), e);
            // Failures in session creation, context setup, lifecycle listeners or type resolution
            // all become error type 1006, with the unresolved flag if it was still -1.
            importResult = new DocumentImportResult(false, state, importFlag, 1006, e);
        }
        
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.initBinary-end");
        }
 
        // Type checks and the import itself run only when no failure has been recorded yet.
        if (importResult == null) {
        	if (importFlag == -1) {
                // 문서 형식을 판별하지 못했다.
                importResult = new DocumentImportResult(false, state, importFlag, 1001, null);
        	} else {
        		DocumentContext dc = DocumentContext.get(state);
        		// The resolved type is stored as the import filter. Only existing files get a
        		// fresh import hint from the delegate, so a new document sees whatever hint the
        		// context already holds.
        		dc.setImportFilter(importFlag);
        		
        		if (!isFirst) {
                    dc.setImportHint(delegate.createDocumentContext(binary, importFlag));
        		}
        		
                boolean cancelled = false;
                ContextAttributes importHint = dc.getImportHint();
                if (importHint != null) {
                    Integer cancelledEventValue = (Integer)importHint.getAttribute("dialogCancelEvent");
                    if (cancelledEventValue != null) {
                        int cancelledEvent = cancelledEventValue.intValue();
                    
                        // A dialogCancelEvent of 1000, 1001 or 1002 in the hint cancels the import
                        // before the delegate is called.
                        switch (cancelledEvent) {
                        case 1000:
                        case 1001:
                        case 1002:
                            cancelled = true;
                            break;
                        }
                    }
                }
                
                if (!cancelled) {
        			List additionalListeners = delegate.getAdditionalListeners();
                    if (additionalListeners != null) {
                    	Collections.unmodifiableList(additionalListeners);
                    }
                    
                    try {
                        if (DebugLog.isDebugEnabled()) {
                            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.documentImportImpl-start");
                        }
                        
                        // A new document only gets a result built by the delegate, while an
                        // existing one is fully imported from its path.
                        if (isFirst) {
                            importResult = delegate.createImportResult(state, importFlag);
                        } else {
                            importResult = delegate.importDocumentImpl(state, path, importFlag);
                        }
                        
                        if (DebugLog.isDebugEnabled()) {
                            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.documentImportImpl-end");
                        }
                    } catch (Throwable e) {
                    	TFLog.error(TFLog.Category.COMMON, "module implmenents error on document import.", e);
                        // Exceptions from the delegate's import become error type 10000 instead of
                        // escaping to the caller.
                        importResult = new DocumentImportResult(false, state, importFlag, 10000, e);
                    }
                } else {
                    // 다이얼로그가 취소되었습니다. 
                	ContextAttributes lastImportHint =  dc.getImportHint();
                    // Each cancel event maps to its own error type: 1000 gives 1008, 1001 gives
                    // 1009, and 1002 gives 1010. If the hint is gone on this re-read, error type
                    // 10000 is used.
                    int importPolicy = -1;
                    if (lastImportHint != null) {
                        switch(((Integer)(lastImportHint).getAttribute("dialogCancelEvent")).intValue()) {
                        case 1000:
                            importPolicy = 1008;
                            break;
                        case 1001:
                            importPolicy = 1009;
                            break;
                        case 1002:
                            importPolicy = 1010;
                            break;
                        }
                    }
                    
                    if (importPolicy != -1) {
                        importResult = new DocumentImportResult(false, state, importFlag, importPolicy, null);
                    } else {
                        importResult = new DocumentImportResult(false, state, importFlag, 10000, null);
                    }
                }
        	}
        }

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.loadEnd-start");
        }
        if (initializeListeners != null) {
            for (Object listener : initializeListeners) {
            }
        }
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.loadEnd-end");
        }

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.processed-start");
        }
        
		// importListeners must be non-null. An exception from one listener is logged and the rest
		// are still notified.
		Iterator listeners = importListeners.iterator();
		while (listeners.hasNext()) {
			DocumentImportResultListener resultListener = (DocumentImportResultListener)listeners.next();
			try {
				resultListener.onImportResult(importResult);
			} catch (Throwable throwable) {
				TFLog.debug(TFLog.Category.COMMON, "Exception on IDocumentImportResultListener", throwable);
			}	
		}
		
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.processed-end");
        }

		
        // A non-recoverable result drops the state's DocumentContext and resets the state, so a
        // failed import leaves no partial document behind.
        if (!importResult.recoverable) {
        	DocumentContext.remove(state);
        	state.reset(); // 여기까지 왔으면, 에러가 발생한 상태이다.
        }
		
		// The binary is closed here only off Android, so on Android it stays open after the
		// import.
		if (!LockSettings.isAndroid() && binary != null) {
			binary.close();
		}
		
	}
	
	/**
	 * Copies the first bytes of the binary, as many as the header has characters. It decodes them
	 * with the platform charset and reports a NASCA file only on an exact match.
	 */
	private boolean isNaskaDRMFile(RoBinary binary) {
		String header = new String("<## NASCA DRM FILE");
		header.length();
		byte[] buffer = binary.copyRange(0, header.length());
		String data = new String(buffer);
		if (header.compareTo(data) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Base DRM hook using DrmManager. It returns null for non-DRM files or when DRM is
	 * unavailable, and the caller then keeps the original binary.
	 */
	protected RoBinary decryptDRMFile(Resettable bookState, DocumentSession session, RoBinary binary) {
		if (!(binary instanceof FileRoBinary)) {
			throw new IllegalArgumentException("binary must be FileRoBinary instance.");
		}
		
		FileRoBinary newBinary = null;
		String drmFilePath = ((FileRoBinary)binary).srcFile.getAbsolutePath();
		DrmManager drmManager = DrmManager.getInstance();
		
	    if (drmManager != null && drmManager.isDrmFile(drmFilePath) && drmManager.isAvailable()) {
	    	try {
	    		DrmFile drmFile = drmManager.openFile(drmFilePath);
	    		DocumentContext documentContext = DocumentContext.get(bookState);
	    		newBinary = drmFile.openBinary(session);
	    		// The encrypted binary is closed once the decrypted one is open, and the caller
	    		// carries on with the returned binary.
	    		binary.close();
	    		documentContext.setDrmFile(true);
	    		boolean editable = drmFile.isEditable();
	    		documentContext.setDrmEditPermission(editable);
	    		// A non-editable DRM file also marks the document read-only.
	    		documentContext.setReadOnly(!editable);
	    		
	    		// The session's file path and binary are repointed at the decrypted copy.
	    		session.setAttribute((Object) "session.filepath", (Object) newBinary.srcFile.getAbsolutePath());
	    		session.setAttribute("session.binary", newBinary);
	    	} catch (DRMException e) {
		        // DRMHandlerSpi or DRMFileSpi에서 DRMException이 발생했을 경우 Caller에서 처리하도록
		        throw e;
	    	}
	    }
	    
	    return newBinary;
	}

	protected void setDocumentContext(Resettable state, DocumentSession session, String path, String optionalDocumentName, boolean makeAs, String defaultExtension) {
        // Creates the DocumentContext for this state and session. Every later
        // DocumentContext.get(state) in the import depends on this call.
        DocumentContext dc = DocumentContext.createWithSession(state, session);
        String documentName = null;
        // An explicit name wins; otherwise getDocumentName derives one.
        if (optionalDocumentName == null) {
            documentName = getDocumentName(state, path, makeAs, defaultExtension);
        } else {
            documentName = optionalDocumentName;
        }
        dc.setDocumentName(documentName);

        // A save-as copy is marked as a template and not as new, and its path is not stored.
        // Otherwise an existing path is stored, and a null path marks a new file.
        if (makeAs) {
        	dc.setTemplateFile(true);
        	dc.setNewFile(false);
        } else {
            if (path != null) {
                dc.setFilePath(path);
            } else {
                dc.setNewFile(true);
            }
        }
        
        // The recovery and backup extensions depend on the document kind in the state. The path is
        // matched against each by a case-insensitive suffix test.
        String defaultExt = FileFormatDetector.getDocumentExtension(state.getState());
        String backupDefaultExt = FileFormatDetector.getBackupExtension(state.getState());

        if (path != null) {
        	String pathToLowerCase = path.toLowerCase();
            boolean isRecoverFile = pathToLowerCase.endsWith(defaultExt.toLowerCase());
            boolean isBackupFile = pathToLowerCase.endsWith(backupDefaultExt.toLowerCase());
            dc.setRecovery(isRecoverFile);
            dc.setBackupFile(isBackupFile);
        }
        
        dc.setUsd(new ContextCodeSet());
	}

	/**
	 * For save-as, the default extension is passed in place of a path, so the generator returns
	 * its text after the last separator. A null path instead yields a numbered title for types 1
	 * to 3, while a path such as "/docs/a.doc" gives "a.doc".
	 */
	protected String getDocumentName(Resettable state, String path, boolean makeAs, String defaultExtension) {
		String docName = null;
		if (makeAs) {
			docName = DocumentNameGenerator.getInstance().generateName(
					state.getState(), defaultExtension);
		} else {
			docName = DocumentNameGenerator.getInstance().generateName(
					state.getState(), path);
		}
		return docName;
	}

	protected RoBinary createLocalRoBinaryForNonLocalFile(String path, DocumentSession session) {
	    // The base class opens non-local paths directly as an XFile bound to the session.
	    return XFileUtil.toRoBinary(new XFile(path), session);
	}

	protected DocumentSession createDocumentSession(String path) {
		DocumentSession session;
		if (path != null) {
			String fileUri = null;
			try {
				if (FileFormatDetector.isLocalPath(path)) {
					// A local path becomes an ASCII-escaped file URI. Other paths only get spaces
					// replaced with %20, and on either caught exception fileUri stays null.
					fileUri = new XFile(path).toURL().toURI().toASCIIString();
				} else {
					fileUri = path.replaceAll(" ", "%20");
				}
			} catch (MalformedURLException crush) {
				TFLog.debug(TFLog.Category.COMMON, "cound not create a fileURI.", crush);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			session = DocumentSession.createSession(fileUri);
		} else {
			// With no path, a session is opened with the current time as its id.
			session = DocumentSession.openSession(System.currentTimeMillis());
		}
		return session;
	}
}
