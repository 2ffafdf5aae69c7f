/*
 * Import-result listener shared by the open actions. For a document that is not new, it logs
 * success, sets the title, and updates the read-only, new and modified flags. It also records and
 * persists the last file path. On failure it decrements the module's name counter and shows an
 * error with the application name as title. For any success, it then posts the file name as title,
 * collects user-level context names and calls onFinished. Subclasses supply updateTitle and
 * showOpenResult. onDocumentLoaded runs first, before any state changes.
 */
package com.tf.common.framework.commonaction;

import com.tf.base.TFLog;
import com.tf.common.api.ApplicationApi;
import com.tf.common.api.ContextNameProvider;
import com.tf.common.api.Resettable;
import com.tf.common.framework.context.BaseContext;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TfoContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.common.framework.documentloader.DocumentImportResultListener;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.common.manager.MacroManager;
import com.tf.common.util.FileFormatDetector;
import com.tf.common.util.ResourceManager;
import com.tf.io.XFile;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OpenActionHelper implements DocumentImportResultListener {

    /**
     * Taken from the context's state holder once, at construction.
     */
    private Resettable dataContext;
    /**
     * Package-private so subclasses in this package can reach the ApplicationApi.
     */
    final ApplicationApi context;

    public OpenActionHelper(ApplicationApi context) {
        this.context = context;
        this.dataContext = context.getStateHolder();
    }

    @Override
    public final void onImportResult(DocumentImportResult result) {
        String msg = null;
        String docTitle = null;

        DocumentContext docContext = DocumentContext.get(result.contextId);
        
        String filePath = docContext.getFilePath();
        String fileName = docContext.getDocumentName();
        
        // This runs before any flag or title change. An exception thrown from it stops every later
        // step.
        onDocumentLoaded(result);

        if (!docContext.isNewFile()) {
            // write successful log
            if (result.succeeded) {
                TFLog.info(TFLog.Category.COMMON, "Finished open a file. (" + filePath + ")"); //$NON-NLS-1$
            }

            ApplicationApi context = this.context;
            int appType = context.getType();
            DocumentContext dataContext = DocumentContext.get(context.getStateHolder());
            boolean isRecoveryFile = dataContext.isRecovery();
            String ext = null;

            // get file path
            if (filePath != null) {
                int index = filePath.indexOf(fileName);
                if (index != -1) {
                    filePath.substring(0, index);
                }
            }

            if (result.succeeded) {
                if (isRecoveryFile == false) {
                    docTitle = fileName;
                } else {
                    // Title of a recovered file: the name up to the first occurrence of the
                    // module's extension. With extension ".xls", "Budget.xls.bak" gives "Budget".
                    // The name must contain the extension, or substring gets -1 and throws.
                    ext = FileFormatDetector.getDocumentExtension(appType);
                    docTitle = fileName.substring(0, fileName.indexOf(ext));
                }

                updateTitle(docTitle);
            }

            if (result.succeeded) {
                if (!dataContext.isTemplateFile()) {
                    XFile file = new XFile(filePath);
                    // set the flag document as read only, if the file cannot be written
                    dataContext.setReadOnly(!file.canWrite() | dataContext.isReadOnly());
                    dataContext.setNewFile(false);
                    dataContext.setModified(false);
                }
            }

            if (result.succeeded) {
                // Recovered and template files are not stored as the module's last file path.
                if (!(dataContext.isRecovery() || dataContext.isTemplateFile())) {
                    
                    TfoContext tfoContext = TfoContext.getDefault();
                    tfoContext.getModule(appType).setLastFilePath(filePath);
                    tfoContext.persistModule(appType);
                    
                }
            } else {
                int errorCode = result.errorCode;
                DocumentNameGenerator nameGen = DocumentNameGenerator.getInstance();
                // Decrements the DocumentNameGenerator counter of the matching module. Types other
                // than 1, 2 and 3 leave every counter alone.
                switch (appType) {
                case 1:
                    nameGen.calcCounter--;
                    break;
                case 2:
                    nameGen.writeCounter--;
                    break;
                case 3:
                    nameGen.showCounter--;
                    break;
                }
                
                Resettable stateHolder = context.getStateHolder();
                if (stateHolder != null) {
                    ((BaseContext)DocumentContext.get(stateHolder)).removeChangeListener((PropertyChangeListener) null);
                }
                
                // Codes 1008, 1009 and 1010 produce no message, so showOpenResult receives null
                // for them.
                switch (errorCode) {
                case 1008:
                case 1009:
                case 1010:
                    break;
                default:
                    msg = getErrorMessage(context, result, fileName);
                    if (msg != null) {
                        docTitle = context.getApplicationName();
                    }
                    break;
                }

                // show the open error
                docTitle = context.getApplicationName();
                showOpenResult(context, result, docTitle, msg);
            }
        }
        
        if (result.succeeded) {
            // Runs for new files too. It is posted after the earlier updateTitle, so for a
            // recovered file the untrimmed name is posted last.
            updateTitle(fileName);
        }
        
        if (result.succeeded) {
            DocumentContext dataContext = DocumentContext.get(context.getStateHolder());
            ContextCodeSet usds = dataContext.getUsd();            
            if (usds.hasAny()) {
                ContextNameProvider contextNameProvider = context.getContextNameProvider();
                Iterator<ContextCode> contextIt = usds.codeIterator();
                List<String> usdList = new ArrayList<String>();
                while (contextIt.hasNext()) {
                    ContextCode cc = contextIt.next();                    
                    // Only codes whose level has bit 0 set are resolved: level 3 is included,
                    // level 2 is not.
                    if ((cc.level & 1) == 1) {
                        String text = contextNameProvider.resolveName(cc);
                        usdList.add(text);
                    }
                }
                
                if (usdList.size() > 0) {
                    usdList.toArray(new String[0]);
                }
            }
        }
        
        if (result.succeeded) {
            onFinished(context);
        }
    }
    
    protected void onDocumentLoaded(DocumentImportResult result) {
        //do nothing
    }
    
    protected void onFinished(ApplicationApi context) {
        //do nothing
    }

    protected String getErrorMessage(ApplicationApi context, DocumentImportResult result, String fileName) {
        
        Throwable cause = result.cause;
        // The cause's message is kept only for code 50000. Every other branch replaces it.
        String msg = cause != null ? cause.getMessage() : null;
        int errorCode = result.errorCode;
        boolean isUnsupportedVersion = false;

        // For Show (type 3), code 1002 is treated like 1001 and reported as an unknown format.
        if (context.getType() == 3 && errorCode == 1002) {
            isUnsupportedVersion = true;
        }

        String appName = null;        
        // Types other than 1, 2 and 3 leave appName null.
        switch (context.getType()) {
        case 1 :
            appName = "TFCALC";
            break;
        case 3 :
            appName = "TFSHOW";
            break;
        case 2 :
            appName = "TFWRITE";
            break;
        }
        
        if (errorCode == 1003) {
            msg = ResourceManager.getString("IDS_INVALID_VERSION");
            msg = MacroManager.replaceMacroSafe(msg, "appname", appName);
        } else if (errorCode == 1001 || isUnsupportedVersion) {
            msg = ResourceManager.getFormatted("IDS_UNKNOWN_FORMAT", fileName);
            msg = MacroManager.replaceMacroSafe(msg, "appname", appName);
        } else if (errorCode == 50000) {
            if (msg == null) {
                msg = ResourceManager.getFormatted("OPEN_ERROR_FAILED", fileName);
            }
        } else {
            msg =ResourceManager.getFormatted("OPEN_ERROR_FAILED", fileName);
        }

        return msg;        
    }

    protected abstract void updateTitle(String title);    
    
    protected abstract void showOpenResult(ApplicationApi context, DocumentImportResult result, String title, String message);
}
