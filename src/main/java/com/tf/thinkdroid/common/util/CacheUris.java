/*
 * Holds one package-visible static Uri with no accessors; it is null until code in this package
 * assigns it.
 */
package com.tf.thinkdroid.common.util;

import android.net.Uri;

public final class CacheUris {
    static Uri cacheUri;
}
