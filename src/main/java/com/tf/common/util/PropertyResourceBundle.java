/*
 * Resource bundle whose values come from a properties stream read once in the constructor. Lookups
 * go to the loaded properties. Key enumeration merges in the parent's keys only when a parent is
 * set, with the bundle's own keys listed first.
 */
package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class PropertyResourceBundle extends BundleBase {
	TFProperties properties = new TFProperties();

	public PropertyResourceBundle(InputStream stream) throws IOException {
		properties.load(stream);
	}

	@Override
	protected final Object handleGetObject(String key) {
		return properties.get(key);
	}

	@Override
	public final Enumeration getKeys() {
		if (parent != null) {
			Enumeration enumeration = properties.keys();
			Enumeration enumeration1 = parent.getKeys();
			return new MergedKeyEnumeration(this, enumeration, enumeration1);
		} else {
			return properties.keys();
		}
	}
}
