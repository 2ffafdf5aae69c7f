/*
 * Local file shown under a display label, with size and modified time always reported as zero.
 */
package com.tf.thinkdroid.manager.file;

public class VirtualLocalRootFile extends LocalFile {

	public String mLabel;

	public VirtualLocalRootFile(String path, String label) {
		super(path);
		mLabel = label;
	}

	/**
	 * Leaves mLabel null, so getName falls back to the File name.
	 */
	public VirtualLocalRootFile(String path) {
		super(path);
	}

	@Override
	public String getName() {
		// Label wins when set, e.g. a volume label instead of the last path segment.
		return mLabel == null ? super.getName() : mLabel;
	}

	/*
	 * Always 0 for a virtual root.
	 */
	@Override
	final public long getSize() {
		return 0;
	}

	/*
	 * Always 0 for a virtual root.
	 */
	@Override
	final public long getModifiedTime() {
		return 0;
	}
}
