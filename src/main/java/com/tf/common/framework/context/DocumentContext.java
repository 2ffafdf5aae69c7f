/*
 * Keeps one key-value store per document, registered in a static map keyed by the Resettable
 * passed at creation. Each typed setter wraps its value in a non-persistent ContextData and stores
 * it under a fixed string key through BaseContext.setData, which also fires a property change
 * event; the getters read the same keys back and fall back to null, false, -1 or a stated default
 * when unset. create and createWithSession register the context and refuse a second one for the
 * same key, get looks it up, and remove closes the attached DocumentSession and unregisters. Every
 * access to the static map is synchronized on that map.
 */
package com.tf.common.framework.context;

import com.tf.base.DebugLog;
import com.tf.common.api.Resettable;
import com.tf.common.framework.documentloader.ContextAttributes;
import com.seltatec.io.DocumentSession;

import java.util.HashMap;

/**
 * Document와 관련된 데이터를 관리한다.
 */
public final class DocumentContext extends BaseContext {

	/** OLD-document context list */
	private static HashMap contexts = new HashMap();

	/**
	 * 새로운 document컨텍스트 객체를 생성한다.
	 * @deprecated {@link DocumentContext#createWithSession(Resettable, DocumentSession)} 참조-새로운 세션 기반 프레임워크는 session을 지정해야 한다.
	 * @param resetablizer
	 * @return NEW document컨텍스트 객체
	 */
	@Deprecated
	public static DocumentContext create(Resettable resetablizer) {
		// Built before taking the lock; when the key is already registered this object is simply
		// dropped.
		DocumentContext docCtx = new DocumentContext();

		DocumentContext oldDocCtx;

		// Holding the map's lock makes the lookup and the put one step, so two threads cannot
		// register two contexts for the same Resettable.
		synchronized (contexts) {
			oldDocCtx = (DocumentContext) contexts.get(resetablizer);

			if (oldDocCtx != null) {
				// A second create for a registered key throws; the caller has to call remove
				// first.
				throw new IllegalStateException("already created a document context. Office type = " + resetablizer.getState());

			} else {
				contexts.put(resetablizer, docCtx);

				return docCtx;
			}

		}

	} // end create(Resettable)

	/**
	 * 세션을 지정하여 NEW document컨텍스트 객체를 생성하고 세션을 시작한다.
	 * @param resetTablizer
	 * @param theSession
	 * @return NEW document context
	 */
	public static DocumentContext createWithSession(Resettable resetTablizer, DocumentSession theSession) {
		DocumentContext docCtx = new DocumentContext();

		DocumentContext oldDocCtx;

		synchronized (contexts) {
			oldDocCtx = (DocumentContext) contexts.get(resetTablizer);

			if (oldDocCtx != null) {
				throw new IllegalStateException("already created a document context. Office type = " + resetTablizer.getState());

			} else {
				// Checked after the duplicate test, so a duplicate key reports the duplicate error
				// even when the session is also null; with a null session nothing is registered.
				if (theSession == null) {
					throw new IllegalStateException("The session argument can't use a null.");
				}
				// The session is stored and started before the put, so if start throws, the
				// context never reaches the map.
				docCtx.setDocumentSession(theSession);
				theSession.start();

				contexts.put(resetTablizer, docCtx);

				return docCtx;
			}

		}

	} // end createWithSession(Resettable, DocumentSession)

	/**
	 * 지정된 document컨텍스트 객체를 제거한다.
	 * @param resetablizer
	 */
	public static void remove(Resettable resetablizer) {

		// Debug tracing goes to standard error only when debug logging is on.
		if (DebugLog.isDebugEnabled())
			System.err.println("SeltaTec : start removeContext");

		synchronized (contexts) {
			// With a null key nothing is closed or removed.
			if (resetablizer != null) {
				// 컨텍스트에 연결된 세션을 닫는다.
				DocumentSession docSession = getSessionOf(resetablizer);
				// getSessionOf calls get, which locks the same map again; Java monitors are
				// reentrant, so this thread does not block itself.
				if (null != docSession) {
					docSession.close();
				}

				DocumentContext docCtx = (DocumentContext) contexts.get(resetablizer);

				if (docCtx != null) {
					if (DebugLog.isDebugEnabled()) {
						System.err.println("SeltaTec : dump DocumentContext");

						System.err.println(docCtx.toString());
					}
					// Clearing the session fires a property change from the old session to null,
					// so listeners see it detach before the context leaves the map.
					docCtx.setDocumentSession(null);
				}

				// Runs even when no context was found; removing an absent key from a HashMap
				// changes nothing.
				contexts.remove(resetablizer);
			}

		}
		if (DebugLog.isDebugEnabled())
			System.err.println("SeltaTec : end removeContext");
	}

