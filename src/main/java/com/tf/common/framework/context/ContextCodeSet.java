package com.tf.common.framework.context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * ContextCode의 Set을 보관한다.
 */
public final class ContextCodeSet {

	/** 컨택스트 코드를 보관한다.*/
	private Set codes;

	/**
	 * Constructor
	 */
	public ContextCodeSet() {
		// ContextCode has no equals/hashCode, so the set holds distinct instances by identity and
		// re-adding a constant has no effect.
		codes = new HashSet();
	}

	/**
	 * @return 코드가 하나라도 있으면 true
	 */
	public final boolean hasAny() {
		return !codes.isEmpty();
	} // end hasAny()
	
	/**
	 * 코드셋에 입력 ContextCode가 있는가 테스트한다
	 *
	 * @param code the code to test
	 * @return true if in set, false otherwise
	 */
	public final boolean contains(ContextCode code) {
		// A linear scan by identity; for the shown identity-based code type it gives the same
		// result as codes.contains.
		Iterator iter = this.codeIterator();
		boolean b = false;
		while (iter.hasNext()) {
			ContextCode temp = (ContextCode) iter.next();
			if (temp == code) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * @return Iterator
	 */
	public final Iterator codeIterator() {
		// The iterator is live over the backing set; adding codes while iterating throws
		// ConcurrentModificationException.
		return codes.iterator();
	} // end codeIterator()

	/**
	 * 코드를 추가한다.
	 */
	public final void add(ContextCode code) {
		codes.add(code);
	} // end add(ContextCode)

} // end class ContextCodeSet
