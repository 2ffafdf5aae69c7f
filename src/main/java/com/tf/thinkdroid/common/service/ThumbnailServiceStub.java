/*
 * Exposes the IThumbnail binder interface over a DocumentConverter. After initialize, getThumbnail
 * asks the engine for a document's bitmap and writes it out through ServiceImageUtil, and
 * unInitialize releases the engine. Each call does nothing and returns a fallback (false or null)
 * when no engine was supplied.
 */
package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.lordedor.office.service.IThumbnail;

/**
 * Thumbnail service program AIDL definition<br>
 * extends {@link IThumbnail.Stub}
 */
public final class ThumbnailServiceStub extends IThumbnail.Stub {

    /**
     * Stored but not read by any method here.
     */
    private final Context context;
    private DocumentConverter engine;
    
    public ThumbnailServiceStub(Context context, DocumentConverter engine) {
        this.context = context;
        this.engine = engine;
    }
    
    /**
     * For Management<br>
     * 
     * @return the engine's result, or <code>false</code> if there is no engine
     */
    @Override
    public final boolean initialize() {
        boolean ret = false;
        if(engine != null) {
            // Always initializes without encryption.
            ret = engine.initialize(false);
        }
        return ret;
    }

    /**
     * For Client application<br>
     * 
     * Get document thumbnail.
     * 
     * @param input String document name
     * @param output String thumbnail file name to be output
     * @param prop unused
     * @return thumbnail file name
     */
    @Override
    public final String getThumbnail(String input, String output, int prop) {
        String ret = null;
        if (engine != null) {
            // A null bitmap makes the method return null without writing anything. prop is never
            // read.
            Bitmap bitmap = engine.getThumbnail(input);
            if (bitmap != null) {
                // The returned name is whatever ServiceImageUtil.generateFiles reports for output,
                // not necessarily output itself.
                ret = ServiceImageUtil.generateFiles(bitmap, output);
            }
        }

        return ret;
    }

    /**
     * For Management<br>
     * 
     * Release the engine.
     */
    @Override
    public final void unInitialize() {
        // Does nothing when no engine was supplied.
        if (engine != null) {
            engine.unInitialize();
        }
    }
}
