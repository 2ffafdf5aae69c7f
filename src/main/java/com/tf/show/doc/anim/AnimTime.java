/*
 * Immutable time value held as a long, with sentinel constants for indefinite, unresolved, zero
 * and minus infinity. add, sub and multiply resolve sentinels before doing plain long arithmetic:
 * unresolved beats indefinite, and in multiply zero also beats indefinite. Strings parse to a
 * number, to INDEFINITE for "indefinite", or to UNRESOLVED for anything else. Equality and
 * ordering use the raw long.
 */
package com.tf.show.doc.anim;

import java.io.Serializable;

public class AnimTime implements Serializable, Comparable {

	private static final long serialVersionUID = 2586908050301523865L;

	/**
	 * These sentinels sit at the top of the long range, so compareTo places every ordinary time
	 * below INDEFINITE and INDEFINITE below UNRESOLVED.
	 */
	public static final AnimTime INDEFINITE = new AnimTime(9223372036854775806L);

	public static final AnimTime UNRESOLVED = new AnimTime(Long.MAX_VALUE);

	public static final AnimTime ZERO = new AnimTime(0L);

	public static final AnimTime MINUS_INFINITY = new AnimTime(Long.MIN_VALUE);

	private final long value;

	public AnimTime(long value) {
		this.value = value;
	}

	public AnimTime(String time) {
		this(parse(time));
	}

	public long value() {
		return value;
	}

	public boolean isIndefinite() {
		return equals(INDEFINITE);
	}

	public boolean isUnresolved() {
		return equals(UNRESOLVED);
	}

	public boolean isZero() {
		return equals(ZERO);
	}

	public boolean isPositive() {
		return value > 0L;
	}

	public boolean isNegative() {
		return value < 0L;
	}

	public AnimTime add(AnimTime time) {
		return add(this, time);
	}

	public AnimTime sub(AnimTime time) {
		return sub(this, time);
	}

	public AnimTime multiply(AnimTime time) {
		return multiply(this, time);
	}

	public boolean isGreaterThan(AnimTime time) {
		return compareTo(time) > 0;
	}

	public boolean isLessThan(AnimTime time) {
		return compareTo(time) < 0;
	}

	public static AnimTime add(AnimTime left, AnimTime right) {
		if (left == null || right == null) {
			throw new IllegalArgumentException();
		} else if (left.isUnresolved() || right.isUnresolved()) {
			return UNRESOLVED;
		} else {
			return left.isIndefinite() || right.isIndefinite() ? INDEFINITE : valueOf(left.value() + right.value());
		}
	}

	public static AnimTime sub(AnimTime left, AnimTime right) {
		if (left == null || right == null) {
			throw new IllegalArgumentException();
		} else if (left.isUnresolved() || right.isUnresolved()) {
			return UNRESOLVED;
		} else {
			return left.isIndefinite() || right.isIndefinite() ? INDEFINITE : valueOf(left.value() - right.value());
		}
	}

	public static AnimTime multiply(AnimTime left, AnimTime right) {
		if (left == null || right == null) {
			throw new IllegalArgumentException();
		} else if (left.isUnresolved() || right.isUnresolved()) {
			return UNRESOLVED;
		} else if (left.isZero() || right.isZero()) {
			return ZERO;
		} else {
			return left.isIndefinite() || right.isIndefinite() ? INDEFINITE : valueOf(left.value() * right.value());
		}
	}

	public static AnimTime min(AnimTime presetDelay, AnimTime rate) {
		// Compares raw values, so sentinels act as large numbers: min(INDEFINITE, 500) gives 500.
		// min and max always return a new instance.
		if (presetDelay.value() > rate.value()) {
			return valueOf(rate.value());
		} else {
			return valueOf(presetDelay.value());
		}
	}

	public static AnimTime max(AnimTime preset, AnimTime next) {
		if (preset.value() > next.value()) {
			return valueOf(preset.value());
		} else {
			return valueOf(next.value());
		}
	}

	public static AnimTime valueOf(long time) {
		return new AnimTime(time);
	}

	public static AnimTime current() {
		// Wall-clock milliseconds from System.currentTimeMillis.
		return valueOf(System.currentTimeMillis());
	}

	private static long parse(String time) {
		// A null string fails both equals and Long.parseLong, so it parses to UNRESOLVED like any
		// other non-numeric text.
		if ("indefinite".equals(time)) {
			return INDEFINITE.value;
		} else {
			try {
				return Long.parseLong(time);
			} catch (NumberFormatException e) {
				return UNRESOLVED.value;
			}
		}
	}

	public boolean equals(Object obj) {
		return obj instanceof AnimTime && value == ((AnimTime) obj).value();
	}

	/**
	 * Constant hash, which stays consistent with equals on the raw value.
	 */
	public int hashCode() {
		return AnimTime.class.hashCode();
	}

	public int compareTo(AnimTime o) {
		long a = value();
		long b = o.value();
		return a > b ? 1 : a < b ? -1 : 0;
	}

	public int compareTo(Object o) {
		return compareTo((AnimTime) o);
	}

	public String toString() {
		return isIndefinite() ? "indefinite" : Long.toString(value);
	}
}
