package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.CMap;
import com.tf.thinkdroid.pdf.render.RenderedFont;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.Deflater;

/**
 * A collection of static methods useful to implementations of PDF creation and
 * editing.
 */
public final class PdfUtils {

    /**
     * Returns the texts of the field's value. If the field has an array of
     * values, an array of texts is produced. If the field has options and
     * export values, each value that matches an export value is replaced by
     * the option at the same index; values without a match are dropped.
     * 
     * @param field the field for which to return the text value.
     * @return the text values, or <code>null</code> if the field has none.
     */
    public static String[] resolveChoiceValues(FormField field) {
        FieldValue value = field.findValue();
        String[] texts = null;
        if (value != null) {
            if (value.isArray()) {
                texts = value.texts;
            } else {
                String text = null;
                if (value.isName())
                    text = value.nameValue.value;
                else if (value.isText())
                    text = value.text;
                if (text != null) {
                    texts = new String[] {
                        text
                    };
                }
            }
            if (texts != null) {
                Object[] options = field.options;
                String[] exportValues = field.exportValues;
                // A first export value of null disables the mapping; when it applies, the options
                // array is indexed by export-value position, so options must be at least as long
                // as exportValues.
                if (options != null && exportValues != null && exportValues[0] != null) {
                    Vector vr = new Vector();
                    // Each text is matched by a linear scan over the export values, and the first
                    // equal one wins; duplicate texts produce duplicate options in the result.
                    for (String W : texts) {
                        int i = 0;
                        for (String excWA : exportValues) {
                            if (excWA.equals(W))
                                break;
                            i++;
                        }
                        // The index reaches exportValues.length only when no export value matched,
                        // so unmatched texts are left out and the result may be shorter than the
                        // input or empty.
                        if (i < exportValues.length) {
                            vr.addElement((String)options[i]);
                        }
                    }
                    texts = new String[vr.size()];
                    vr.copyInto(texts);
                }
            }
        }
        return texts;
    }

    /**
     * Creates a bounding rectangle for a segment's endpoints. Uses an arbitrary
     * width.
     * 
     * @param x1 the x-coordinate of the first endpoint.
     * @param y1 the y-coordinate of the first endpoint.
     * @param x2 the x-coordinate of the second endpoint.
     * @param y2 the y-coordinate of the second endpoint.
     * @param w an arbitrary width to expand the rectangle in all directions.
     * @return an <code>XYRect</code> with the specified boundaries.
     */
    static XYRect computeRect(float x1, float y1, float x2, float y2,
                              float w) {
        XYRect boundary = new XYRect();
        // The rectangle is normalized so that x and y are always the smaller coordinate, whichever
        // endpoint comes first.
        if (x1 < x2) {
            boundary.x = (int) (x1 - w);
            // The span gains one unit so that both endpoints are covered, plus 0.5 so that the int
            // cast rounds, plus w on each side; for example x1=10, x2=20, w=2 gives x=8 and
            // width=(int)(10+1+0.5+4)=15.
            boundary.width = (int) (x2 - x1 + 1.0f + 0.5f + 2.0f * w);
        } else {
            boundary.x = (int) (x2 - w);
            boundary.width = (int) (x1 - x2 + 1.0f + 0.5f + 2.0f * w);
        }
        if (y1 < y2) {
            boundary.y = (int) (y1 - w);
            boundary.height = (int) (y2 - y1 + 1.0f + 0.5f + 2.0f * w);
        } else {
            boundary.y = (int) (y2 - w);
            boundary.height = (int) (y1 - y2 + 1.0f + 0.5f + 2.0f * w);
        }
        return boundary;
    }

    /**
     * A whole number loses its ".0", so 3.0f with any precision gives "3", while 2.5f stays "2.5".
     */
    static String formatFloat(float fp, int precision) {
        String s = trimFloatDigits(fp, precision);
        if (s.endsWith(".0"))
            return s.substring(0, s.indexOf('.'));
        else
            return s;
    }

    /**
     * The fraction text loses its ".0" in the same way, so equal arguments, which format as "1.0",
     * give "1".
     */
    static String formatRatio(int numerator, int precision, int divisor) {
        String r = formatFraction(numerator, precision, divisor);
        if (r.endsWith(".0"))
            return r.substring(0, r.indexOf('.'));
        else
            return r;
    }

