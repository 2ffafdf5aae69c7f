/*
 * Saves a ShowDoc to a path on a worker thread. It can first copy an existing file to a .bak
 * sibling, then writes to a session temp file, applies DRM when the holder flags drm_file, and
 * finally moves the temp file over the target. The result is 0 on success or null on failure, and
 * a failure is published as a ShowFilterEvent. onComplete is posted to the UI thread after the
 * attempt whether or not it succeeded, except when the backup copy fails.
 */
package com.tf.thinkdroid.show.doc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserProfile;
import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.util.DocumentInfoUpdater;
import com.tf.thinkdroid.common.concurrent.ListenableTask;
import com.tf.thinkdroid.common.drm.ThinkdroidDrmHandler;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Task that saves current document.
 * 
 */
public final class SaveDocumentTask extends ListenableTask {

    /**
     * Provides the temp file, the stored file path attribute and the binary used to find the DRM
     * source path.
     */
    private DocumentSession session;
    /**
     * Posted through context.runOnUiThread, so context must be an Activity whenever this is set.
     */
    private Runnable onComplete;
    private Context context;
    /**
     * Optional; when null, no save is treated as a DRM file.
     */
    private DocumentHolder docHolder = null;
    
    @Override
    protected final Object doInBackground(Object... params) {
        return saveDocument(params);
    }
    public SaveDocumentTask(DocumentSession session, Runnable onComplete, Context context, DocumentHolder docHolder) {
        this.session = session;
        this.onComplete = onComplete;
        this.context = context;
        this.docHolder = docHolder;
    }

    /**
     * Expects the document, the path and the backup flag in that order; it needs at least three
     * entries, and a third entry that is not a Boolean leaves backup on.
     */
    private Integer saveDocument(Object... params) {
        Object ret = null;
        ShowDoc doc = null;
        String path = null;

        boolean backup = true;
        if (params.length > 2 && params[0] instanceof ShowDoc) {
            doc = (ShowDoc) params[0];
            path = params[1] instanceof String ? (String) params[1] : null;
            backup = (params[2] instanceof Boolean) ? (Boolean) params[2] : true;
        }
        // A missing document or path is published as an IllegalArgumentException event and returns
        // null.
        if (doc == null || path == null) {
            ret = new IllegalArgumentException("Document and file path should be specified.");
        } else {
            boolean encrypt = docHolder != null
                    ? docHolder.getBoolean("drm_file", false) : false;
            if (!encrypt) {
                DocumentInfoUpdater.updateDocumentInfo(doc, true);
            }
            DocumentContext context = DocumentContext.get(doc);
            
            // set an author name for a new file
            if (context.isNewFile()) {
                UserProfile profile = UserProfile.getInstance();
                // Without a user profile, the creator stays as it was.
                if (profile != null) { 
                    String author = profile.getUserName();
                    doc.properties.setCreator(author);
                }
            }
            
            File realFile = new File(path);
            File bakFile = null;

            // Backup original file if it exists.
            if (backup && realFile.exists()) {
                try {
                    // Example: /docs/a.pptx is backed up to /docs/a.bak.pptx, while a path with no
                    // dot gets .bak appended.
                    int ext = path.lastIndexOf(".");
                    bakFile = new File(ext >= 0 ? path.substring(0, ext) + ".bak" + path.substring(ext) :
                              path + ".bak");
                    FileUtils.copyFile(realFile, bakFile);
                    bakFile.setLastModified(System.currentTimeMillis());

                } catch (IOException e) {
                     e.printStackTrace();
                     // A failed backup stops the save before anything is written, with no
                     // onComplete call and no error event.
                     return null;
                }
            }
            // Write model to temporary file.
            File tmpFile = session.createTempFile("seltatec", null);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tmpFile);
                // The format comes from the target path's name, not from how the file was opened.
                int format = ShowFormat.getFormatCodeFromName(path);
                ShowWriterFactory.createWriter(doc, session, format);
                ret = 0;
            } catch (Exception ex) {
                ret = ex;    
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // For DRM files, the source passed to the handler is the backup if one was made, else
            // the last saved path, else the session binary's source file.
            if (encrypt) {
                if (bakFile == null) {
                    // get drm src filepath
                    Object obj = session.getAttribute("session.filepath");
                    if (obj != null) {
                        String srcPath = (String)obj;
                        System.out.println(">> get DRM source path : " + srcPath);
                        bakFile = new File(srcPath);
                    } else {
                        bakFile = new File(getSourcePath(session));
                    }
                }
                ThinkdroidDrmHandler handler = ThinkdroidDrmHandler.getInstance2();
                handler.apply(tmpFile, bakFile);
            }
            try {
                // The temp file replaces the target only if writing succeeded; the canonical path
                // recorded here is what a later DRM save reads as its source.
                if (!(ret instanceof Throwable)) {
                    FileUtils.moveFile(tmpFile, realFile);
                    session.setAttribute("session.filepath", realFile.getCanonicalPath());
                }
            } catch (IOException ex) {
                // A failed move is reported with the same exception and message as missing
                // arguments.
                ret = new IllegalArgumentException("Document and file path should be specified.");
            }
            
        }
        if (onComplete != null) {
            ((Activity)context).runOnUiThread(onComplete);
        }
        // Integer 0 means the file was saved, and a throwable is published as a progress event
        // with null returned.
        if (ret instanceof Integer) {
            return (Integer) ret;
        } else if (ret instanceof Throwable) {
            // notify an exception
            this.publishProgress(new ShowFilterEvent[]{new ShowFilterEvent((Throwable) ret)});
            return null;
        }
        return null;
    }
    
    /**
     * Gets a source file path.
     * 
     * @param session {@link DocumentSession} whose binary is the source file.
     * @return a source file path.
     */
    private static String getSourcePath(DocumentSession session) {
        // Requires the session binary to be a FileRoBinary; its file is turned into a URI and
        // decoded back to a path before being canonicalised.
        Uri uri = Uri.fromFile(((FileRoBinary)session.getBinary()).srcFile);
        String srcPath = Uri.decode(uri.toString());
        // returns canonical file path
        XFile file = new XFile(srcPath);
        String path = null;
        
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the canonical path cannot be resolved.
        return path;
    }
}
