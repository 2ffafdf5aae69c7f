/*
 * Sorts SortableItems by descending order. Between two AbstractRules of equal order it sorts by
 * descending index, and any other equal-order pair compares as 0.
 */
package com.tf.cvcalc.doc;

import java.util.Comparator;

public final class ItemComparator implements Comparator {

	@Override
	public final int compare(Object obj1, Object obj2) {
		// The default 1 covers a lower order on item1 and, for equal-order rules, a lower index on
		// item1. For example, orders 3 and 1 give -1, so order 3 sorts first.
		int result = 1;
		SortableItem item1 = (SortableItem)obj1;
		SortableItem item2 = (SortableItem)obj2;
		if(item1.order >= item2.order) {
			if(item1.order > item2.order) {
				result = -1;
			}else if((item1 instanceof AbstractRule) && 
					(item2 instanceof AbstractRule)) {
				AbstractRule rule1 = (AbstractRule)item1;
				AbstractRule rule2 = (AbstractRule)item2;
				if(rule1.index > rule2.index) {
					result = -1;
				}else if(rule1.index >= rule2.index) {
					result = 0;
				}
			}else {
				result = 0;
			}
		}
		return result;
	}
}
