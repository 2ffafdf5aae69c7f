/*
 * Chooses the color for a text run by looking its hyperlink index up among the ShowDoc's external
 * objects. For a found link it picks the target URI from the action or custom URI, and uses the
 * followed-hyperlink scheme color when that URI is in the static followedLinks list, shared by all
 * calls, otherwise the normal hyperlink color. Runs without a resolvable link are drawn black, and
 * isHyperlink reuses the same lookup.
 */
package com.tf.show.util;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;

import java.awt.Color;
import java.net.URI;
import java.util.LinkedList;

public final class HyperlinkColors {

	private static LinkedList followedLinks = new LinkedList();

	public static Color getHyperlinkColor(IShape shape, TextNode runPr) {
		ExternalHyperlinkObject extHy = findHyperlink(shape, TextPropertyUtil
				.getHyperlinkIndex(runPr));
		Color result;
		if (extHy != null) {

			int colorKey = ColorSchemeKey.hlink.ordinal();
			
			URI actionUri = extHy.getActionUri();
			URI customUri = extHy.getCustomUri();
			URI targetUri = null;
			
			// Show and custom-show jumps are identified by the action URI itself, while slide,
			// file and presentation jumps use the custom URI; any other action leaves targetUri
			// null.
			if (actionUri != null) {
				String action = actionUri.toString();
				if (action.startsWith("ppaction://hlinkshowjump") || action
						.startsWith("ppaction://customshow")) {
					targetUri = actionUri;
				} else if (action.startsWith("ppaction://hlinksldjump")
						|| action.startsWith("ppaction://hlinkfile") || action
						.startsWith("ppaction://hlinkpres")) {
					targetUri = customUri;
				}
			} else {
				targetUri = customUri;
			}
			
			if (followedLinks.contains(targetUri)) {
				colorKey = ColorSchemeKey.folHlink.ordinal();
			}
			// getContainer() is not null here, because findHyperlink returns a link only when the
			// shape has a container.
			result = shape.getContainer().getColor(colorKey);
		} else {
			result = Color.BLACK;
		}

		return result;
	}

	private static ExternalHyperlinkObject findHyperlink(IShape shape, int linkId) {
		ExternalHyperlinkObject linkObject = null;
		if (shape.getContainer() != null) {
			DrawingContainer container = shape.getContainer()
					.getDrawingContainer();
			if (container instanceof ShowDoc) {
				ShowDoc doc = (ShowDoc) container;
				Object ehObject = doc.getExternalObject(
						Integer.valueOf(linkId));
				linkObject = (ExternalHyperlinkObject) ehObject;
			}
		}
		return linkObject;
	}

	public static boolean isHyperlink(IShape shape, TextNode runPr) {
		int hyperlinkId = TextPropertyUtil.getHyperlinkIndex(runPr);
		boolean isHyperlink;
		// -1 means the run has no hyperlink index, so the lookup is skipped.
		if (hyperlinkId != -1) {
			ExternalHyperlinkObject hlo = findHyperlink(shape, hyperlinkId);
			isHyperlink = hlo != null;
		} else {
			isHyperlink = false;
		}
		return isHyperlink;
	}
}
