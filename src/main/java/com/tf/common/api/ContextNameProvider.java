/*
 * Resolves a display name for a given ContextCode value.
 */
package com.tf.common.api;

import com.tf.common.framework.context.ContextCode;

public interface ContextNameProvider {
	String resolveName(ContextCode code);
}
