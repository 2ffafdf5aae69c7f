/*
 * Immutable percentage stored as an int where 100000 is 100 percent, with subclasses that clamp
 * the value at construction. The valueOf factories reuse shared constants for common values and
 * otherwise build base-class instances. add and sub treat the infinity constants specially.
 * Equality and ordering compare only the stored int, so a Fixed and a plain instance with the same
 * value are equal.
 */
package com.tf.show.doc.anim;

import java.io.Serializable;

public class AnimPercentage implements Serializable, Comparable {

	/**
	 * Clamps to -100000..100000, so new Fixed(150000) stores 100000.
	 */
	public static class Fixed extends AnimPercentage { 

		public Fixed(int value) {
			super(value);
		}

		protected int validateRange(int value) {
			return Math.max(-100000, Math.min(value, 100000));
		}

		public int compareTo(Object o) {
			return super.compareTo((AnimPercentage) o);
		}
	}

	public static class Positive extends AnimPercentage 

	{

		public Positive(int value) {
			super(value);
		}

		/**
		 * Only negatives are clamped: new Positive(-5) stores 0, while larger values pass
		 * unchanged.
		 */
		protected int validateRange(int value) {
			return Math.max(0, value);
		}

		public int compareTo(Object o) {
			return super.compareTo((AnimPercentage) o);
		}
	}

	public static class PositiveFixed extends AnimPercentage { 

		public PositiveFixed(int value) {
			super(value);
		}

		protected int validateRange(int value) {
			return Math.max(0, Math.min(value, 100000));
		}

		public int compareTo(Object o) {
			return super.compareTo((AnimPercentage) o);
		}
	}

	private static final long serialVersionUID = -2601891588482471049L;

	/**
	 * Checks such as isIndefinite compare by value, so they hold for any instance with this value,
	 * not only this object.
	 */
	public static final AnimPercentage INDEFINITE = new AnimPercentage(2147483646);

	public static final AnimPercentage POSITIVE_INFINITY = new AnimPercentage(2147483645);

	public static final AnimPercentage NEGATIVE_INFINITY = new AnimPercentage(Integer.MIN_VALUE);

	public static final AnimPercentage ZERO = new AnimPercentage(0);

	public static final AnimPercentage QUARTER = new AnimPercentage(25000);

	public static final AnimPercentage HALF = new AnimPercentage(50000);

	public static final AnimPercentage FULL = new AnimPercentage(100000);

	public static final AnimPercentage DOUBLE = new AnimPercentage(200000);

	private final int value;

	/**
	 * validateRange runs from here, so a subclass override executes before that subclass's
	 * constructor body; the overrides above read only their argument.
	 */
	AnimPercentage(int value) {
		this.value = validateRange(value);
	}

	public int permillicent() {
		return value;
	}

	public float percent() {
		return value / 1000.0F;
	}

	public float rate() {
		return value / 100000.0F;
	}

	public boolean isIndefinite() {
		return equals(INDEFINITE);
	}

	public boolean isDefinite() {
		return !isIndefinite();
	}

	public boolean isPositiveInfinity() {
		return equals(POSITIVE_INFINITY);
	}

	public boolean isNegativeInfinity() {
		return equals(NEGATIVE_INFINITY);
	}

	public boolean isInfinity() {
		return isPositiveInfinity() || isNegativeInfinity();
	}

	public boolean isZero() {
		return equals(ZERO);
	}

	public boolean isFull() {
		return equals(FULL);
	}

	public boolean isPositive() {
		return value > 0;
	}

	public boolean isNegative() {
		return value < 0;
	}

	public boolean isGreaterThan(AnimPercentage percentage) {
		return value > percentage.value;
	}

	public float applyTo(int length) {
		return rate() * length;
	}

	public float applyTo(float length) {
		return rate() * length;
	}

	public AnimPercentage add(AnimPercentage percentage) {
		return add(this, percentage);
	}

	public AnimPercentage sub(AnimPercentage percentage) {
		return sub(this, percentage);
	}

