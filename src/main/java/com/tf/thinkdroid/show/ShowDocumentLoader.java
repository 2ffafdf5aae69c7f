/*
 * Import delegate for presentations. It makes an empty ShowDoc, takes the format code from
 * ShowFormat and uses the file path itself as the session. Both import entry points report success
 * with result 0 and queue holder.startLoading on the activity's handler. One
 * ShowDocumentImportListener is created and placed in both the import and the additional listener
 * lists.
 */
package com.tf.thinkdroid.show;

import com.tf.common.api.Resettable;
import com.tf.common.framework.documentloader.ContextAttributes;
import com.tf.common.framework.documentloader.DocumentImportDelegate;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFormat;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.ArrayList;
import java.util.List;

public final class ShowDocumentLoader implements DocumentImportDelegate {

     ShowActivity activity;

    public ShowDocumentLoader(ShowActivity activity) {
        this.activity = activity;

        this.loadListeners = new ArrayList();
        this.saveListeners = new ArrayList();

        // The same instance goes into both lists, so it gets the callbacks from both.
        ShowDocumentImportListener listener = new ShowDocumentImportListener(activity);
        loadListeners.add(listener);
        saveListeners.add(listener);
    }
    
    private List loadListeners;
    
    private List saveListeners;
    
    @Override
    public Resettable createEmptyDocument() {
        return new ShowDoc();
    }

    @Override
    public DocumentImportResult createImportResult(Resettable document, int resolvedFlag) {
        // The result is fixed at 0, so the success flag passed to DocumentImportResult is always
        // true.
        Integer loadResult = 0;
        activity.postToHandler(new Runnable() {

            @Override
            public void run() {
                // When it runs, this reads the holder from the controller's document wrapper, so
                // the holder must already be installed, as onImportEnd does.
                activity.getShowState().getDocument().holder.startLoading();
            }
        });
        return new DocumentImportResult(loadResult.intValue() == 0, document, resolvedFlag, loadResult, null);
    }

    @Override
    public DocumentImportResult importDocumentImpl(Resettable document, String session, int resolvedFlag) {
        
        Integer loadResult = 0;
        // Behaves the same as createImportResult; the session argument is not used.
        activity.postToHandler(new Runnable() {

            @Override
            public void run() {
                activity.getShowState().getDocument().holder.startLoading();
            }
        });

        return new DocumentImportResult(loadResult.intValue() == 0, document, resolvedFlag, loadResult, null);
    }

   
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.framework.documentloader.DocumentImportDelegate#getImportListeners()
     */
    @Override
    public List getImportListeners() {
        return loadListeners;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.framework.documentloader.DocumentImportDelegate#getAdditionalListeners()
     */
    @Override
    public List getAdditionalListeners() {
        return saveListeners;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.framework.documentloader.DocumentImportDelegate#getDocumentType()
     */
    @Override
    public int getDocumentType() {
        return 304;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.framework.documentloader.DocumentImportDelegate#resolveFlag(java.lang.String,
     *      com.seltatec.io.RoBinary, com.seltatec.io.DocumentSession)
     */
    @Override
    public int resolveFlag(String fileName, RoBinary data, DocumentSession session) {
        return ShowFormat.getFormatCode(fileName, session, data);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.framework.documentloader.DocumentImportDelegate#createDocumentContext(com.seltatec.io.RoBinary,
     *      int)
     */
    @Override
    public ContextAttributes createDocumentContext(RoBinary binary, int flag) {
        // Returns no context attributes.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.common.framework.documentloader.DocumentImportDelegate#createSession(java.lang.String)
     */
    @Override
    public String createSession(String filepath) {
        // The session string is simply the file path it was given.
        return filepath;
    }
}
