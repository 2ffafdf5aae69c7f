/*
 * Collects the tx and ty coordinates, the sx and sy percentages, and the flip and algn strings
 * into new tile info. The context's fill format is then switched to fill type 2 and given that
 * tile. Attributes that are absent keep the tile's defaults.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class TileFillHandler extends BaseDrawingMLHandler {

	public TileFillHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		DrawingMLCTTileInfoProperties tile = new DrawingMLCTTileInfoProperties();

		if (atts.getValue("tx") != null) {
			tile.tx = DrawingMLSTCoordinate.parse(atts.getValue("tx"));
		}

		if (atts.getValue("ty") != null) {
			tile.ty = DrawingMLSTCoordinate.parse(atts.getValue("ty"));
		}

		if (atts.getValue("sx") != null) {
			tile.sx = DrawingMLSTPercentage.parse(atts.getValue("sx"));
		}

		if (atts.getValue("sy") != null) {
			tile.sy = DrawingMLSTPercentage.parse(atts.getValue("sy"));
		}

		if (atts.getValue("flip") != null) {
			tile.flip = atts.getValue("flip");
		}

		if (atts.getValue("algn") != null) {
			tile.algn = atts.getValue("algn");
		}

		// fillFormat must already be on the context, because this handler never creates one.
		FillFormat fillFormat = getContext().fillFormat;
		fillFormat.setIntProperty(FillFormat.FILL_TYPE, 2);
		fillFormat.setTile(tile);
	}

}
