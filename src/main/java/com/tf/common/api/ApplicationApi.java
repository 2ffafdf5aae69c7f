package com.tf.common.api;

import com.tf.common.framework.documentloader.DocumentImportDelegate;

import java.util.List;

/**
 * Retrieve various infos from an application.
 */
public interface ApplicationApi extends ApplicationInfo2 {
	
    /** Gets a DocumentImportDelegate */
    DocumentImportDelegate getDocumentLoader();
    
    /** Gets a Resettable instance. */
    Resettable getStateHolder();
    
    /** Gets the list of items. */
    List getItems();
    
    /**
     * Supplies names for ContextCode values.
     */
    ContextNameProvider getContextNameProvider();
}