    /**
     * Formats a date according to PDF specifications: "D:" followed by
     * yyyyMMddHHmmss, then 'Z', '+' or '-' for the relation to universal time,
     * the hour offset as two digits and <code>'00'</code>. Thus, a time zone
     * five hours behind universal time is expressed as <code>-05'00'</code>.
     * 
     * @param milliseconds the time to format.
     * @param locale the locale for the date format.
     * @return the syntactic date, or what was formatted before an error.
     */
    public static String formatPdfDate(long milliseconds, Locale locale) {
        StringBuffer pdfDate = new StringBuffer();
        try {
            Date date = new Date(milliseconds);
            // The calendar uses the default time zone, so the date-time fields and the offset
            // below both follow the device zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            SimpleDateFormat dateFormat =
                new SimpleDateFormat("'D:'yyyyMMddHHmmss", locale);
            pdfDate.append(dateFormat.format(date));
            // The era is fixed to AD; dates before year 1 would give a wrong offset lookup.
            int nEra = GregorianCalendar.AD;
            int nYear = calendar.get(Calendar.YEAR);
            int nMonth = calendar.get(Calendar.MONTH);
            int nDay = calendar.get(Calendar.DATE);
            int nWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int nMilli = calendar.get(Calendar.MILLISECOND);
            // Passing the fields of this date lets a daylight saving offset in force on that day
            // be included.
            int offset =
                TimeZone.getDefault().getOffset(nEra, nYear, nMonth, nDay,
                                                nWeek, nMilli);
            // Integer division keeps whole hours only, so a zone at +5:30 is written as +05'00'.
            offset /= 3600000;
            if (offset == 0)
                pdfDate.append('Z');
            else if (offset > 0)
                pdfDate.append('+');
            else
                pdfDate.append('-');
            int absOffset = Math.abs(offset);
            // The hour is padded to two digits, for example -5 hours gives "-05'00'".
            if (absOffset < 10)
                pdfDate.append('0');
            pdfDate.append(absOffset);
            pdfDate.append("'00'");
        } catch (Exception ex) {
        }
        return pdfDate.toString();
    }

    /**
     * Returns the operator for specifying the fill color.
     * 
     * @param clr RGB color components or a gray level.
     * @param isaGray ignored.
     * @return the stream instruction for the color.
     */
    static String fillColorOperator(RgbColor clr, boolean isaGray) {
        StringBuffer op = new StringBuffer();
        // Gray colors write only the red component, since all three components are equal for a
        // gray.
        if (clr.isGray()) {
            op.append(clr.redText());
            op.append(" g");
        } else {
            op.append(clr.toString());
            op.append(" rg");
        }
        return op.toString();
    }

    /**
     * Normalizes a link by recognizing scheme specifiers. A link without a
     * colon gets the <code>mailto:</code> prefix if it contains an
     * <code>at</code> sign, the <code>tel:</code> prefix if it looks like a
     * phone number, and the <code>http://</code> prefix otherwise.
     * 
     * @param link an arbitrary link.
     * @return the link as is or with a prefix, or <code>null</code> if it has
     * an unknown scheme.
     */
    public static String normalizeLink(String link) {
        String lowercase = link.toLowerCase();
        if (lowercase.startsWith("http:") || lowercase.startsWith("https:")
            || lowercase.startsWith("mailto:") || lowercase.startsWith("tel:")) {
            // Known schemes are matched without regard to case, but the link is returned with its
            // original spelling.
            return link;
        } else if (link.indexOf(':') == -1) {
            String nlink = "http://" + link;
            // An at sign takes precedence over the phone check, so "1@2" becomes a mailto link.
            if (link.indexOf('@') != -1)
                nlink = "mailto:" + link;
            else {
                // Only digits, spaces, hyphens, dots and parentheses count as a phone number, so
                // "555-1234" becomes "tel:555-1234"; an empty link also passes this check.
                boolean isTel = true;
                final int nn = link.length();
                for (int kk = 0; kk < nn; kk++) {
                    if (!(Character.isDigit(link.charAt(kk))
                        || link.charAt(kk) == ' ' || link.charAt(kk) == '-'
                        || link.charAt(kk) == '.' || link.charAt(kk) == '(' || link
                        .charAt(kk) == ')')) {
                        isTel = false;
                        break;
                    }
                }
                if (isTel)
                    nlink = "tel:" + link;
            }
            return nlink;
        }
        // A colon with any other scheme before it gives null, so callers must handle a rejected
        // link.
        return null;
    }

