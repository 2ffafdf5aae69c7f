/*
 * Character store for SpannableEditable; replace inserts tb[start,end) at where, and delete
 * removes a range.
 */
package com.tf.thinkdroid.common.text;

public interface TextStorage {

	public char charAt(int index);

	public int length();

	public CharSequence subSequence(int start, int end);

	public void replace(int where, CharSequence tb, int start, int end);

	public void delete(int start, int end);

	public String toString();
}