	/**
	 * 기존의 document컨택스트 객체를 얻는다.
	 * only register된 것만 반환한다.
	 * @param resetablizer
	 * @return only registerd documentcontext을 반환한다.
	 */
	public static DocumentContext get(Resettable resetablizer) {
		synchronized (contexts) {
			return (DocumentContext) contexts.get(resetablizer);
		}
	}

	// **********************************************************************

	/**
	 * @return ContextCodeSet
	 */
	public final ContextCodeSet getUsd() {
		ContextData data = super.getData("USD");
		// The cast throws ClassCastException if something other than a ContextCodeSet was stored
		// under "USD".
		ContextCodeSet usd = (data != null) ? (ContextCodeSet) data.value : null;
		return usd;
	} // end getUsd()

	public final void setUsd(ContextCodeSet usd) {
		ContextData usdData = new ContextData(usd);
		super.setData("USD", usdData);
	} // end setUsd(ContextCodeSet)

	public final boolean isNewFile() {
		// Unset reads as false; a stored String such as "true" is parsed rather than cast.
		return super.getBoolean("newFile");
	} // end isNewFile()

	public final void setNewFile(boolean newFile) {
		Boolean nFile = Boolean.valueOf(newFile);
		ContextData isNewFile = new ContextData(nFile);
		super.setData("newFile", isNewFile);
	} // end setNewFile(boolean)

	public final String getFilePath() {
		return super.getString("filePath");
	} // end getFilePath()

	public final void setFilePath(String filePath) {
		ContextData path = new ContextData(filePath);
		super.setData("filePath", path);
	} // end setFilePath(String)
	
	public final String getBinaryFilePath() {
		// Kept under its own key, separate from "filePath", so setting one leaves the other
		// unchanged.
		return super.getString("binaryfilepath");
	} // end getBinaryFilePath()

	public final void setBinaryFilePath(String filePath) {
		ContextData path = new ContextData(filePath);
		super.setData("binaryfilepath", path);
	} // end setBinaryFilePath(String)

	public final String getDocumentName() {
      String docName = super.getString("documentName");
      
      return docName;
    } // end getDocumentName()

	public final void setDocumentName(String docName) {
      ContextData name = new ContextData(docName);
      super.setData("documentName", name);
	} // end setDocumentName(String)
	
	public final boolean isModified() {
      return super.getBoolean("modified");
	} // end isModified()

	public final void setModified(boolean modified) {
       Boolean modif = Boolean.valueOf(modified);
       ContextData modifiedObj = new ContextData(modif);
       super.setData("modified", modifiedObj);
	} // end setModified(boolean)

	public final boolean isRecovery() {
	  return super.getBoolean("recovery");
	} // end isRecovery()

	public final void setRecovery(boolean recovery) {
	   Boolean recover = Boolean.valueOf(recovery);
	   ContextData modifiedObj = new ContextData(recover);
	   super.setData("recovery", modifiedObj);
	} // end setRecovery(boolean)


	public final boolean isReadOnly() {
      return super.getBoolean("readOnly");
	} // end isReadOnly()

	public final void setReadOnly(boolean readOnly) {
       Boolean readonly = Boolean.valueOf(readOnly);
       ContextData modifiedObj = new ContextData(readonly);
       super.setData("readOnly", modifiedObj);
	} // end setReadOnly(boolean)

	public final int getImportFilter() {
      // Returns -1 when unset; a stored String is parsed, and a non-numeric one throws
      // NumberFormatException.
      return super.getInt("importFilter");
	} // end getImportFilter()

	public final void setImportFilter(int importFilter) {
       Integer importFilterType = Integer.valueOf(importFilter);
       ContextData modifiedObj = new ContextData(importFilterType);
       super.setData("importFilter", modifiedObj);
	} // end setImportFilter(int)


	/**
	 * @return ContextAttributes
	 */
	public final ContextAttributes getImportHint() {
		// Null both when the key is unset and when null was stored.
		ContextData data = super.getData("importHint");
		ContextAttributes importHint;
		
		if (data != null) {
			importHint = (ContextAttributes)data.value;
		} else {
			importHint = null;
		}
		
		return importHint;
	} // end getImportHint()

	public final void setImportHint(ContextAttributes importHint) {
      ContextData modifiedObj = new ContextData(importHint);
      super.setData("importHint", modifiedObj);
	} // end setImportHint(ContextAttributes)
    
    /**
     * return DocumentSession
     */
	public final DocumentSession getDocumentSession() {
		DocumentSession ds = null;
		ContextData cd = super.getData("documentSession");
		// The instanceof test also yields null after remove has stored a null session, or if
		// another type sits under the key.
		if ((null != cd) && (cd.value instanceof DocumentSession)) {
			ds = (DocumentSession) cd.value;
		}
		return ds;
	}

