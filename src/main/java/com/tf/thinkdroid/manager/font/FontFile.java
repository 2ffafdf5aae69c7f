/*
 * Holds a font's listing values, which never change. The meta string is parsed once, in the
 * constructor, into infoMap. getFullPath joins searchPath and name by java.io.File rules, so
 * "/fonts" and "a.ttf" give "/fonts/a.ttf".
 */
package com.tf.thinkdroid.manager.font;

import java.io.File;

/**
 * One downloaded font as the font provider lists it: its row index, file name, size, family names
 * (the meta column) and modified date, found in the given search folder.
 */
public class FontFile {

	public final String index;
	public final String name;
	public final long size;
	public final String modifiedDate;
	public final String searchPath;
	public final FontNameTable infoMap;

	public FontFile(String index, String name, long size, String meta, String modifiedDate, String searchPath) {
		this.index = index;
		this.name = name;
		this.size = size;
		this.modifiedDate = modifiedDate;
		this.searchPath = searchPath;
		this.infoMap = new FontNameTable(meta);
	}

	public String getFullPath() {
		return new File(searchPath, name).getPath();
	}
}
