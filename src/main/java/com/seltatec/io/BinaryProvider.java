package com.seltatec.io;

/**
 * Provides regions of a binary.
 */
public interface BinaryProvider {
	public abstract RoBinary getRegion(int offset, int length);

	public abstract boolean isReady();
}
