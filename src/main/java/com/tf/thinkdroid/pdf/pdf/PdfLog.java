/*
 * Writes parser messages to the Android debug log under the tag "PDFError", unless a CMapRegistry
 * instance exists and reports quiet.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.util.Log;

public final class PdfLog {
   /**
    * Set by callers and never cleared here.
    */
   public static boolean errorOccurred = false;

   public static void log(int pos, String msg) {
      if(CMapRegistry.instance == null || !CMapRegistry.instance.isQuiet()) {
         // A position of 42, for example, gives "[42] Message : text". Negative positions leave
         // out the bracket.
         if(pos >= 0) {
            Log.d("PDFError", "[" + pos + "] Message : " + msg);
         } else {
            Log.d("PDFError", "Message : " + msg);
         }

      }
   }
}
