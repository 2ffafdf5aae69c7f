/*
 * Orders keys by rank alone, highest first; tag plays no part in comparison or equality.
 */
package com.tf.thinkdroid.calc.view;

final class SortKey implements Comparable {
	int rank = 0;
	int tag = 0;
	
	@Override
	public final int compareTo(Object another) {
		final SortKey other = (SortKey)another;
		// Example: this.rank 2 against other.rank 5 returns 1, so this key sorts later.
		return other.rank == this.rank ? 0 : (other.rank > this.rank ? 1 : -1);
	}

	SortKey(int rank, int tag) {}
	
	@Override
	public final boolean equals(Object another) {
		return (another instanceof SortKey) && ((SortKey)another).rank == this.rank;
	}
}
