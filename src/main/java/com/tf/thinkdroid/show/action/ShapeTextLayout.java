/*
 * Computes where laid-out text starts inside a shape and finds a shape's hyperlink id.
 * computeTextOffset starts from the scaled left and top insets. It shifts one axis for vertical
 * alignment and sets the other for the first paragraph's horizontal alignment. Rotation codes 1,
 * 6, 8, 9 and 10 move x negatively, code 7 mirrors that, and all other codes work on y and x
 * unrotated. getHlinkClickId prefers the shape's client data and falls back to the paragraph
 * attributes.
 */
package com.tf.thinkdroid.show.action;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public final class ShapeTextLayout {
	public static float[] computeTextOffset(RootView textView, Insets edit_Insets_Lens, int verticalAlignment, float width, float height, int rotate) {
		// w comes from getLayoutBottom and h from getLayoutTop; below, w is used against height
		// and h against width.
		float w = textView.getLayoutBottom();
		float h = textView.getLayoutTop();
		
		// The insets are assigned as they stand: t is top, r is bottom, b is left and l is right,
		// each scaled to device units.
		float t = ShowUtils.scaleToDevice(edit_Insets_Lens.top);
		float r = ShowUtils.scaleToDevice(edit_Insets_Lens.bottom);
		float b = ShowUtils.scaleToDevice(edit_Insets_Lens.left);
		float l = ShowUtils.scaleToDevice(edit_Insets_Lens.right);

		// these are logical bounds for logical dimensions
		Rectangle2D.Float bounds = new Rectangle2D.Float(b, t, width, height); 
		Rectangle2D.Float logicalBounds = new Rectangle2D.Float(t, l, height, width); // top, right

		// The start point is the scaled left and top insets, before alignment adjustments.
		float x = (float)bounds.getX();
		float y = (float)bounds.getY();
		
		// Vertical codes 1 and 4 centre the text. Unrotated, with t 5, height 100 and w 40, y
		// becomes 5 + (100 - 40) / 2 = 35.
		switch (verticalAlignment){
		case 1:
		case 4:
			if (rotate == 1 || rotate == 6 || rotate == 8 || rotate == 9 || rotate == 10) {
				x -= ((logicalBounds.getHeight() - w) / 2.0f);
			} else if (rotate == 7) {
				x += ((logicalBounds.getHeight() - w) / 2.0f);
			} else {
				y += ((bounds.getHeight() - w) / 2.0f);
			}
			break;				
		// Codes 2, 5, 7 and 9 push the text to the far edge. Unrotated, with t 5, height 100, r 5
		// and w 40, y becomes 5 + 55 = 60.
		case 2:
		case 5:
		case 7:
		case 9:
			if (rotate == 1 || rotate == 6 || rotate == 8 || rotate == 9 || rotate == 10) {
				x -= (logicalBounds.getHeight() - b - w);
			} else if (rotate == 7) {
				x += (logicalBounds.getHeight() - b - w);
			} else {
				y += (bounds.getHeight() - r - w);
			}
			// Any other vertical code leaves the inset origin unchanged.
			break;
		}
		
		// offset by the alignment of the first paragraph
		int alignment = TextPropertyUtil.getAlignment(textView.getDocument().getElement(0));
		// This assigns rather than adds. Alignment 1, unrotated, with width 200, h 120 and b 5
		// gives x = 0.5 * 80 + 5 = 45; other alignment codes keep x from above.
		switch (alignment) {
		case 1:
			if (rotate == 1 || rotate == 6 || rotate == 8 || rotate == 9 || rotate == 10) {
				y = -(0.5f * (h - height) - t);
			} else if (rotate == 7) {
				y = 0.5f * (h - height) - t; 
			} else {
				x = 0.5f * (width - h) + b;
			}
			break;
		case 2:
			if (rotate == 1 || rotate == 6 || rotate == 8 || rotate == 9 || rotate == 10) {
				y = -(h - height - t);
			} else if (rotate == 7) {
				y = h - height - t; 
			} else {
				x = width - h + b;
			}
			break;
		}
		return new float[] { x, y };
	}
	
	/**
	 * Checks whether the shape contains hyperlink or not. 
	 * if the shape has hyperlink, return hyperlinkId else return null.
	 */
	public static Integer getHlinkClickId(IShape shape) {
		// checks the shape has hyperlink.
		ShowClientData clientData = (ShowClientData) shape.getClientData();
		Integer hLinkClickID = (clientData != null) ? clientData.hlinkClickID : null;
		// The paragraph fallback runs only when the shape-level id is absent or -1.
		if (hLinkClickID == null || hLinkClickID == -1) {
			try {
				ShowClientTextbox showCT = (ShowClientTextbox)shape.getClientTextbox(); 
				DefaultStyledDocument doc = showCT.textDoc;
				// The first paragraph carrying an id other than null or -1 wins, and later
				// paragraphs are not examined.
				for (int i = 0; i < doc.getParagraphCount(); i++) {
					TextNode textNode = doc.getParagraphElement(i).getAttributes();
					// attribute 25 holds the paragraph's hyperlink id
					Integer paragraphLinkId = textNode.containsOffset(25) ? (Integer) textNode.getChildAt(25) : null;
					if (paragraphLinkId != null && paragraphLinkId != -1) {
						return paragraphLinkId;
					}
				}
			} catch(Exception e) {
				TFLog.debug(TFLog.Category.SHOW, e.getMessage());
			}
		}
		// Reached when no paragraph id was found or an exception occurred, so the result may be
		// null or -1.
		return hLinkClickID;
	}

}
