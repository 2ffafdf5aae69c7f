/*
 * Looks up localized strings. A static initializer loads the CVCalcResource bundle for the current
 * locale with this class's loader. getString reads that bundle and falls back to the shared
 * Messages lookup when the read throws.
 */
package com.tf.cvcalc.doc.util;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.BundleBase;
import com.tf.spreadsheet.doc.Messages;

public class CVCalcResource {

    /**
     * ResourceBundle
     *
     */
    private static BundleBase resourceBundle;

    // 초기화 및 BundleBase loading
    static {

        ClassLoader loader = CVCalcResource.class.getClassLoader();
        if(resourceBundle == null){
            synchronized(CVCalcResource.class){
                resourceBundle = BundleBase.getBundle(
                    "com.tf.cvcalc.doc.resources.CVCalcResource",
                    LocaleUtil.getLocale(),
                    loader);
            }
        }
    }

    /**
     * 넘어온 key에 해당하는 문자열을 locale에 맞게 가져온다.
     * @param key
     * @return
     */
    public static String getString(String key) {
        try {
            return resourceBundle.getString(key);
        } catch(Exception e) {
            return Messages.getString(key);
        }
    }

}
