/*
 * Android importer that loads documents through the activity that created it. It reads the source
 * from that activity's original content URI and copies it into the session's transient directory.
 * It decrypts DRM files through the app's DRM handler and names new documents by the activity's
 * type. The constructor must receive the activity, because it reads the URI from it once.
 * setDocumentContext reads the context that the base method creates, so the super call has to come
 * first.
 */
package com.tf.common.framework.documentloader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import com.tf.base.TFLog;
import com.tf.common.api.Resettable;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFile;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.FileFormatDetector;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.app.CachePathHelper;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.drm.ThinkdroidDrmHandler;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

/**
 * Android 환경에서 문서를 가져오는 DocumentImporter 구현이다.
 * 
 */
public class AndroidDocumentImporter extends DocumentImporter {
	
    /**
     * The activity passed to the constructor, used both as an Android Context and as a TFActivity.
     */
    private Context context;
    /**
     * Captured once at construction, so later changes to the activity's field are not seen. Both
     * the non-local copy and the display name read from this URI, not from the path argument.
     */
    private Uri originalUri;

    public AndroidDocumentImporter(Object context) {
        // The constructor argument must be a TFActivity, because both casts fail on anything else.
        this.context = (Context)context;
        originalUri = ((TFActivity)this.context).originalUri;
    }
    
    @Override
    protected void setDocumentContext(Resettable state, DocumentSession session, String path, String optionalDocumentName, boolean makeAs, String defaultExtention) {
        // The base call creates the DocumentContext with the session, so DocumentContext.get below
        // finds it. Swapping the order would read a context that does not exist yet.
        super.setDocumentContext(state, session, path, optionalDocumentName, makeAs, defaultExtention);
        Intent intent = ((TFActivity)context).getIntent();
        // Board and online flags default to false when the intent lacks the extras. With no
        // intent, both flags are left as the base set them.
        if (intent != null) {
            DocumentContext dc = DocumentContext.get(state);
            dc.setBoardFile(intent.getBooleanExtra("isBoardFile", false));
            dc.setOnlineFile(intent.getBooleanExtra("isOnlineFile", false));
        }
    }
    
