/*
 * Stops the cache service through an action Intent, restricted to this app's package unless debug
 * logging is enabled.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.Intent;

import com.tf.base.DebugLog;

public final class CacheServiceStopper {

    public static void stopCacheService(Context context) {
        Intent intent = new Intent("com.tf.intent.action.TF_CACHE_SERVICE");
        
        if (!DebugLog.isDebugEnabled()) {
            intent.setPackage(context.getPackageName());
        }
        
        // Any exception from stopService is swallowed, so callers never see a failure.
        try {
            context.stopService(intent);
        } catch(Exception ignore) {
        }
    }
}