    /**
     * Encodes the specified text for use in a PDF string. If no encoding is
     * specified a character's code is truncated into a byte. If the text
     * contains Unicode characters, the text is returned as a UTF-16BE string in
     * a hexadecimal format. This is also the format returned if a font's
     * encoding was specified and supports Unicode. Empty strings return an empty
     * PDF string.
     * 
     * @param str an arbitrary text.
     * @param fontDesc the encoding to apply, may be <code>null</code> or have a
     * <code>null</code> encoding.
     * @param addBOM if <code>true</code>, a hexadecimal string starts with the
     * byte order mark.
     * @return properly escaped string with enclosing round brackets if
     * necessary. The method never returns <code>null</code>.
     */
    public static String encodeText(String str, RenderedFont fontDesc,
                                    boolean addBOM) {
        String retVal;
        try {
            boolean isUniText = false;
            char[] cs;
            if (fontDesc == null) {
                cs = str.toCharArray();
            } else {
                // Characters above 255 are replaced by their CMap codes, which only decides
                // whether the text needs the hexadecimal form; the hexadecimal branch re-reads the
                // original string.
                cs = mapCharsToFont(str, fontDesc, false);
            }
            if (fontDesc != null && fontDesc.font != null
                && fontDesc.font.isDoubleByte()) {
                isUniText = true;
            } else
                for (char c : cs) {
                    // Any code above 0xFF forces the UTF-16BE hexadecimal form, because a literal
                    // string below keeps only the low byte.
                    if ((c & 0xff00) != 0) {
                        isUniText = true;
                        break;
                    }
                }
            if (isUniText) {
                // The hexadecimal form always encodes the original characters, not the font-mapped
                // ones.
                cs = str.toCharArray();
                StringBuffer uniStr = new StringBuffer();
                uniStr.append('<');
                if (addBOM)
                    uniStr.append("FEFF");
                for (final char W : cs) {
                    // Line feeds are dropped from hexadecimal strings.
                    if (W == '\n')
                        continue;
                    // Each char becomes four uppercase hex digits, high nibble first; for example
                    // 'A' (0x41) becomes "0041".
                    int dg = (W >> 12) & 0xf;
                    uniStr.append((char)(dg + (dg <= 9 ? '0' : 'A' - 10)));
                    dg = (W >> 8) & 0xf;
                    uniStr.append((char)(dg + (dg <= 9 ? '0' : 'A' - 10)));
                    dg = (W >> 4) & 0xf;
                    uniStr.append((char)(dg + (dg <= 9 ? '0' : 'A' - 10)));
                    dg = W & 0xf;
                    uniStr.append((char)(dg + (dg <= 9 ? '0' : 'A' - 10)));
                }
                uniStr.append('>');
                retVal = uniStr.toString();
            } else {
                char[] btxt = cs;
                StringBuffer escStr = new StringBuffer();
                escStr.append('(');
                final int nn = btxt.length;
                for (int kk = 0; kk < nn; kk++) {
                    int b = btxt[kk] & 0xff;
                    // Bytes above 127 and the delimiters of a literal string are written as
                    // three-digit octal escapes; for example '(' (40) becomes "\050".
                    if (b > 127 || b == '(' || b == ')' || b == '\\') {
                        escStr.append('\\');
                        int oc = (b >> 6) & 7; // first digit
                        escStr.append((char)(48 + oc));
                        oc = (b >> 3) & 7; // second digit
                        escStr.append((char)(48 + oc));
                        oc = b & 7; // third digit
                        escStr.append((char)(48 + oc));
                    } else if (b == '\n') {
                        // A line feed becomes a "\r" escape when there is no font, and a space
                        // otherwise.
                        if (fontDesc == null) {
                            escStr.append("\\r");
                        } else {
                            escStr.append(' ');
                        }
                    } else
                        escStr.append((char)b);
                }
                escStr.append(')');
                retVal = escStr.toString();
            }
        } catch (Exception ex) {
            // The fallback returns the text without enclosing brackets, escaping only brackets and
            // line feeds.
            String escStr = str;
            // escape round brackets
            escStr = replaceLiteral(escStr, "(", "\\050");
            escStr = replaceLiteral(escStr, ")", "\\051");
            escStr = replaceLiteral(escStr, "\n", "\\r");
            retVal = escStr;
        }
        return retVal;
    }

