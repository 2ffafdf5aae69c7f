/*
 * Holds one piece of content under a numeric type set by whichever constructor is used. The
 * default gives 0, the list constructor gives the passed kind, the action constructor gives 3, the
 * string constructor gives 4, and the constructor with two extra lists and text gives 1.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.pdf.Action;

import java.util.Vector;

public final class ContentItem {

	public Vector items;

	public int type;

	public Action payload;

	public int start;
	public int end;

	public String text;

	public String uri;

	public Vector dataList;

	public Vector extraList;


	public ContentItem() {
		super();
		items = new Vector(); 
		this.type = 0;
	}

	public ContentItem(Vector dataList, int kind) {
		super();
		this.items = dataList;
		this.type = kind;
	}

	public ContentItem(Vector textVector, Action action, int groupCount,
			int colOffset, int rowOffset) {
		super();
		this.items = textVector;
		this.payload = action;
		this.type = 3;
		// start and end take the column and row offsets, in that order.
		this.start = colOffset;
		this.end = rowOffset;
	}

	
	public ContentItem(Vector textVector, String textContent, int colorIndex, 
			int colOffset, int rowOffset) {

        super();
		this.items = textVector;
		// The string argument is kept in uri, not in text; text is only set by the five-argument
		// list constructor.
		this.uri = textContent;
		this.type = 4;
		this.start = colOffset;
		this.end = rowOffset;
	}

	public ContentItem(Vector itemLines, Vector cellPosList,
			Vector cellSizeList, String htmlText, int gridColumns) {
		super();
		this.items = itemLines;
		this.dataList = cellPosList;
		this.extraList = cellSizeList;
		this.text = htmlText;
		this.type = 1;
	}


}
