/*
 * Orders vertical width ranges by ascending first CID, so the parsed table can be binary-searched.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Comparator;

final class VerticalWidthRangeComparator implements Comparator
{ 
	@Override
	public final int compare(Object obj1, Object obj2)
	{
        VerticalWidthRange obj1_r = (VerticalWidthRange)obj1;
        VerticalWidthRange obj2_r = (VerticalWidthRange)obj2;

        return obj1_r.first - obj2_r.first;
    }
}
