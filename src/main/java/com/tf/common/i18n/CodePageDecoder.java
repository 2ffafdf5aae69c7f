package com.tf.common.i18n;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Maps a numeric code to a Java charset name, falling back to the platform default charset.
 */
public final class CodePageDecoder {
   private static HashMap codePageNames = null;


   /**
    * Decode a string from a given code page.  If the code page is not recognized, this method
    * will use the default charset.
    */
   public static String decode(byte[] data, int codePage) {
      // The table is built into a local map and published only when it is complete, so a racing
      // thread sees either null or a full table.
      if (codePageNames == null) {
         // create the table of code page names
         HashMap map = new HashMap(20);
         map.put(new Integer(0),   "Cp1252");      //CP_ACP
         // Entries with a null value behave the same as missing codes: decoding falls back to the
         // default charset.
         map.put(new Integer(1),   null);          //CP_OEMCP (unsupported)
         map.put(new Integer(2),   "ISO-8859-1");  //CP_MACCP
         map.put(new Integer(3),   null);          //CP_THREAD_ACP (unsupported)
         map.put(new Integer(77),  "MacRoman");
         map.put(new Integer(128), "MS932");
         map.put(new Integer(78),  "MS932");
         map.put(new Integer(129), "MS949");
         map.put(new Integer(130), "Johab");
         map.put(new Integer(134), "MS936");
         map.put(new Integer(136), "MS950");
         map.put(new Integer(161), "Cp1253");
         map.put(new Integer(162), "Cp1254");
         map.put(new Integer(163), "Cp1258");
         map.put(new Integer(177), "Cp1255");
         map.put(new Integer(178), "Cp1256");
         map.put(new Integer(179), null); // Unsupported - Hebrew (?)
         map.put(new Integer(180), null); // Unsupported - Arabic (?)
         map.put(new Integer(181), null); // Unsupported - Hebrew (Tanach) (?)
         map.put(new Integer(186), "Cp1257");
         map.put(new Integer(204), "Cp1251");
         map.put(new Integer(222), "MS874");
         map.put(new Integer(238), "Cp1250");
         map.put(new Integer(254), "Cp437");
         map.put(new Integer(255), null); //Unsupported - OEM Latin II (?)

         codePageNames = map;
      }

      // decode the codepage
      String encoding = (String)codePageNames.get(new Integer(codePage));
      // This empty string is returned if the named charset cannot be used, so unsupported names
      // give "" rather than default-charset text.
      String result = "";

      // if the codepage is unrecognized/unsupported, use the default charset
      if (encoding == null) {
         // A null data array throws NullPointerException here and in the branch below.
         result = new String(data, Charset.defaultCharset());
      }
      else {
         // use our codepage name -> Java encoding mapping
         try {
            result = new String(data, encoding);
         }
         catch (Exception e) {
         }
      }

      return result;
   }

}
