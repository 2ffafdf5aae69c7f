/*
 * Defines localPatternChars for the pl bundle as one key-value row. The value matches the default
 * Java pattern letters, so pattern characters pass through unchanged. A new array is built on
 * every call.
 */
package com.tf.common.util.format.locale;

// Referenced classes of package com.tf.common.util.format.locale:
//            DateFormatZoneData

public class DateFormatZoneData_pl extends DateFormatZoneData {

    @Override
    public final Object[][] getData() {

        Object[][] data = { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" }, // country-based
                                                                            // date
                                                                            // fields

        };
        return data;
    }

}
