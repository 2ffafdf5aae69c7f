/*
 * Enables sending only when the activity has a document with a DocumentContext and that context's
 * drm_send_permission flag is true; a missing document or context disables it.
 */
package com.tf.thinkdroid.calc.ctrl;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * This controller checks whether the document permits sending it to the other application.
 */
public final class DrmSendController extends CalcControl {

    public DrmSendController(CalcViewerActivity activity) {
        super(activity);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean computeEnabled() {
        boolean enabled = false;
        CalcBook model = this.activity.getDocument();
        if (model != null) {
            DocumentContext docCtx = DocumentContext.get(model);
            if (docCtx != null) {
                // Only this branch can enable the feature; both other branches leave it false.
                enabled = docCtx.getBoolean("drm_send_permission", true);
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        return enabled;
    }
}
