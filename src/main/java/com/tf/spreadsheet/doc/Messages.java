package com.tf.spreadsheet.doc;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.BundleBase;

/**
 * Messages for this package.
 */
public class Messages {
    /**
     * Localized messages resource.
     */
    static private BundleBase resource;
    
    static {
		ClassLoader loader = Messages.class.getClassLoader();
        
        // This runs inside the static initializer, where resource is always null, so the bundle is
        // loaded once with the current locale.
        if (resource == null) {
			synchronized (Messages.class) {
				resource = BundleBase.getBundle("com.tf.spreadsheet.doc.resources.ACalcResource",
							LocaleUtil.getLocale(), loader);
			}
		}
    }

    /**
     * Retrieve a message resource as string.
     *
     * @param key The key name.
     *
     * @return The message resource.
     */
    static public String getString(String key) {
		return resource.getString(key);
    }
}
