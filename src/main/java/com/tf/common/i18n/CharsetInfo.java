package com.tf.common.i18n;

import com.tf.common.util.BundleBase;
import com.tf.common.util.LockSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Stores information about a character set supported by the Java runtime environment,
 * and provides static methods to find information about character sets based on locales.
 */
public class CharsetInfo implements Comparable {
    /**
     * Filled once on first use of forLocale, using the resource locale in effect at that time;
     * later locale changes do not refresh it.
     */
    static Hashtable charsets; // for caching

    private static String defaultName;
    private static String defaultEncoding;

    public String name;    /* The name of the encoding, as accepted by Java. */
    String description;      /* A description, for use in the GUI. */

    /**
     * Ordering is by description only, so lists sort by their display text; a null description
     * throws NullPointerException.
     */
    public int compareTo(Object o) {
        CharsetInfo c2 = (CharsetInfo) o;
        return this.description.compareTo(c2.description);
    }

    private CharsetInfo(String encoding, String desc) {
        name = encoding;
        description = desc;
    }

    /**
     *Returns the "most appropriate" CharsetInfo for the given locale,
     * for the purposes of importing and exporting files.
     */
    public static CharsetInfo forLocale(Locale locale) {
        String name;
        if (LockSettings.isWindows())  {
            name = windowsEncodingFor(locale);
        }
        else if (LockSettings.isMacOs())  {
            name = macEncodingFor(locale);
        }
        else {
            name = isoEncodingFor(locale);
        }

        // The null check is not locked, so concurrent first calls may each build a table; the last
        // assignment wins.
        if (charsets == null)  {
            charsets = new Hashtable();
            BundleBase strings =
                    BundleBase.getBundle("com.tf.common.i18n.resources.Charset",
                    LocaleUtil.getResourceLocale(),
                    CharsetInfo.class.getClassLoader());
            Enumeration keys = strings.getKeys();

            // the Mac platform uses certain name-encodings differently from other platforms
            if (LockSettings.isMacOs()) {
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    // we don't listen to descriptions of aliases
                    if (key.indexOf("#") < 0) {
                        // we store all encodings with the names we use to look them up in the charset table,
                        // which does not necessarily match the name we use OS-wide for the charset
                        String bundleKey = key;
                        // On Mac an "x-" prefix is removed, so a key such as "x-MacRoman" is
                        // stored and looked up as "MacRoman".
                        if (bundleKey.startsWith("x-")) {
                            bundleKey = bundleKey.substring(bundleKey.indexOf("-") + 1);
                        }
                        // don't list charsets Java doesn't support
                        if (Charset.isSupported(bundleKey)) {
                            String desc = strings.getString(key);
                            charsets.put(bundleKey, new CharsetInfo(bundleKey, desc));
                        }
                    }
                }
            }
            else {
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    // we don't listen to descriptions of aliases
                    if (key.indexOf("#") < 0 ) {
                        String desc = strings.getString(key);
                        charsets.put(key, new CharsetInfo(key, desc));
                    }
                }
            }
        }

        // The lookup uses the exact name from the encoding helpers, which must match the bundle
        // key spelling.
        CharsetInfo result = (CharsetInfo) charsets.get(name);

        // If the charset wasn't found in the Java table,
        // convert the JavaCharset name to a canonical name,
        // and try again.
        if (result == null)  {
            // Charset.forName throws an unchecked exception if the name is unsupported, and the
            // method returns null if the canonical name is not in the table either.
            Charset charset = Charset.forName(name);
            String canonicalName = charset.name();
            result = (CharsetInfo) charsets.get(canonicalName);
        }

        return result;
    }

    /** Returns a reasonable default character set for the given locale.
     */
    private static String isoEncodingFor(Locale locale) {

        if (LocaleUtil.matches(locale, Locale.ENGLISH))
        { return "ISO-8859-1"; }
        else if (LocaleUtil.matches(locale, Locale.KOREAN))
        { return "EUC-KR"; }
        else if (LocaleUtil.matches(locale, Locale.JAPANESE))
        { return "Shift_JIS"; }
        else if (LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE))
        { return "Big5"; }
        else if (LocaleUtil.matches(locale, Locale.CHINESE))
        { return "GB2312"; }
        else if (LocaleUtil.matches(locale, Locale.FRENCH) ||
                LocaleUtil.matches(locale, LocaleUtil.PORTUGUESE) ||
                LocaleUtil.matches(locale, LocaleUtil.WESTERN_EUROPEAN) ||
                LocaleUtil.matches(locale, LocaleUtil.ICELANDIC)) {
            return "ISO-8859-1";
        }
        else if (LocaleUtil.matches(locale,LocaleUtil.CENTRAL_EUROPEAN))
        { return "ISO-8859-2"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.TURKISH))
        { return "ISO-8859-9"; } // for Turkish
        else if (LocaleUtil.matches(locale, LocaleUtil.CROATIAN))
        { return "ISO-8859-2"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.GREEK))
        { return "ISO-8859-7"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.LATIN_WESTERN))
        { return "ISO-8859-1"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.HEBREW))
        { return "ISO-8859-8"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.ARABIC))
        { return "ISO-8859-6"; }

        // otherwise fall back to Latin-1
        return "ISO-8859-1";
    }

    /** Returns a reasonable default character set for the current default locale,
     * suitable for e.g. initializing choosers.
     */
    public static String getDefaultName() {
        // The result is cached on the first call, so later changes to the default locale have no
        // effect.
        if (defaultName != null)  {
            return defaultName;
        }
        else {
            Locale locale = LocaleUtil.getDefaultLocale();
            if (LockSettings.isWindows())  {
                defaultName = windowsEncodingFor(locale);
            }
            else if (LockSettings.isMacOs())  {
                defaultName =  macEncodingFor(locale);
            }
            else  {
                defaultName =  isoEncodingFor(locale);
            }
            return defaultName;
        }
    }



    /** Returns a reasonable default character set for the given locale.
     */
    private static String windowsEncodingFor(Locale locale) {

        // Checks run in order and the first match wins, so TRADITIONAL_CHINESE must stay before
        // CHINESE.
        if (LocaleUtil.matches(locale, Locale.ENGLISH))
        { return "Cp1252"; }
        else if (LocaleUtil.matches(locale, Locale.JAPANESE))
        { return "MS932"; }
        else if (LocaleUtil.matches(locale, Locale.KOREAN))
        { return "MS949"; }
        else if (LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE))
        { return "MS950"; }
        else if (LocaleUtil.matches(locale, Locale.CHINESE))
        { return "MS936"; }
        else if (LocaleUtil.matches(locale, Locale.FRENCH)) {
            return "Cp1252";
        }
        else if (LocaleUtil.matches(locale, LocaleUtil.PORTUGUESE))
        { return "Cp1252"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.WESTERN_EUROPEAN) ||
                LocaleUtil.matches(locale, LocaleUtil.ICELANDIC)) {
            return "Cp1252";
        }
        else if (LocaleUtil.matches(locale,LocaleUtil.CENTRAL_EUROPEAN))
        { return "Cp1250"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.TURKISH))
        { return "Cp1254"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.CROATIAN))
        { return "Cp1250"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.GREEK))
        { return "Cp1253"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.LATIN_WESTERN))
        { return "Cp1252"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.HEBREW))
        { return "Cp1255"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.ARABIC))
        { return "Cp1256"; }

        // otherwise fall back to Cp1252
        return "Cp1252";
    }


    /** Returns a reasonable default character set for the given locale, for the Macintosh.
     */
    private static String macEncodingFor(Locale locale) {
        if (LocaleUtil.matches(locale, Locale.ENGLISH))
        { return "MacRoman"; }
        else if (LocaleUtil.matches(locale, Locale.JAPANESE))
        { return "SJIS"; }
        else if (LocaleUtil.matches(locale, Locale.KOREAN))
        { return "EUC_KR"; }
        else if (LocaleUtil.matches(locale, Locale.SIMPLIFIED_CHINESE))
        { return "EUC_CN"; }
        else if (LocaleUtil.matches(locale, Locale.TRADITIONAL_CHINESE))
        { return "Big5"; }
        else if (LocaleUtil.matches(locale, Locale.FRENCH) ||
                LocaleUtil.matches(locale, LocaleUtil.MAC_WESTERN) ||
                LocaleUtil.matches(locale, LocaleUtil.WESTERN_EUROPEAN)) {
            return "MacRoman";
        }
        else if (LocaleUtil.matches(locale, LocaleUtil.ICELANDIC))
        { return "MacIceland"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.CENTRAL_EUROPEAN))
        { return "MacCentralEurope"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.TURKISH))
        { return "MacTurkish"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.CROATIAN))
        { return "MacCroatian"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.HEBREW))
        { return "MacHebrew"; }
        else if (LocaleUtil.matches(locale, LocaleUtil.ARABIC))
        { return "MacArabic"; }

        // otherwise fall back to MacRoman
        return "MacRoman";
    }


    /**
     * Encodes a string to an integer, using the default encoding.  This
     * is a lossy encoding: if the string is not representible in the default
     * encoding, -1 is returned.
     */
    public static int encodeToCode(String s) {
        if ((s == null) || (s.length() == 0)) {
            return (-1);
        }

        try {
            byte[] b = s.getBytes(getDefaultEncoding());
            if ((b == null) || (b.length == 0)) {
                return (-1);
            }
            // When an unmappable character becomes '?', the result is treated as unrepresentable;
            // a leading '?' that was really typed is kept.
            if ((s.charAt(0) != '?') && (b[0] == '?')) {
                return (-1);
            }

            // Only the first character is encoded when the string fits in one or two bytes; three
            // or more bytes return -1.
            if (b.length == 1) {
                // single-byte
                return (b[0] & 0xff);
            }
            else if (b.length == 2) {
                // double-byte
                int code = (b[0] & 0xff);
                // The two bytes are combined high byte first, so for example 0x82 and 0xA0 give
                // 0x82A0 (33440).
                code <<= 8;
                code |= b[1] & 0xff;

                return (code);
            }
        }
        catch (UnsupportedEncodingException uee) {
            // fall through, we return -1 below.
        }

        return (-1);
    }


    /**
     * Decodes a character code (as produced by encodeToCode()) into the
     * corresponding character.
     */
    public static char decodeChar(int code) {
        // Valid codes range from 0 to 65535, the values that encodeToCode can produce.
        if ((code < 0) || (code > 65535)) {
            return (0xfffd);
        }

        // decode the character
        byte[] data;
        // The value 0xff itself falls into the two-byte branch and is decoded as the bytes 0x00
        // and 0xff.
        if (code < 0xff) {
            // single-byte char
            data = new byte[] {(byte) code};

            // if we're using JIS0208, ASCII chars won't convert properly.
            if (getDefaultEncoding().equals("JIS0208")) {
                if (code < 128) {
                    return ((char) code);
                }
                else {
                    return (0xfffd);
                }
            }
        }
        else {
            // double-byte char
            data = new byte[] {(byte) (code >> 8), (byte) code};
        }

        // convert the charater, using the default encoding
        try {
            String s = new String(data, getDefaultEncoding());
            // If the bytes do not decode to exactly one character, for example a lone lead byte,
            // the method returns U+FFFD.
            if (s.length() == 1) {
                return (s.charAt(0));
            }
        }
        catch(IOException ioe) {
            // fall through, return FFFD below
        }

        // return 0xFFFD (Unicode replacement char) if decoding fails.
        return (0xfffd);
    }



    /**
     * Returns the default Java encoding used for character codes: the Windows
     * encoding for the default locale, or Cp1252 if that is not supported.
     */
    private static String getDefaultEncoding() {
        // initialize default encoding
        if (defaultEncoding == null) {
            // The Windows table is used on every platform, so character codes match the Windows
            // encoding for the default locale.
            defaultEncoding = windowsEncodingFor(LocaleUtil.getDefaultLocale());

            // figure out if the default encoding is supported
            try {
                "test".getBytes(defaultEncoding);
            }
            catch(UnsupportedEncodingException uee) {
                // Cp1252 is the fallback whenever the locale's encoding cannot be used by this
                // runtime.
                defaultEncoding = "Cp1252";
            }
        }

        return defaultEncoding;
    }

}
