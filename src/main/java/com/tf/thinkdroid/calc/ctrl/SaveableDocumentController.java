/*
 * Enables saving only for a document that has a DocumentContext and is neither a new file nor a
 * template; any missing piece disables it.
 */
package com.tf.thinkdroid.calc.ctrl;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * This controller enables the feature for the document, which is saveable.
 */
public final class SaveableDocumentController extends CalcControl {

    public SaveableDocumentController(CalcViewerActivity activity) {
        super(activity);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean computeEnabled() {
        // Assumes a non-null activity; a null document returns false before the context is looked
        // up.
        CalcBook model = this.activity.getDocument();
        if (model != null) {
            DocumentContext docCtx = DocumentContext.get(model);
            if (docCtx != null) {
                // The new-file check runs first, so a new template returns false without
                // isTemplateFile being called.
                boolean isNewFile = docCtx.isNewFile();
                if (!isNewFile) {
                    boolean isTemplate = docCtx.isTemplateFile();
                    if (!isTemplate) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
