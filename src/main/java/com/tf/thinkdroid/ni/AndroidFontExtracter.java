/*
 * Uses an application Context to put font data in place. copyFontInfo copies the bundled tfont.zip
 * asset into a given directory. Both extract overloads only call FontCacheHelper.prepareAssetFonts
 * with the context. A shared instance lives in a static field that setInstance sets and
 * getInstance returns, and nothing here creates it. extracterFont is implemented in native code.
 */
package com.tf.thinkdroid.ni;

import android.content.Context;

import com.tf.thinkdroid.common.util.FontCacheHelper;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidFontExtracter {

    private Context context;
    /**
     * Public as well as settable, so callers can assign it directly and bypass setInstance.
     */
    public static AndroidFontExtracter instance;

    public static AndroidFontExtracter getInstance() {
        return instance;
    }

    public static void setInstance(AndroidFontExtracter instance) {
        AndroidFontExtracter.instance = instance;
    }

    public AndroidFontExtracter(Context context) {
        this.context = context;
    }
    
    /**
     * Copies the bundled tfont.zip asset into the given directory.
     */
    public void copyFontInfo(String dataPath) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open("tfont.zip");
            if (in == null) {
                return;
            }
            // The target is always named tfont.zip inside dataPath, and any existing file there is
            // overwritten.
            out = new FileOutputStream(dataPath + "/tfont.zip");
            IoUtil.copyStream(in, out);
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // a partly written table would later count as copied
            if (out != null) {
                // The file is deleted only if the output stream was opened, so the target is never
                // touched when opening the asset fails.
                new File(dataPath + "/tfont.zip").delete();
            }
        } finally {
            // Both streams are closed again whatever happened, and a failing close is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * cachePath is ignored, so this does exactly what extract() does.
     */
    void extract(String cachePath) {
        FontCacheHelper.prepareAssetFonts(context);
    }
    
    void extract() {
    	FontCacheHelper.prepareAssetFonts(context);
    }

    public static native void extracterFont(String dataPath);
}