    /**
     * Replaces a sequence of characters with another.
     * 
     * @param str the base string.
     * @param literal the character sequence to replace.
     * @param replacement the string to substitute for the character sequence.
     * @return the modified string.
     */
    public static String replaceLiteral(String str, String literal,
                                        String replacement) {
        if (str != null) {
            // An empty literal would match at the same position forever, so literal must not be
            // empty.
            final int len = literal.length();
            StringBuffer sb = new StringBuffer();
            int begin = 0;
            while (true) {
                int end = str.indexOf(literal, begin);
                if (end == -1)
                    break;
                sb.append(str.substring(begin, end));
                sb.append(replacement);
                // The search resumes after the replaced text, so matches never overlap and a
                // replacement containing the literal is not rescanned.
                begin = end + len;
            }
            sb.append(str.substring(begin));
            return sb.toString();
        } else {
            // A null string gives an empty string, not null.
            return "";
        }
    }

    public static byte[] deflate(final byte[] uncompressed) throws IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(uncompressed);
        // Calling finish before the loop makes the deflater flush everything, so finished()
        // eventually turns true.
        deflater.finish();
        ByteArrayOutputStream byteOut =
            new ByteArrayOutputStream(uncompressed.length);
        byte b[] = new byte[1024];
        int len;
        while (!deflater.finished()) {
            len = deflater.deflate(b);
            byteOut.write(b, 0, len);
        }
        byteOut.close();
        // end() releases the native zlib memory that the Deflater holds.
        deflater.end();
        final byte[] deflated = byteOut.toByteArray();
        return deflated;
    }

    /**
     * Converts a floating point number to a string with at most the given
     * number of digits following the decimal point. The fraction is cut at the
     * first run of two zeros, a single trailing zero is dropped, and at least
     * one digit follows the decimal point.
     * 
     * @param fphigh the floating point number to convert, may be negative.
     * @param precision the maximum number of decimal digits following the
     * decimal point.
     * @return a string representing the fairly precise input number.
     */
    static String trimFloatDigits(float fphigh, int precision) {
        String sbase = Float.toString(fphigh);
        if (sbase.indexOf('E') != -1) {
            sbase = new BigDecimal(sbase).toPlainString();
            if (sbase.indexOf('.') == -1)
                sbase += ".0";
        }
        final int srclen = sbase.length();
        // Float.toString always contains a decimal point, so k starts at the first fraction digit.
        int k = sbase.indexOf('.') + 1;
        final int beginfrac = k;
        final int maxidx = Math.min(srclen, k + precision);
        int zerocount = 0;
        while (k < maxidx) {
            if (sbase.charAt(k++) == '0') {
                // Two zeros in a row end the scan; for example 1.2003 with precision 4 stops after
                // "1.200".
                if (++zerocount == 2) {
                    break;
                }
            } else {
                zerocount = 0;
            }
        }
        // drop the trailing zeros counted so far
        k -= zerocount;
        // When no fraction digit is left, one digit is kept after the point, so 3.0 gives "3.0".
        if (k == beginfrac)
            return sbase.substring(0, k + 1);
        else
            return sbase.substring(0, k);
    }

    /**
     * Returns the string representation of a fraction. Equal argument
     * values always produce "1.0".
     * 
     * @param num an integer
     * @param divisor the value to divide by.
     * @param precision the number of decimal digits following the decimal
     * point: <code>1.03</code> is 2 digits, <code>&nbsp;0.5</code> is 1
     * digit, etc.
     * @return a string representing the ratio of the two numbers.
     */
    static String formatFraction(int num, int precision, int divisor) {
        // Equal values, including zero over zero, give "1.0" without a division.
        if (num == divisor)
            return "1.0";
        String fraction =
            trimFloatDigits(((float)num) / ((float)divisor), precision);
        return fraction;
    }

    /**
     * Determines the operator for specifying the stroke or fill color.
     * 
     * @param clr RGB colors or if a shade of gray, only the red component.
     * @param stroking if <code>true</code>, returns the stroke color operator,
     * otherwise the fill color operator.
     * @return the stream instruction for the color.
     */
    static String strokeColorOperator(RgbColor clr, boolean stroking) {
        StringBuffer op = new StringBuffer();
        if (clr.isGray()) {
            op.append(clr.redText());
            if (stroking)
                op.append(" G");
            else
                op.append(" g");
        } else {
            op.append(clr.toString());
            if (stroking)
                op.append(" RG");
            else
                op.append(" rg");
        }
        return op.toString();
    }

    /**
     * Unicode Strings start with the byte order marker: <code>0xfe 0xff</code>.
     * The input string may contain a Unicode string, each byte of a two-byte
     * code in the low byte of a character. Line breaks are normalized to
     * <code>\n</code>.
     * 
     * @param value perhaps unicode contents string possibly with a byte order
     * mark.
     * @return a decoded string.
     */
    public static String decodeTextString(String value) {
        if (value != null) {
            // The check looks for the bytes FE FF stored in the low bytes of the first two
            // characters.
            if (value.startsWith("\u00fe\u00ff")) {
                StringBuffer text = new StringBuffer();
                int k = 2;
                while (k < value.length()) {
                    // Each pair of characters supplies one UTF-16 code unit, high byte first, so
                    // the text after the mark is expected to have an even length.
                    char W = (char)((value.charAt(k) & 0xff) << 8);
                    W |= value.charAt(k + 1) & 0xff;
                    k += 2;
                    text.append(W);
                }
                value = text.toString();
            }
            // CRLF is replaced before a lone CR, so one CRLF yields a single line feed rather than
            // two.
            value = replaceLiteral(value, "\r\n", "\n");
            value = replaceLiteral(value, "\r", "\n");
        }
        return value;
    }

    private static char[] mapCharsToFont(String str, RenderedFont fontDesc,
                                         boolean charsOnly) {
        int k;
        char[] cs = str.toCharArray();
        final int nn = str.length();
        CMap cmap = fontDesc.font.getCMap();
        for (k = 0; k < nn; k++) {
            char ww = cs[k];
            // Codes up to 255 are kept as they are; only wider characters go through the font's
            // CMap.
            if (ww <= 255)
                continue;
            int kk = cmap.map(ww);
            // A CMap result of zero means the character has no mapping, and the currency sign
            // (164) is used in its place.
            if (kk != 0) {
                cs[k] = (char)kk;
                continue;
            }
            cs[k] = 164;
        }
        return cs;
    }

    /**
     * Convert a string to a proper PDF name (ISO (PDF) 32000 7.3.5).
     * 
     * @param str the name to encode.
     * @return the encoded name, or the unchanged string if it cannot be
     * encoded.
     */
    public static String encodeName(String str) {
        StringBuffer buf = new StringBuffer();
        try {
            final char[] bin = str.toCharArray();
            for (int k = 0; k < bin.length; k++) {
                char ch = bin[k];
                // Delimiters, '#', and anything outside printable ASCII become "#" plus hex, for
                // example a space gives "#20".
                if (ch == '#' || ch == ' ' || ch == '/' || ch == '\r'
                    || ch == '\n' || ch == '\t'
                    || (ch < '!' || ch > '~')) {
                    if (ch > 0xff) {
                        int n = Character.isHighSurrogate(ch) && k + 1 < bin.length ? 2 : 1;
                        for (byte b : new String(bin, k, n).getBytes("UTF-8")) {
                            buf.append('#');
                            buf.append(Integer.toHexString(b & 0xff));
                        }
                        k += n - 1;
                        continue;
                    }
                    buf.append('#');
                    // toHexString adds no leading zero, so one is added for a code below 0x10.
                    if (ch < 0x10)
                        buf.append('0');
                    buf.append(Integer.toHexString(ch));
                } else
                    buf.append(ch);
            }
            return buf.toString();
        } catch (Exception ignore) {
            return str;
        }
    }
}
