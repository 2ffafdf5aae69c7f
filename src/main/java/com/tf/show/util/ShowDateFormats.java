package com.tf.show.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A helper class for parsing and formatting date time strings.
 */
public final class ShowDateFormats
{
    /**
     * HH is hour 0-23, as ISO 8601 expects. SimpleDateFormat is
     * not thread-safe, hence the locks below.
     */
    private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'.'SSS");

    private static final int[] typeCodes = { 1, 2, 7, 5, 11, 12, 13, 14, };

    public static Date toDate(int year, int month, int day, 
            int hour, int min, int sec, int ms) throws ParseException {
        StringBuilder sb = new StringBuilder();

        // Fields are not zero-padded; the default lenient parsing still accepts e.g.
        // 2020-3-5T9:7:1.5, reading ".5" as 5 ms.
        sb.append(year).append('-').append(month).append('-').append(day);
        sb.append('T');
        sb.append(hour).append(':').append(min).append(':').append(sec);
        sb.append('.').append(ms);
        return parseDate(sb.toString());
    }

    public static Date parseDate(String source) throws ParseException{
        synchronized(isoFormat)
        {
            return isoFormat.parse(source);
        }
    }

    public static String formatDate(Date date){
        synchronized(isoFormat){
            return isoFormat.format(date);
        }
    }
    
  
}