    @Override
    protected DocumentSession createDocumentSession(String path) {
		CachePathHelper session;
		if (path != null) {
			String fileUri = null;
			try {
				if (FileFormatDetector.isLocalPath(path)) {
					// A local path becomes a file URI through XFile. Unlike the base class, this
					// uses toString, so non-ASCII characters stay unescaped.
					fileUri = new XFile(path).toURL().toURI().toString();
				} else {
					// For other paths only spaces are escaped, so "a b.doc" becomes "a%20b.doc".
					// On either caught exception fileUri stays null and is still handed to
					// CachePathHelper.
					fileUri = path.replaceAll(" ", "%20");
				}
			} catch (MalformedURLException crush) {
				TFLog.debug(TFLog.Category.COMMON, "cound not create a fileURI.", crush);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			session = new CachePathHelper(context, fileUri);
			// The start time records when the session was opened, which is the moment of this call
			// for an existing path.
			session.setStart(System.currentTimeMillis());
		} else {
			// One timestamp serves as both the new document URI's id and the session start, so the
			// two always match.
			long sessionId = System.currentTimeMillis();
			String newSessionUri = DocumentSession.newDocumentUri(sessionId);
			session = new CachePathHelper(context, newSessionUri);
			session.setStart(sessionId);
		}
		return session;
	}
    
	@Override
	protected RoBinary decryptDRMFile(Resettable bookState, DocumentSession session, RoBinary binary) {
		// Only file-backed binaries can be decrypted, because the DRM handler works from the
		// source file's path.
		if (!(binary instanceof FileRoBinary)) {
			throw new IllegalArgumentException("binary must be FileRoBinary instance.");
		}
		
		FileRoBinary newBinary = null;
		
		String drmFilePath = ((FileRoBinary)binary).srcFile.getAbsolutePath();
		ThinkdroidDrmHandler drmHandler = ThinkdroidDrmHandler.getInstance2();
	    // Decrypts only when a handler exists, DRM is enabled for this context, and the file is a
	    // DRM file. Otherwise null is returned and the caller keeps the original binary.
	    if (drmHandler != null && drmHandler.isEnabled(context) && drmHandler.isDrmFile(drmFilePath)) {
	    	try {
	    		DrmFile drmFile = drmHandler.openFile(drmFilePath);
	    		DocumentContext documentContext = DocumentContext.get(bookState);
	    		newBinary = drmFile.openBinary(session);
	    		// Edit permission comes from the DRM file. Write and send are always refused, and
	    		// the clipboard is turned off for the document.
	    		documentContext.setDrmFile(true);
	    		documentContext.setDrmEditPermission(drmFile.isEditable());
	    		documentContext.setDrmWritePermission(false);
	    		documentContext.setDrmSendPermission(false);
	    		
	    		documentContext.setClipboardEnabled(false);
	    		
	    		// The session's file path and binary attributes are repointed at the decrypted
	    		// copy, so later readers of the session use it instead of the encrypted source.
	    		session.setAttribute((Object) "session.filepath", (Object) newBinary.srcFile.getAbsolutePath());
	    		session.setAttribute("session.binary", newBinary);
	    	} catch (DRMException e) {
		        // DRMHandlerSpi or DRMFileSpi에서 DRMException이 발생했을 경우 Caller에서 처리하도록
	    		System.out.println("BookReader.handleDRMFile() throw DRMException");
		        // Rethrown so importDocument records a DRM failure result instead of a generic
		        // one.
		        throw e;
	    	}
	    }
	    
	    return newBinary;
	}

    /**
     * The path argument is not used; the content is read from originalUri through the
     * ContentResolver.
     */
    @Override
    protected RoBinary createLocalRoBinaryForNonLocalFile(String path, DocumentSession session) {
    	ContentResolver cr = context.getContentResolver();
    	InputStream inputStream = null;
    	try {
    		// 가능하면 FileDescriptior를 가져오도록 한다.
    		AssetFileDescriptor afd = cr.openAssetFileDescriptor(originalUri, "r");
    		// Reading through an asset descriptor is tried first. Only a FileNotFoundException
    		// falls back to openInputStream; any other IOException leaves the stream null.
    		inputStream = afd.createInputStream();
    		
    	} catch (FileNotFoundException crush) {
    		Log.d("IntentUtils", "could not create a asset file descriptor from " + cr.toString() + " at " + originalUri);
    		Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
    		
			try {
				inputStream = cr.openInputStream(originalUri);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	   	
   		} catch (IOException issue) {
			issue.printStackTrace();
		}

    	// Both open attempts failing ends the import here, and importDocument records this as a
    	// binary creation failure.
    	if (inputStream == null) {
    		throw new IllegalStateException("could not open an input stream at " + originalUri);
    	}

    	String sessionDir = session.getTransientPath();
    	// The copy goes into the session's transient directory under the provider's display name,
    	// after that name has been reduced to a bare file name.
    	File localFile = resolveSessionFile(sessionDir, IntentUtils.getDisplayName(cr, originalUri));
    	// Both open attempts have been tried; inputStream is non-null when it reaches writeToFile.
    	RoBinary binary = RoBinary.writeToFile(inputStream, localFile, -1);
    	// The stream is closed after the copy, and the returned binary reads from localFile.
    	IoUtil.closeQuietly((Closeable) inputStream);
        return binary;
    }

    /**
     * Keeps only the last component of the display name. It then checks that the canonical parent
     * equals the canonical session directory. A name such as "x/../y" is cut to "y", while a name
     * that canonicalizes elsewhere, or cannot be canonicalized, throws IllegalArgumentException.
     */
    private static File resolveSessionFile(String sessionDir, String displayName) {
        File base = new File(sessionDir);
        File file = new File(base, new File(displayName).getName());
        try {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(base.getCanonicalFile())) {
                throw new IllegalArgumentException("invalid file name: " + displayName);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("invalid file name: " + displayName, e);
        }
        return file;
    }
    
    @Override
    protected String getDocumentName(Resettable state, String path, boolean makeAs, String defaultPage) {
        String docName = null;
        // New documents and save-as copies are named by activity type: 1 gives "Book", 2 gives
        // "Document", 3 gives "Presentation", and any other type gives null.
        if (path == null || makeAs) {
            switch(((TFActivity)context).getType()) {
            case 1:
                docName = "Book";
                break;
            case 2:
                docName = "Document";
                break;
            case 3:
                docName = "Presentation";
                break;
            }
        } else {
            // Existing documents take the content provider's display name for originalUri, not the
            // path's last segment.
            docName = IntentUtils.getDisplayName(context.getContentResolver(), originalUri);
        }
        return docName;
    }
}
