/*
 * Cache key that pairs a class loader, held through a SoftReference, with a bundle name. The hash
 * is precomputed in set, so set must be called before the key is hashed or compared.
 */
package com.tf.common.util;

import java.lang.ref.SoftReference;

final class CacheKey implements Cloneable {
	private SoftReference loaderRef;
	private String name;
    private int hash;

	CacheKey() {
	}

	/**
	 * Loaders match by identity of their referents. Comparing with an unset key or with a
	 * non-CacheKey object yields false instead of throwing.
	 */
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else {
			try {
				CacheKey otherEntry = (CacheKey) o;
				if (hash != otherEntry.hash) {
					return false;
				}
				if (!name.equals(otherEntry.name)) {
					return false;
				}
				if (loaderRef == null) {
					return otherEntry.loaderRef == null;
				} else {
					return (otherEntry.loaderRef != null)
							&& (loaderRef.get() == otherEntry.loaderRef.get());
				}
			} catch (NullPointerException e) {
				return false;
			} catch (ClassCastException e) {
				return false;
			}
		}
	}

	public final int hashCode() {
		return hash;
	}

	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * The hash is the name's hash, XORed with the loader's hash when a loader is given.
	 */
	public final void set(ClassLoader loader, String name) {
		this.name = name;
		hash = name.hashCode();
		if (loader == null) {
			loaderRef = null;
		} else {
			loaderRef = new SoftReference(loader);
			hash ^= loader.hashCode();
		}
	}
}
