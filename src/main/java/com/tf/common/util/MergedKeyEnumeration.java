/*
 * Enumerates a bundle's own keys followed by its parent's keys, skipping any parent key the
 * owner's properties also hold, so a shadowed key appears only once.
 */
package com.tf.common.util;

import java.util.Enumeration;

final class MergedKeyEnumeration implements Enumeration {

	final PropertyResourceBundle owner;
	final Enumeration ownKeys;
	final Enumeration parentKeys;
	Object nextKey;

	MergedKeyEnumeration(PropertyResourceBundle owner, Enumeration ownKeys, Enumeration parentKeys) {
		this.owner = owner;
		this.ownKeys = ownKeys;
		this.parentKeys = parentKeys;
		this.nextKey = null;
	}

	@Override
	public final boolean hasMoreElements() {
		// nextKey holds one key of lookahead; the first call primes it by running nextElement,
		// whose null return is thrown away.
		if (this.nextKey == null) {
			nextElement();
		}
		return this.nextKey != null;
	}

	@Override
	public final Object nextElement() {
		Object key = this.nextKey;

		// own keys exhausted
		if (!ownKeys.hasMoreElements()) {
			// next parent key
			keyLoop: while (true) {
				this.nextKey = null;

				while (this.nextKey == null && parentKeys.hasMoreElements()) {
					this.nextKey = parentKeys.nextElement();

					// skip if key contains in own keys
					if (owner.properties.containsKey(this.nextKey)) {
						// Restarting the outer loop clears nextKey, so when the last parent key is
						// skipped the enumeration ends.
						continue keyLoop;
					}
				}

				return key;
			}

		}

		// next current key
		this.nextKey = ownKeys.nextElement();
		return key;
	}

}
