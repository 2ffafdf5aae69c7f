/*
 * Loads this package's locale resource bundles by fixed base names, running each lookup as a
 * privileged action through BundleLoadAction.
 */
package com.tf.common.util.format;

import java.security.AccessController;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public final class LocaleBundles {

    private static Vector cache = new Vector();

    public static ResourceBundle getLocaleElements(Locale locale) {
        return loadBundle("com.tf.common.util.format.locale.LocaleElements",
                locale);
    }
    
    public static ResourceBundle getDateFormatZoneData(Locale locale) {
        return loadBundle("com.tf.common.util.format.locale."
                + "DateFormatZoneData", locale);
    }

    /**
     * Exceptions thrown by ResourceBundle.getBundle inside the action, such as a missing bundle,
     * reach the caller unchanged.
     */
    private static ResourceBundle loadBundle(String s, Locale locale) {
        return (ResourceBundle) AccessController
                .doPrivileged(new BundleLoadAction(s, locale));
    }

}
