/*
 * Base class for per-module delegators. Subclasses must say which module ids they handle, compare
 * names, give an action name and create documents. Prepare, reset and notify are empty hooks a
 * subclass may override. getFileName and isBackupOnSave read the DocumentContext and the module
 * settings.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.api.ApplicationApi;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TfoContext;
import com.tf.show.filter.ShowFilterException;
import com.seltatec.document.DocumentResult;

import java.lang.reflect.InvocationTargetException;

/**
 * The base class of all delegators.
 * 
 */

public abstract class ActionDelegator {

    public void onPrepare(ApplicationApi context) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    }
    
    public void reset() {
    }
    
    public abstract boolean isSupportedType(int moduleId);

    public String getFileName(ApplicationApi context, DocumentContext docContext) {
        
        String docName = docContext.getDocumentName();

        if (docContext.isRecovery()) {
            // strip the recovery extension and its dot
            docName = docName.substring(0, docName.length() - 1 - 3);
        }

        return docName;
    }
    
    public abstract int compareNames(String src, String dst);
    
    public void notifyDocument(ApplicationApi context, DocumentResult result) {
        //nothing
    }
    
    public boolean isBackupOnSave(ApplicationApi context) {
        // Reads the module's "CreateBackupOnSaveEnabled" setting, which is false when it is not
        // set.
        boolean isEnable = TfoContext.getDefault().getModule(context.getType()).getBoolean("CreateBackupOnSaveEnabled", false);
        return isEnable;
    }
    
    public abstract String getActionName();    
    public abstract DocumentResult createDocument(ApplicationApi context, int rtid, String filePath, String password, boolean isHeadless);
}
