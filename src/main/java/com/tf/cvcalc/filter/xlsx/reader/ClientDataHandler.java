/*
 * Collects a spreadsheet drawing's client data from SAX callbacks: anchor cells and offsets, row
 * and column, visibility and text alignments. Element names are pushed on start and popped on end,
 * and character data is routed by the innermost element name. The Anchor text becomes a
 * ShapeBounds sized by the sheet's row heights and column widths. Callers read the results through
 * the getters after parsing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.TransitionCallback;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.spreadsheet.doc.Worksheet;

import java.util.Stack;

import org.xml.sax.Attributes;

public class ClientDataHandler implements TransitionCallback {
	
	private int col;
	private int row;
	private boolean visible;
	private ShapeBounds shapeBounds;
	private Worksheet sheet;
	public String textHAlign;
	public String textVAlign;
	
	private Stack stack = new Stack();
	
	public ClientDataHandler(Worksheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void start(String namespaceURI, String localName, Attributes atts) {
		stack.push(localName);
	}

	@Override
	public void end(String namespaceURI, String localName) {
		// visible becomes true as soon as any Visible element ends, whatever its content.
		if (localName.equals("Visible")) {
			visible = true;
		}
		stack.pop();
	}

	@Override
	public void charactersForNsHandler(char[] buf, int offset, int len) {
		String str = new String(buf, offset, len);
		// Row and Column text goes through parseInt, so non-numeric text throws
		// NumberFormatException out of this callback.
		if (((String)stack.peek()).equals("Row")) {
			row = Integer.parseInt(str);
		} else if (((String)stack.peek()).equals("Column")) {
			col = Integer.parseInt(str);
		} else if (((String)stack.peek()).equals("TextHAlign")) {
			textHAlign = str;
		} else if (((String)stack.peek()).equals("TextVAlign")) {
			textVAlign = str;
		} else if (((String)stack.peek()).equals("Anchor")) {
			createBounds(str);
		}
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public ShapeBounds getShapeBouds() {
		return shapeBounds;
	}

	private void createBounds(String str) {
		// Any failure, such as fewer than eight parts, a non-numeric part or a zero size, leaves
		// shapeBounds as it was, which is null if no earlier Anchor succeeded.
		try {
			// Anchor holds eight comma-separated numbers: start column, its offset, start row, its
			// offset, then the same four for the end. Newlines and spaces are removed first.
			str = str.replaceAll("\n", "").replaceAll(" ", "");
			String tmp[] = str.split(",");

			// row
			int row1 = Integer.parseInt(tmp[2]);
			int row2 = Integer.parseInt(tmp[6]);

			// col
			int col1 = Integer.parseInt(tmp[0]);
			int col2 = Integer.parseInt(tmp[4]);

			int t;

			// left
			t = getRowColSize(col1, false);
			// Offsets are scaled to 1024ths of the column size and 256ths of the row height: an
			// offset of 32 in a column of size 64 gives 32*1024/64 = 512, and 10 in a row of
			// height 20 gives 128.
			int x1 = Integer.parseInt(tmp[1]) * 1024 / t;
			// right
			t = getRowColSize(col2, false);
			int x2 = Integer.parseInt(tmp[5]) * 1024 / t;

			// top
			t = getRowColSize(row1, true);
			int y1 = Integer.parseInt(tmp[3]) * 256 / t;
			// bottom
			t = getRowColSize(row2, true);
			int y2 = Integer.parseInt(tmp[7]) * 256 / t;

			CellAnchor ca = new CellAnchor(row1, y1, col1, x1, row2, y2, col2, x2);
			shapeBounds = new ShapeBounds(ca);
		} catch (Exception e) {
		}
	}

	/**
	 * Row heights come from getRowHeightPx and column widths from the column model, both at scale
	 * 1.0.
	 */
	private int getRowColSize(int idx, boolean isRow) {
		if (isRow) {
			return sheet.getRowHeightPx(idx, 1.0f, false);
		} else {
			return (int) sheet.getColumnModel().getScaledSize(idx, 1.0f);
		}
	}
}
