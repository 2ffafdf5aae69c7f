package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

/**
 * Parses date input text with the date input patterns of the current locale.
 */
public class LocaleParser
{
    private static volatile FormatCode[] patterns;

    private CellFormatTable engine;
    private static String[] patternNames;
    private double lastValue;
    
    /**
     * Loads the locale's date input patterns once and compiles them with the
     * given engine.
     * 
     * @param engine Format engine to use
     */
    public LocaleParser(CellFormatTable engine)
    {
        {

            // The patterns are static and shared by all instances. They are compiled once with the
            // first engine passed in; later engines are only used for parsing.
            if (patterns == null)
            {
                synchronized (LocaleParser.class) // double check
                {
                    if (patterns == null)
                    {
                        String[] patternsArray = (String[]) LocaleElementsProvider
                            .getLocaleElements(LocaleUtil.getLocale()).elements
                            .get("DateInputPattern");
                        if (patternsArray == null)
                        {
                            patternsArray = (String[]) LocaleElementsProvider.getDefaultMap().get(
                                "DateInputPattern");
                        }
                        // The array alternates pattern and name, so its length must be even. For 6
                        // entries, the pairs (0,1), (2,3) and (4,5) land in slots 0 to 2.
                        int len = patternsArray.length;

                        // the array holds pattern and name pairs
                        FormatCode[] newPatterns = new FormatCode[len / 2];
                        String[] newNames = new String[len / 2];
                        // i advances twice per pass, once in the body and once in the loop header.
                        for (int i = 0, j = 0; i < len; i++, j++)
                        {
                            String pattern = patternsArray[i++];
                            String fname = patternsArray[i];
                            byte[] tracks = engine.compileFormat(pattern);

                            newPatterns[j] = new FormatCode(pattern, tracks);
                            newNames[j] = fname;
                        }
                        patternNames = newNames;
                        patterns = newPatterns;
                    }
                }
            }
        }
        this.engine = engine;
    }



    /**
     * Tries each date input pattern in turn and returns the first result that
     * parses.
     * 
     * @param input the text to parse
     * @param date1904 whether the 1904 date system is used
     * @return the serial date value
     * @throws NumberFormatException if no pattern matches
     */
    public double parseDateInput(String input, boolean date1904)
    {
        FormatParser pst = new FormatParser(input);

        for (int i = 0; i < patterns.length; i++)
        {
            try
            {
                // The first pattern that does not throw wins. parseDate absorbs LocaleException
                // and returns 0, which also counts as a match.
                lastValue = engine.parseDate(patterns[i].bytes, pst, date1904);
                return lastValue;
            }
            catch (Exception e)
            {
                // Rewinds the input, so the next pattern starts from the same place.
                pst.tail = pst.head;
            }
        }
        // Also reached at once when no patterns were loaded.
        NumberFormatException nfe = new NumberFormatException();

        throw nfe;
    }
}
