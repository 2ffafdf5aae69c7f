/*
 * Gives the ro bundle a localPatternChars row in which a, n, j and x take the default places of y,
 * M, d and a. A new array is built on every call.
 */
package com.tf.common.util.format.locale;

// Referenced classes of package com.tf.common.util.format.locale:
//            DateFormatZoneData

public class DateFormatZoneData_ro extends DateFormatZoneData {

    @Override
    public final Object[][] getData() {

        Object[][] data = { { "localPatternChars", "GanjkHmsSEDFwWxhKzZ" }, // country-based
                                                                            // date
                                                                            // fields

        };
        return data;
    }

}
