/*
 * Editable whose characters live in an external TextStorage, while this class tracks spans as
 * records of object, start, end and flags. Text edits go through replaceText, which notifies
 * TextWatcher spans around the change and calls deleteText and/or insertText. Those update the
 * storage and then move each span end according to its flags. Span changes go through
 * setSpanInternal, which validates ranges, notifies SpanWatcher spans over the affected range and
 * rechecks the input-method composing region. Watchers are found with getSpans, so they must
 * themselves be set as spans to be called.
 */
package com.tf.thinkdroid.common.text;

import android.text.Editable;
import android.text.GetChars;
import android.text.InputFilter;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Editable backed by a {@link TextStorage}, keeping its own list of spans.
 */
public class SpannableEditable implements Editable, GetChars, Spannable,
		Appendable, CharSequence {
	/**
	 * Holds every character; all reads and edits are passed to it, while spans stay here.
	 */
	private TextStorage storage;

	/**
	 * SpanRecord entries, at most one per span object, because setSpanInternal updates an existing
	 * record found by identity. Lookups scan from the end.
	 */
	@SuppressWarnings("unchecked")
	private Vector spans = new Vector();

	/**
	 * Composing range last reported to onComposingChanged, -1 while there is none.
	 */
	private int composingStart = -1, composingEnd = -1;

	private InputFilter[] filters = EMPTY_FILTERS;
	private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

	public SpannableEditable(TextStorage storage) {
		this.storage = storage;
	}

	public char charAt(int where) {
		return storage.charAt(where);
	}

	public int length() {
		return storage.length();
	}

	public CharSequence subSequence(int start, int end) {
		return storage.subSequence(start, end);
	}

	/**
	 * Copies one char at a time from storage, so bounds are checked only by the storage's charAt.
	 */
	public void getChars(int start, int end, char[] dest, int destoff) {
		for (int i = start; i < end; i++) {
			dest[destoff++] = storage.charAt(i);
		}
	}

	public void removeSpan(Object what) {
		// Removes only the first identical object found from the end. An unknown object is a no-op
		// with no notification.
		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord sp = (SpanRecord) spans.get(i);

			if (sp.what == what) {
				spans.remove(i);
				notifySpanRemoved(what, sp.start, sp.end);
				updateComposing();
				break;
			}
		}
	}

	public void setSpan(Object what, int start, int end, int flags) {
		setSpanInternal(true, true, what, start, end, flags);
	}

	public void setSpanInternal(boolean notify, boolean spanDelete,
			Object what, int start, int end, int flags) {
		if (end < start) {
			throw new IndexOutOfBoundsException("setSpan " + formatRange(start, end)
					+ " has end before start");
		}

		int len = length();
		if (start > len || end > len)
			throw new IndexOutOfBoundsException("setSpan " + formatRange(start, end)
					+ " ends beyond length " + len);

		if (start < 0 || end < 0) {
			throw new IndexOutOfBoundsException("setSpan " + formatRange(start, end)
					+ " starts before 0");
		}

		// paragraph start flag
		if ((flags & 0xF0) == 0x30) {
			// Start 0 and start equal to length are always allowed. For text "ab\ncd", start 3
			// passes because charAt(2) is '\n', while start 1 throws.
			if (start != 0 && start != length() && charAt(start - 1) != '\n') {
				throw new RuntimeException(
						"PARAGRAPH span must start at paragraph boundary");
			}
		}

		// paragraph end flag
		if ((flags & 0xF) == 3) {
			if (end != 0 && end != length() && charAt(end - 1) != '\n')
				throw new RuntimeException(
						"PARAGRAPH span must end at paragraph boundary");
		}

		// An existing record is updated in place and keeps its list position. ost and oen are read
		// first so watchers receive the old range.
		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord sp = (SpanRecord) spans.get(i);

			if (sp.what == what) {
				int ost = sp.start;
				int oen = sp.end;

				sp.what = what;
				sp.start = start;
				sp.end = end;
				sp.flags = flags;

				if (notify)
					notifySpanChanged(what, ost, oen, start, end);
				updateComposing();
				return;
			}
		}

		SpanRecord sp = new SpanRecord(what, start, end, flags);
		spans.add(sp);
		if (notify)
			notifySpanAdded(what, start, end);
		updateComposing();
	}

	/**
	 * Fires onComposingChanged only when the range differs from the cached one, so span edits that
	 * leave it unchanged do not call the hook again.
	 */
	private void updateComposing() {
		int nstart = BaseInputConnection.getComposingSpanStart(this);
		int nend = BaseInputConnection.getComposingSpanEnd(this);
		if (composingStart != nstart || composingEnd != nend) {
			onComposingChanged(nstart, nend);
			composingStart = nstart;
			composingEnd = nend;
		}
	}

	public void onComposingChanged(int nstart, int nend) {
	}

	/**
	 * -1 means the object is not a span here; insertText relies on this to skip source spans that
	 * are already present.
	 */
	public int getSpanStart(Object what) {
		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord sp = (SpanRecord) spans.get(i);
			if (sp.what == what) {
				return sp.start;
			}
		}
		return -1;
	}

	public int getSpanEnd(Object what) {
		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord sp = (SpanRecord) spans.get(i);
			if (sp.what == what) {
				return sp.end;
			}
		}
		return -1;
	}

	public int getSpanFlags(Object what) {
		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord sp = (SpanRecord) spans.get(i);
			if (sp.what == what) {
				return sp.flags;
			}
		}
		return 0;
	}

	/**
	 * Returns matching spans in list order, with nonzero-priority spans moved ahead of
	 * lower-priority ones.
	 */
	public Object[] getSpans(int queryStart, int queryEnd, Class kind) {
		Object[] ret = null;
		int spanCount = spans.size();

		int count = 0;
		Object retArr = null;
		for (int i = 0; i < spanCount; i++) {
			SpanRecord span = (SpanRecord) spans.get(i);
			int spanStart = span.start;
			int spanEnd = span.end;

			if (spanStart > queryEnd) {
				continue;
			}
			if (spanEnd < queryStart) {
				continue;
			}

			// Spans that only touch the query edge are skipped unless the span or the query is
			// empty. With span [3,5), query [5,8) skips it but query [5,5) includes it.
			if (spanStart != spanEnd && queryStart != queryEnd) {
				if (spanStart == queryEnd)
					continue;
				if (spanEnd == queryStart)
					continue;
			}

			if (kind != null && !kind.isInstance(span.what))
				continue;

			// A single match is kept as a bare object, so no array is made unless a second match
			// appears.
			if (count == 0) {
				retArr = span.what;
				count = 1;
			} else {
				if (count == 1) {
					Object first = retArr;
					// Room for the first match plus spans i..spanCount-1, the most that can still
					// match.
					retArr = (Object[]) Array.newInstance(kind, spanCount - i + 1);
					((Object[]) retArr)[0] = first;
				}
				int prio = span.flags & Spanned.SPAN_PRIORITY;
				// Inserted before the first collected entry with a lower masked priority; equal
				// priorities keep arrival order.
				if (prio != 0) {
					int j;
					for (j = 0; j < count; j++) {
						int p = getSpanFlags(((Object[]) retArr)[j]) & Spanned.SPAN_PRIORITY;

						if (prio > p) {
							break;
						}
					}
					System.arraycopy(retArr, j, retArr, j + 1, count - j);
					((Object[]) retArr)[j] = span.what;
					count++;
				} else {
					((Object[]) retArr)[count++] = span.what;
				}
			}
		}

		// The result is trimmed to count unless the array is already exactly full.
		if (count == 0) {
			ret = (Object[]) Array.newInstance(kind, 0);
		} else if (count == 1) {
			ret = (Object[]) Array.newInstance(kind, 1);
			ret[0] = retArr;
		} else if (count == ((Object[]) retArr).length) {
			ret = (Object[]) retArr;
		} else {
			ret = (Object[]) Array.newInstance(kind, count);
			System.arraycopy(retArr, 0, ret, 0, count);
		}

		return ret;
	}

	/**
	 * Returns the smallest start or end of a matching span strictly between start and limit, else
	 * limit. With start 2, limit 10 and a span [4,7), the result is 4.
	 */
	public int nextSpanTransition(int start, int limit, Class kind) {
		int count = spans.size();
		if (kind == null) {
			kind = Object.class;
		}

		for (int i = 0; i < count; i++) {
			SpanRecord span = (SpanRecord) spans.get(i);
			int st = span.start;
			int en = span.end;

			if (st > start && st < limit && kind.isInstance(span.what))
				limit = st;
			if (en > start && en < limit && kind.isInstance(span.what))
				limit = en;
		}

		return limit;
	}

	/**
	 * Each append, insert, delete and clear form funnels into replace, so TextWatchers see every
	 * edit.
	 */
	public Editable append(CharSequence text) {
		int length = length();
		return replace(length, length, text, 0, text.length());
	}

	public Editable append(char text) {
		return append(String.valueOf(text));
	}

	public Editable append(CharSequence text, int start, int end) {
		int length;
		return replace(length = length(), length, text, start, end);
	}

	public void clear() {
		replace(0, length(), "", 0, 0);
	}

	/**
	 * Notifies each removal, then checks the composing range once at the end.
	 */
	public void clearSpans() {
		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord sp = (SpanRecord) spans.remove(i);
			notifySpanRemoved(sp.what, sp.start, sp.end);
		}

		updateComposing();
	}

	public Editable delete(int start, int end) {
		Editable ret = replace(start, end, "", 0, 0);

		return ret;
	}

	public Editable insert(int where, CharSequence tb) {
		Editable ret = replace(where, where, tb, 0, tb.length());

		return ret;
	}

	public Editable insert(int where, CharSequence tb, int start, int end) {
		Editable ret = replace(where, where, tb, start, end);

		return ret;
	}

	public Editable replace(int st, int en, CharSequence source) {
		return replace(st, en, source, 0, source.length());
	}

	public Editable replace(int st, int en, CharSequence source, int start,
			int end) {
		return replaceText(true, st, en, source, start, end);
	}

	/**
	 * notify false skips TextWatcher calls but not the SpanWatcher calls made while spans are
	 * moved.
	 */
	public Editable replaceText(boolean notify, int st, int en,
			CharSequence source, int start, int end) {
		// An empty range replaced by empty text changes nothing and calls no watchers.
		if (en != st || start != end) {
			TextWatcher[] textwatchers = null;
			int origLen = en - st;
			int newLen = end - start;

			if (notify) {
				// Watchers are collected once, over the old range before the edit, and the same
				// array is used for the after calls.
				textwatchers = (TextWatcher[]) getSpans(st, st + origLen,
						TextWatcher.class);
				for (int i = 0, count = textwatchers.length; i < count; i++) {
					textwatchers[i].beforeTextChanged(this, st, origLen, newLen);
				}
			}

			if (newLen == 0 && origLen > 0) {
				deleteText(st, origLen);
			} else if (newLen > 0 && origLen == 0) {
				insertText(st, source, start, end);
			} else {
				// replace case: delete origLen characters, then insert
				deleteText(st, origLen);
				insertText(st, source, start, end);
			}

			if (notify) {
				int before = en - st;
				int after = end - start;

				for (int i = 0, count = textwatchers.length; i < count; i++) {
					textwatchers[i].onTextChanged(this, st, before, after);
				}

				for (int i = 0, count = textwatchers.length; i < count; i++) {
					textwatchers[i].afterTextChanged(this);
				}
			}
		}

		return this;

	}

	/**
	 * Inserts source[textStart, textEnd) at start, then shifts spans.
	 */
	private void insertText(int start, CharSequence source, int textStart,
			int textEnd) {
		int textLength = textEnd - textStart;
		if (textLength <= 0) {
			return;
		}
		storage.replace(start, source, textStart, textEnd);

		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord span = (SpanRecord) spans.get(i);
			int ost = span.start, oen = span.end;
			// The high nibble of the flags is the start behaviour and the low nibble the end
			// behaviour. Example: span [5,10) with start flag 2, and 3 chars inserted at 5,
			// becomes [8,13).
			int spanStartFlags = (span.flags & 0xF0) >> 4;
			boolean changed = false;
			// start flag 2 (point) moves along with text inserted at the span start
			if ((span.start == start) && (spanStartFlags == 2)
					|| (span.start > start)) {
				span.start += textLength;
				changed = true;
			}

			int spanEndFlags = (span.flags) & 0xF;
			if ((span.end == start) && (spanEndFlags == 2)
					|| (span.end > start)) {
				span.end += textLength;
				changed = true;
			}
			refreshSpan(span, ost, oen, changed, false);
		}

		// Spans of a Spanned source that are not already here are clipped to the inserted range
		// and shifted. A source span [2,6), with range [3,8) inserted at 10, becomes [10,13).
		CharSequence text = source;
		if (text instanceof Spanned) {

			Spanned spanned = (Spanned) text;
			Object[] spans = spanned.getSpans(textStart, textEnd,
					Object.class);
			for (int i = 0; i < spans.length; i++) {
				if (getSpanStart(spans[i]) < 0) {
					int spanStart = Math.max(spanned.getSpanStart(spans[i]), textStart);
					int spanEnd = Math.min(spanned.getSpanEnd(spans[i]), textEnd);
					setSpanInternal(false, false, spans[i], spanStart
							- textStart + start, spanEnd - textStart + start,
							spanned.getSpanFlags(spans[i]));
				}
			}
		}
	}

	/**
	 * Removes textLength chars from start. Span ends inside the removed part collapse to start,
	 * and ends after it shift left.
	 */
	public void deleteText(int start, int textLength) {
		if (textLength <= 0) {
			return;
		}

		storage.delete(start, start + textLength);

		for (int i = spans.size() - 1; i >= 0; i--) {
			SpanRecord span = (SpanRecord) spans.get(i);
			int ost = span.start, oen = span.end;
			boolean changed = false;
			// Deleting 3 chars at 5 turns span [6,12) into [5,9); a span end exactly at start does
			// not move.
			if ((span.start > start) && (span.start <= (start + textLength))) {
				span.start = start;
				changed = true;
			} else if (span.start > start) {
				span.start -= textLength;
				changed = true;
			}

			if ((span.end > start) && (span.end <= (start + textLength))) {
				span.end = start;
				changed = true;
			} else if (span.end > start) {
				span.end -= textLength;
				changed = true;
			}
			refreshSpan(span, ost, oen, changed, true);
		}
	}

	/**
	 * A span whose end falls before its start is removed; otherwise, if changed, it is set again
	 * with notification.
	 */
	private void refreshSpan(SpanRecord span, boolean changed, boolean spanDelete) {
		int spanLen = (span.end) - span.start;
		// zero-length exclusive-exclusive spans are dropped
		boolean zeroLengthEmark = (spanLen == 0)
				&& ((span.flags & 0x33) == 33);
		if ((spanLen < 0) || zeroLengthEmark) {
			removeSpan(span.what);
		} else if (changed) {
			setSpanInternal(true, spanDelete, span.what, span.start, span.end, span.flags);
		}
	}

	/**
	 * Wraps the check above so SpanWatchers receive both the old and the new range.
	 */
	private void refreshSpan(SpanRecord span, int ost, int oen, boolean changed, boolean spanDelete) {
		int nst = span.start;
		int nen = span.end;
		// changed is passed as false here, so this call can only remove the span.
		refreshSpan(span, false, spanDelete);
		if (changed && getSpanStart(span.what) >= 0) {
			// The old bounds are put back so setSpanInternal reads them as the old range when it
			// reports the change to the new bounds.
			span.start = ost;
			span.end = oen;
			setSpanInternal(true, spanDelete, span.what, nst, nen, span.flags);
		}
	}

	/**
	 * Null is rejected; the default is an empty array.
	 */
	public void setFilters(InputFilter[] filters) {
		if (filters == null)
			throw new IllegalArgumentException();

		this.filters = filters;
	}

	public InputFilter[] getFilters() {
		return filters;
	}

	@Override
	public String toString() {
		return storage.toString();
	}

	public TextStorage getTextStorage() {
		return storage;
	}

	private void notifySpanAdded(Object span, int start, int end) {
		SpanWatcher[] spanwatchers = (SpanWatcher[]) getSpans(start, end, SpanWatcher.class);
		for (SpanWatcher spanwatcher : spanwatchers) {
			spanwatcher.onSpanAdded(this, span, start, end);
		}
	}

	private void notifySpanRemoved(Object span, int start, int end) {
		SpanWatcher[] spanwatchers = (SpanWatcher[]) getSpans(start, end, SpanWatcher.class);
		for (SpanWatcher spanwatcher : spanwatchers) {
			spanwatcher.onSpanRemoved(this, span, start, end);
		}
	}

	private void notifySpanChanged(Object span, int ostart, int oend, int nstart,
			int nend) {
		// Watchers are looked up over the union of the old and new ranges.
		SpanWatcher[] spanwatchers = (SpanWatcher[]) getSpans(
				Math.min(ostart, nstart), Math.max(oend, nend),
				SpanWatcher.class);

		for (SpanWatcher spanwatcher : spanwatchers) {
			spanwatcher.onSpanChanged(this, span, ostart, oend, nstart, nend);
		}
	}

	private static String formatRange(int st, int en) {
		return "(" + st + " ... " + en + ")";
	}

}
