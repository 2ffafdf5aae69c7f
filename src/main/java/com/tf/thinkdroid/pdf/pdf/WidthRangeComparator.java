/*
 * Orders horizontal width ranges by ascending first CID, the order decodeChar and getCharWidths
 * rely on.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Comparator;

final class WidthRangeComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2)
	{
        WidthRange obj1_r = (WidthRange)obj1;
        WidthRange obj2_r = (WidthRange)obj2;

        return obj1_r.first - obj2_r.first;
    }
}