	/**
	 * Scales by rate and rounds: HALF applied to 2000 gives round(0.5 * 2000) = 1000.
	 */
	public AnimTime applyTo(AnimTime time) {
		return AnimTime.valueOf(Math.round(rate() * time.value()));
	}

	protected int validateRange(int value) {
		return value;
	}

	public int compareTo(AnimPercentage o) {
		return value < o.value ? -1 : (value == o.value ? 0 : 1);
	}

	public int compareTo(Object o) {
		return compareTo((AnimPercentage) o);
	}

	public boolean equals(Object o) {
		return o instanceof AnimPercentage && value == ((AnimPercentage) o).value;
	}

	public int hashCode() {
		return AnimPercentage.class.hashCode();
	}

	public String toString() {
		return isIndefinite() ? "indefinite" : String.valueOf(value);
	}

	/**
	 * Returns the shared constant for indefinite, full, double, half, quarter and zero values;
	 * every other value gets a new instance.
	 */
	public static AnimPercentage valueOf(int permillicent) {
		return INDEFINITE.value == permillicent ? INDEFINITE : FULL.value == permillicent ? FULL : DOUBLE.value == permillicent ? DOUBLE
				: HALF.value == permillicent ? HALF : QUARTER.value == permillicent ? QUARTER : ZERO.value == permillicent ? ZERO
						: new AnimPercentage(permillicent);
	}

	public static AnimPercentage valueOf(float rate) {
		// The cast truncates toward zero: 0.25f gives 25000, the QUARTER constant, and -0.000015f
		// gives -1.
		return valueOf((int) (100000.0F * rate));
	}

	public static AnimPercentage valueOf(String percentage) {
		int permillicent = 0;
		try {
			// Unparsable or null text leaves permillicent at 0, so the result is ZERO.
			permillicent = Integer.parseInt(percentage);
		} catch (NumberFormatException nfe) {

		}
		return valueOf(permillicent);
	}

	public static AnimPercentage add(AnimPercentage left, AnimPercentage right) {
		// getArithmeticAssertion either throws on a null argument or returns null, so the branch
		// below always runs.
		AnimPercentage sum = getArithmeticAssertion(left, right);

		if (sum == null) {
			// Opposite infinities cancel, so POSITIVE_INFINITY plus NEGATIVE_INFINITY gives ZERO;
			// otherwise an infinite left operand wins.
			if (left.isInfinity() && right.isInfinity() && !isEqualSign(left, right)) {
				sum = ZERO;
			} else if (left.isPositiveInfinity()) {
				sum = POSITIVE_INFINITY;
			} else if (left.isNegativeInfinity()) {
				sum = NEGATIVE_INFINITY;
			} else {
				sum = valueOf(left.value + right.value);
			}
		}
		return sum;
	}

	public static AnimPercentage sub(AnimPercentage left, AnimPercentage right) {
		AnimPercentage sum = getArithmeticAssertion(left, right);

		if (sum == null) {
			// Here equal-signed infinities cancel, so POSITIVE_INFINITY minus itself gives ZERO.
			// POSITIVE_INFINITY minus NEGATIVE_INFINITY keeps the left infinity.
			if (left.isInfinity() && right.isInfinity() && isEqualSign(left, right)) {
				sum = ZERO;
			} else if (left.isPositiveInfinity()) {
				sum = POSITIVE_INFINITY;
			} else if (left.isNegativeInfinity()) {
				sum = NEGATIVE_INFINITY;
			} else {
				sum = valueOf(left.value - right.value);
			}
		}
		return sum;
	}

	private static AnimPercentage getArithmeticAssertion(AnimPercentage left, AnimPercentage right) {
		if (left == null || right == null) {
			throw new IllegalArgumentException();
		}
		return null;
	}

	private static boolean isEqualSign(AnimPercentage left, AnimPercentage right) {
		// Multiplying as long means products like 2147483645 * Integer.MIN_VALUE cannot overflow,
		// so their sign is exact. A zero operand counts as not equal-signed.
		return (long) left.value * right.value > 0L;
	}
}
