/*
 * Declares the native PDF writer and font functions that PdfExporter calls below API 19. It loads
 * their libraries when the class is first used, but only on API 16 to 18; on other levels this
 * class loads nothing and the flag stays false.
 */
package com.tf.thinkdroid.pdf.export;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

/**
 * Wrapper class for pdf native library
 */
public class TfPdfWriter {
    /**
     * True only after all three libraries have loaded without error.
     */
    private static boolean isLoadedPdfLib = false;

    public static boolean isLoadedPdfLib() {
        return isLoadedPdfLib;
    }
    
    public static native boolean initialize();

    public static native int createPdfDocument(int formatNumber, int pageWidth, int pageHeight);
    
    public static native int setCanvas(Canvas canvas);

    public static native int pdfAppendPage();

    public static native int saveAsPDF(String filePath);

    public static native boolean finish();

    public static native void setFileStoragePath(String fontPath);

    public static native int initFontManager();

    public static native int getFontIndex(String name);

    public static native void setFontByIndex(int index, Paint paint);

    public static native void changeLayout(int pageWidth, int pageHeight);

    public static native int confirmVisibleChar(String text);
    
    static {
        try {
            // JELLY_BEAN to JELLY_BEAN_MR2 inclusive, which is API levels 16, 17 and 18.
            if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT 
                    && Build.VERSION_CODES.JELLY_BEAN_MR2 >= Build.VERSION.SDK_INT) {
                
                System.loadLibrary("tfexternal");
            
                System.loadLibrary("tffont");
                // The writer library is chosen by API level, for example "tfPdfWriter_17" on API
                // 17.
                System.loadLibrary("tfPdfWriter_" + Build.VERSION.SDK_INT);
                
                // Set only after the third load returns, so a failure partway leaves it false.
                isLoadedPdfLib = true;
            }
        } catch (Throwable e) {
            // Any Throwable, including an UnsatisfiedLinkError from a missing library, leaves the
            // flag false, while libraries loaded before the failure stay loaded.
            e.printStackTrace();
            isLoadedPdfLib = false;
        }
    }
}
