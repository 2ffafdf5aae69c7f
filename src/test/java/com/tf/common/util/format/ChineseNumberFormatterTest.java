package com.tf.common.util.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * Numbers and dates are written as their format and locale say.
 */
public class ChineseNumberFormatterTest {

    private static final Date MARCH_5_2024 = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();

    @Test
    public void numbersAreWrittenInChineseNumerals() throws Exception {
        assertEquals("〇", ChineseNumberFormatter.toChineseNumeral(0));
        // below 100 with the ten character; a leading one is dropped before it
        assertEquals("十二", ChineseNumberFormatter.toChineseNumeral(12));
        assertEquals("三十", ChineseNumberFormatter.toChineseNumeral(30));
        assertEquals("三十二", ChineseNumberFormatter.toChineseNumeral(32.4));
        // from 100 on, digit by digit
        assertEquals("二〇二四", ChineseNumberFormatter.toChineseNumeral(2024));
    }

    @Test
    public void negativeNumbersAreRefused() {
        try {
            ChineseNumberFormatter.toChineseNumeral(-1);
            fail();
        } catch (TFFormatException e) {
            assertEquals(TFFormatException.VALUE_OUT_OF_RANGE, e.errorMsg);
        }
    }

    @Test
    public void datesFollowTheFirstCandidateLocale() throws Exception {
        Locale[] japanese = { Locale.JAPAN, Locale.KOREA, Locale.US };
        assertEquals("2024年3月5日 火曜日",
                ChineseNumberFormatter.formatDate("yyyy年M月d日 EEEE", MARCH_5_2024, japanese, 0));
        Locale[] german = { Locale.GERMANY, Locale.KOREA, Locale.US };
        assertEquals("Dienstag, 5. März 2024",
                ChineseNumberFormatter.formatDate("EEEE, d. MMMM yyyy", MARCH_5_2024, german, 0));
    }

    @Test
    public void anInvalidPatternIsAFormatError() {
        try {
            ChineseNumberFormatter.formatDate("yyyy-qq", MARCH_5_2024, new Locale[] { Locale.US }, 1);
            fail();
        } catch (TFFormatException e) {
            assertEquals(TFFormatException.INVALID_PATTERN, e.errorMsg);
        }
    }

    @Test
    public void zoneDataGivesTheLanguagesPatternLetters() {
        ResourceBundle root = LocaleBundles.getDateFormatZoneData(Locale.ROOT);
        assertEquals("GyMdkHmsSEDFwWahKzZ", root.getString("localPatternChars"));
        ResourceBundle russian = LocaleBundles.getDateFormatZoneData(new Locale("ru"));
        assertEquals(new com.tf.common.util.format.locale.DateFormatZoneData_ru().getData()[0][1],
                russian.getString("localPatternChars"));
    }
}
