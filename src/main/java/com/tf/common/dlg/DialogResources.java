package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.BundleBase;

import java.util.Locale;

/**
 * Convenience class for accessing the Resources of the Dialog 
 */

public class DialogResources {
    
    /**
     * Loaded lazily for the default locale on the first lookup.
     */
    private static BundleBase resource;
    
    /**
     * Ensures that the resources are loaded
     * @return true if loading was successful, otherwise false
     */
    private static boolean ensureLoaded() {
        return loadResource(LocaleUtil.getDefaultLocale());
    }
    
    /**
     * Loads the resources for the specified locale.
     * @param locale the locale for which to load the resources
     * @return true if loading was successful, otherwise false
     */
    private static boolean loadResource(Locale locale) {
        boolean success = false;
        
        try {
            // If loading fails, the resource stays null and the caller's next line throws a
            // NullPointerException.
            resource = BundleBase.getBundle(
                    "com.tf.common.dlg.resources.DialogResource",
                    locale,
                    DialogResources.class.getClassLoader()
            );
            success = true;
        } catch (Exception ex) {
            TFLog.debug(TFLog.Category.COMMON, "", ex);
            success = false;
        }

        return success;
    }
    
    /**
     * Gets the String with the specified key
     * @param key the key of the String
     * @return the String with the specified key
     */
    public static String getString(String key) {
        if (resource==null)
            ensureLoaded();
        
        String s = resource.getString(key);
        // Surrounding whitespace is trimmed, and a null result passes through.
        return (s != null) ? s.trim() : s;
    }
    
    /**
     * Gets the String array for the specified key
     * @param key the key of the String-array
     * @return the String-array with the specified key
     */
    public static String[] getStringArray(String key) {
        if (resource==null)
            ensureLoaded();
        
        // Not trimmed, unlike getString.
        return resource.getStringArray(key);
    }
    
}
