package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.common.util.BundleBase;

import java.util.Locale;
import java.util.MissingResourceException;

public class MacroManager {
    private static BundleBase macroResources = null;
    
    static {
        ClassLoader myCL = com.tf.common.manager.MacroManager.class.getClassLoader();
        
        TFLog.debug(TFLog.Category.COMMON, "###############################################");
        TFLog.debug(TFLog.Category.COMMON, "MacroManager CL = [" + myCL + "]");
        // This line logs the same loader a second time, not its parent.
        TFLog.debug(TFLog.Category.COMMON, "Parent CL       = [" + myCL + "]");
        TFLog.debug(TFLog.Category.COMMON, "###############################################");
        
        // Runs once at class load; if this fails the class fails to initialize.
        macroResources = BundleBase.getBundle("com.tf.common.manager.resources.tfomacro", Locale.getDefault(), myCL);
    }
    
    private MacroManager() {
    }

    /**
     * Apply Macro to the passed in String
     * @param arg String to apply macros
     * @return macro applied string
     */
    public static String expandMacros(String arg) {
        String retVal = arg;

        // sanity check
        if (retVal == null || retVal.length() == 0 || retVal.charAt(0) == '!' || retVal.indexOf("@@") < 0)
            return retVal;
        
        StringBuffer sb = new StringBuffer();
        int pos = 0;

        while (true) {
            int ndx1 = retVal.indexOf("@@", pos);
            // indexOf returns -1 when not found, which is always below pos.
            if (ndx1 < pos) {
                // we are at the end. append the remains.
                sb.append(retVal.substring(pos, retVal.length()));
                break;
            } else {
                sb.append(retVal.substring(pos, ndx1));
                int ndx2 = retVal.indexOf("@@", ndx1+2);
                // An unmatched "@@" is copied through literally, e.g. "a@@b" stays "a@@b".
                if (ndx2 < ndx1+2) {
                    // we are at the end. append the remains.
                    sb.append(retVal.substring(ndx1, retVal.length()));
                    break;
                } else {
                    String str = retVal.substring(ndx1+2, ndx2);
                    try {
                        String replaced = macroResources.getString(str);
                        sb.append(replaced);
                    }
                    catch (MissingResourceException e) {
                        // append the unreplaced string to let user know
                        TFLog.debug(TFLog.Category.COMMON, "[Macro]" +str+ ": cannot find macro key.", e);
                        // An unknown key is kept with its delimiters, e.g. "@@X@@" stays as is.
                        sb.append(retVal.substring(ndx1, ndx2+2));
                    }catch (NullPointerException e) {
                        TFLog.debug(TFLog.Category.COMMON, "[Macro]" +str+ ": cannot find macro key.", e);
                        sb.append(retVal.substring(ndx1, ndx2+2));
                    }
                    // Scanning resumes after the closing delimiter, so "@@A@@@@B@@" expands A and
                    // then B.
                    pos = ndx2+2;
                } // else
            } // else
        } // while
        retVal = sb.toString();
        return retVal;
    }
    
    /** replace $$$$ type of macro. */
    public static String replaceMacro(String input, String macro, String replace) {
        // The macro name and the replacement text are both taken literally.
        return input.replace("$$" + macro + "$$", replace);
    }
    
    /** Replace macros with the localized value of the given key */
    public static String replaceMacroSafe(String input, String macro, String replace) {
        // The replacement comes from the bundle using the given key; a missing key throws
        // MissingResourceException.
        return input.replace("$$" + macro + "$$", macroResources.getString(replace));
    }

}
