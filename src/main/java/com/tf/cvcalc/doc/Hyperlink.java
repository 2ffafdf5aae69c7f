package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

public final class Hyperlink implements Cloneable {

	public static byte LINK_CLSID_1[] = { (byte) 0xD0, (byte) 0xC9 , (byte) 0xEA , (byte) 0x79 , (byte) 0xF9 , (byte) 0xBA , (byte) 0xCE , 0x11 , (byte) 0x8C , (byte) 0x82 , (byte) 0x0 , (byte) 0xAA , 0x0 , 0x4B , (byte) 0xA9  , 0xB };
	public static byte LINK_CLSID_2[] = { (byte) 0xE0, (byte) 0xC9 , (byte) 0xEA , 0x79 , (byte) 0xF9 , (byte) 0xBA , (byte) 0xCE , 0x11 , (byte) 0x8C , (byte) 0x82 , (byte) 0x0 , (byte) 0xAA , 0x0 , 0x4B , (byte) 0xA9 , 0xB };
	public static byte LINK_CLSID_3[] = { 3 ,3 ,0 ,0 ,0 ,0 ,0 ,0 ,(byte)0xC0 , 0 ,0 ,0 ,0 ,0 ,0 ,0x46 };
	public static byte LINK_CLSID_4[] = { (byte) 0xff, (byte) 0xff, (byte) 0xad, (byte) 0xde, 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 };
	public static int FORMAT_VERSION = 2;

	public boolean modified;
	public CellRange range;
	public int flags;
	public String displayName;
	public String tooltip;
	public String location;
	public String address;
	public String url;
	public boolean urlMode;
	private int fileIndex;
	public String fileName;
	private String text;
	public String targetFrame;

	/**
	 * Creates the new hyperlink for the given cell range.
	 * @param range the cell range.
	 * @param flags the flags.
	 */
	public Hyperlink(final CellRange range, final int flags) {
		this.range = range;
		this.flags = flags;
		modified = false;
	}

	/**
	 * Copies a hyperlink.
	 */
	public final Object clone(){
		// The range is copied, so the clone and the original do not share it.
		final Hyperlink hl = new Hyperlink(range.copy(), flags);
		if(this.hasText()){
			hl.setText(text);
		}
		if(this.hasTargetFrame()){
			hl.targetFrame = targetFrame;
		}
		if(this.hasTooltip()){
			hl.setTooltip(tooltip);
		}
		// Only one link target is copied: the address first, then the url, then the file link.
		// Fields that were assigned directly without their flag are not copied.
		if(this.isEnabled()){
			if(this.hasAddress()){
				hl.setAddress(address);
			} else if(this.urlMode){
				hl.setUrl(url);
			} else {
				hl.setFileLink(fileIndex, fileName);
				hl.setLocation(location);
			}
		}
		hl.modified = modified;
		return hl;
	}

	/**
	 * Sets the display text.
	 */
	public final void setText(final String text){
		// Both bits 0x04 and 0x10 are set; hasText requires both.
		this.flags |= 0x14;
		this.text = text;
	}

	/**
	 * Sets the url link.
	 */
	public final void setUrl(final String url){
		markEnabled(true);
		this.urlMode = true;
		this.url = url;
	}

	/**
	 * Sets a file link.
	 */
	public final void setFileLink(final int idx, final String url){
		markEnabled(true);
		this.urlMode = false;
		this.fileIndex = idx;
		this.fileName = url;
	}

	/**
	 * Sets the location for a document link.
	 */
	public final void setLocation(final String location){
		markEnabled(true);
		this.urlMode = false;
		this.location = location;
	}

	/**
	 * Sets the link address.
	 */
	public final void setAddress(final String address){
		markEnabled(true);
		// Bit 0x100 makes the address take precedence over url and file link when cloning.
		this.flags |= 0x100;
		this.address = address;
	}

	/**
	 * Marks this hyperlink as enabled.
	 */
	private void markEnabled(final boolean b){
		// The argument is ignored; the enabled bit is only ever set, never cleared.
		flags |= 1;
	}

	/**
	 * Sets the tooltip text.
	 */
	public final void setTooltip(final String tooltip){
		this.flags |= 8;
		this.tooltip = tooltip;
	}

	/**
	 * Returns true, if this hyperlink is enabled
	 */
	public final boolean isEnabled(){
		return (flags&0x1)==0x1;
	}

	/**
	 * Returns true, if this hyperlink has display text.
	 */
	public final boolean hasText(){
		return (flags&0x14)==0x14;
	}

	/**
	 * Returns true, if this hyperlink has a tooltip.
	 */
	public final boolean hasTooltip(){
		return (flags&0x8)==0x8;
	}

	/**
	 * Returns true, if this hyperlink has a target frame.
	 */
	public final boolean hasTargetFrame(){
		// No setter sets 0x80, so this is true only when that bit came in through flags.
		return (flags&0x80)==0x80;
	}

	/**
	 * Returns true, if an address has been set for this hyperlink.
	 */
	public final boolean hasAddress(){
		return (flags&0x100)==0x100;
	}

	/**
	 * Two hyperlinks are equal when their cell ranges are equal.
	 */
	public final boolean equals(final Object obj) {
		// A ClassCastException is thrown for a non-Hyperlink, and a NullPointerException for null.
		// hashCode is not overridden.
		final Hyperlink hyper = (Hyperlink) obj;
		return this.range.equals(hyper.range);
	}
}
