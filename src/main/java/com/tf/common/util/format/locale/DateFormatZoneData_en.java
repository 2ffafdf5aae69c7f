/*
 * Provides the en bundle's localPatternChars row. The string is the same as the default Java
 * DateFormatSymbols pattern letters, so no letter is remapped. A new array is built on every call.
 */
package com.tf.common.util.format.locale;

// Referenced classes of package com.tf.common.util.format.locale:
//            DateFormatZoneData

public final class DateFormatZoneData_en extends DateFormatZoneData {

    @Override
    public final Object[][] getData() {

        Object[][] data = { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" }, // country-based
                                                                            // date
                                                                            // fields

        };
        return data;
    }

}