	public final void setDocumentSession(DocumentSession dSession) {
		ContextData cd = new ContextData(dSession);
		super.setData("documentSession", cd);
	} // end setDocumentSession(DocumentSession)

	/**
	 * 주어진 상태에 등록된 컨텍스트의 documentsession을 반환한다.
	 * 
	 * @param theState
	 * @return documentsession of specified state, 
	 * 		or null if no context is registered
	 */
	@Deprecated
	public static DocumentSession getSessionOf(Resettable theState) {
		// get releases the map lock before the session is read, so a concurrent remove can run in
		// between.
		DocumentContext doc = get(theState);
		return (null != doc) ? doc.getDocumentSession() : null;
	}
	

	public final void setPassword(String password) {
    	ContextData data = new ContextData(password);
    	super.setData("password", data);
	} // end setPassword(String)
	
	
	/**
	 * BaseContext.toString prints "****" only for the key "password", so this key string has to
	 * stay exactly that to keep the value out of dumps.
	 */
	public final String getPassword() {
		return super.getString("password");
	} // end getPassword()



	public final void setTemplateFile(boolean isTemplate) {
      Boolean obj = Boolean.valueOf(isTemplate);
      ContextData data = new ContextData(obj);
      super.setData("TemplateFile", data);
    } // end setTemplateFile(boolean)

	public final boolean isTemplateFile() {
       return super.getBoolean("TemplateFile", false); 
	} // end isTemplateFile()


	public final void setBackupFilePath(String backupFilePath) {
       ContextData data = new ContextData(backupFilePath);
       super.setData("BackupFilePath", data);
    } // end setBackupFilePath(String)

	public final void setBackupFile(boolean isBackupFile) {
      Boolean obj = Boolean.valueOf(isBackupFile);
      ContextData data = new ContextData(obj);
      super.setData("BackupFile", data);
	} // end setBackupFile(boolean)

	public final boolean isBackupFile() {
       return super.getBoolean("BackupFile", false); 
	} // end isBackupFile()  
	
	
	public final void setDrmFile(boolean isDrmFile) {
	  Boolean obj = Boolean.valueOf(isDrmFile);
	  ContextData data = new ContextData(obj);
	  super.setData("drm_file", data);
	} // end setDrmFile(boolean)

	public final boolean isDrmFile() {
       return super.getBoolean("drm_file", false); 
	} // end isDrmFile()
	
	public final void setDrmEditPermission(boolean isDrmEditPermission) {
		Boolean obj = Boolean.valueOf(isDrmEditPermission);
		ContextData data = new ContextData(obj);
		super.setData("drm_edit_permission", data); //$NON-NLS-1$
	}

	/**
	 * 값이 없으면 true를 반환한다.
	 */
	public final boolean isDrmEditPermission() {
		// The only flag here whose unset value is true, so a document counts as editable until
		// false is stored.
		return super.getBoolean("drm_edit_permission", true); //$NON-NLS-1$
	}

	public final void setDrmWritePermission(boolean isDrmWritePermission) {
		Boolean obj = Boolean.valueOf(isDrmWritePermission);
		ContextData data = new ContextData(obj);
		super.setData("drm_write_permission", data);
	}

	public final void setDrmSendPermission(boolean isDrmSendPermission) {
		Boolean obj = Boolean.valueOf(isDrmSendPermission);
		ContextData data = new ContextData(obj);
		super.setData("drm_send_permission", data);
	}
	
	public final void setClipboardEnabled(boolean clipboardEnabled) {
		Boolean isClipboardEnabled = Boolean.valueOf(clipboardEnabled);
		ContextData data = new ContextData(isClipboardEnabled);
		super.setData("clipboardEnabled", data); //$NON-NLS-1$
	} // end setClipboardEnabled(boolean)

	public final void setOnlineFile(boolean isOnlineFile) {
		Boolean obj = Boolean.valueOf(isOnlineFile);
		ContextData data = new ContextData(obj);
		super.setData("OnlineFile", data);
	} // end setOnlineFile(boolean)
	
	public final boolean isOnlineFile() {
		return super.getBoolean("OnlineFile", false); 
	} // end isOnlineFile()
	
	public final void setBoardFile(boolean isBoardFile) {
		Boolean obj = Boolean.valueOf(isBoardFile);
        ContextData data = new ContextData(obj);
		super.setData("BoardFile", data);
	} // end setBoardFile(boolean)
	
	public final boolean isBoardFile() {
	   return super.getBoolean("BoardFile", false); 
	}

	/** {@inheritDoc} */
	@Override
  	public final String toString(){
  		// Prefixes a header line to BaseContext's key-by-key listing.
  		String docData = "DocumentContext : \r\n" + super.toString();
		return docData;
  	}

} // end class DocumentContext
