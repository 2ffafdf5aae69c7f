package com.tf.thinkdroid.write.ni.ui;

/**
 * 문서내 해당 SECTION에 대한 PAGE가 가지지는 정보들이다.
 */

public class PageInfo {

	public float width; // Section 페이지의 폭
	public float height;    // Section 페이지의 높이
	
	public boolean portrait; // Section 페이지의 가로/세로 방향 (true : 세로, false : 가로)
	
	/*
	 * 각 여백값
	 */
	public float marginTop;
	public float marginLeft;
	public float marginBottom;
	public float marginRight;
	public float marginHeader;
	public float marginFooter;
	public float marginGutter;
	
	/**
	 * In toString, borderColor is printed as a plain number, and borderZOrder, borderOffsetFrom
	 * and borderDisplay are not printed.
	 */
	public int textFlow;
	public boolean gutterAtTop;
	
	// 페이지 보더 속성
	public int     borderStyle; 
	public float    borderSize; 
	public int      borderColor;
	public int borderZOrder;
	public int borderOffsetFrom;
	public int borderDisplay;
	
	/**
	 * Single-line dump of the page values. It covers page size, the margins, gutterAtTop, textFlow
	 * and three of the border fields.
	 */
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		
		// page size
		sb.append("width=").append(width);
		sb.append(", height=").append(height);
		sb.append(", portrait=").append(portrait);
		
		// margin
		sb.append(", marginTop=").append(marginTop);
		sb.append(", marginLeft=").append(marginLeft);
		sb.append(", marginBottom=").append(marginBottom);
		sb.append(", marginRight=").append(marginRight);
		sb.append(", marginHeader=").append(marginHeader);
		sb.append(", marginFooter=").append(marginFooter);
		sb.append(", marginGutter=").append(marginGutter);
		
		sb.append(", gutterAtTop=").append(gutterAtTop);
		sb.append(", textFlow=").append(textFlow);
		
		// borders
		sb.append(", borderStyle=").append(borderStyle);
		sb.append(", borderSize=").append(borderSize);
		sb.append(", borderColor=").append(borderColor);
		
		return sb.toString();
	}
}
