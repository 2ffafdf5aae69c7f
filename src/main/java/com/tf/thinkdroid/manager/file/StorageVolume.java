/*
 * Holds values only and never changes them. The constructor's removable argument is stored as
 * extra, so callers read extra for removable volumes. There are no checks: a null file or label is
 * kept as given.
 */
package com.tf.thinkdroid.manager.file;

import java.io.File;

/**
 * One storage volume as the platform reports it: its directory, its description (the label shown
 * for it), and whether it is the primary volume, removable (extra storage) and emulated.
 */
public class StorageVolume {

	public final File file;
	public final String label;
	public final boolean primary;
	public final boolean extra;
	public final boolean emulated;

	public StorageVolume(File file, String label, boolean primary, boolean removable, boolean emulated) {
		this.file = file;
		this.label = label;
		this.primary = primary;
		this.extra = removable;
		this.emulated = emulated;
	}
}
