/*
 * Converts placeholder type and size attribute strings into the integer codes used by the slide
 * model, by comparing them with the value strings of the STPlaceholderType and STPlaceholderSize
 * constants. Both methods return a default for null or unrecognised input instead of failing, so
 * PlaceholderHandler passes attribute values straight through.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.filter.xml.type.STPlaceholderSize;
import com.tf.show.filter.xml.type.STPlaceholderType;

public final class PlaceholderParser {
    public static int placeholderTypeToInt(String att) {
        // 9 is the result for a null or unknown type, and object, chart and diagram also map to 9,
        // so these cases cannot be told apart from the result.
        int ret = 9;
        if (att != null) {
            // Comparisons use exact, case-sensitive String.equals, and the first match wins; this
            // chain never returns 10 or 13.
            if (att.equals(STPlaceholderType.TITLE.value))
                ret = 1;
            else if (att.equals(STPlaceholderType.BODY.value))
                ret = 2;
            else if (att.equals(STPlaceholderType.CENTERED_TITLE.value))
                ret = 7;
            else if (att.equals(STPlaceholderType.SUBTITLE.value))
                ret = 8;
            else if (att.equals(STPlaceholderType.DATE_AND_TIME.value))
                ret = 3;
            else if (att.equals(STPlaceholderType.SLIDE_NUMBER.value))
                ret = 4;
            else if (att.equals(STPlaceholderType.FOOTER.value))
                ret = 5;
            else if (att.equals(STPlaceholderType.HEADER.value))
                ret = 6;
            else if (att.equals(STPlaceholderType.OBJECT.value) || att.equals(STPlaceholderType.CHART.value))
                ret = 9;
            else if (att.equals(STPlaceholderType.TABLE.value))
                ret = 11;
            else if (att.equals(STPlaceholderType.CLIP_ART.value))
                ret = 12;
            else if (att.equals(STPlaceholderType.DIAGRAM.value))
                ret = 9;
            else if (att.equals(STPlaceholderType.MEDIA.value))
                ret = 14;
            else if (att.equals(STPlaceholderType.SLIDE_IMAGE.value))
                ret = 15;
            else if (att.equals(STPlaceholderType.PICTURE.value))
                ret = 16;
        }
        // The possible results are 1 to 9, 11, 12 and 14 to 16.
        return ret;
    }

    public static int placeholderSizeToInt(String att) {
        // Full, null and unknown sizes all give 0; half gives 1 and quarter gives 2.
        int ret = 0;
        if (att != null) {
            if (att.equals(STPlaceholderSize.FULL.value)) {
                ret = 0;
            } else if (att.equals(STPlaceholderSize.HALF.value)) {
                ret = 1;
            } else if (att.equals(STPlaceholderSize.QUARTER.value)) {
                ret = 2;
            }
        }
        return ret;
    }
}
