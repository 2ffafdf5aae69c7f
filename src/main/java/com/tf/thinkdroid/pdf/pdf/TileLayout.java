/*
 * Picks horizontal and vertical factors for an image from its pixel size and resolutions, then
 * derives the tile size from them. direction is 1 unless info.flipped, and the swap flag inverts
 * it.
 */
package com.tf.thinkdroid.pdf.pdf;

final class TileLayout {
	int hFactor;
	int vFactor;
	int width;
	int height;
	int offset;
	int tileWidth;
	int tileHeight;
	short[] columnCounts;
	int direction;
	ImageInfo info;

	public TileLayout(ImageInfo info, int width, int height, int xRes, int yRes,
			boolean conjtent_swap) {
		
		this.hFactor = 2;
		this.vFactor = 2;
		this.offset = 0;
		this.info = info;
		this.width = width;
		this.height = height;
		this.columnCounts = new short[this.width + 1 + 1];
		this.direction = info.flipped ? 0 : 1;

		if (conjtent_swap == true) {
			this.direction = this.direction == 0 ? 1 : 0;
		}

		// xRes and yRes must be non-zero. Example: width 1200 and xRes 1000 give 1200 * 300 / 1000
		// = 360, which is above 320, so both factors become 3.
		int xResolution = width * 300 / xRes;
		int yResolution = height * 100 / yRes;
		int squareness = 100;

		if (yResolution > 0) {
			squareness = width * 100 / xRes * 100 / yResolution;
		}
		
		// Images over about 64,000,000 pixels (width * height / 16 above 4,000,000) take factor 8
		// first.
		if (((width * height) / 16) > 1000 * 4000) {
			this.hFactor = 8;
			this.vFactor = 8;
		} else if (xResolution > 440) {
			this.hFactor = 4;
			this.vFactor = 4;
		} else if (xResolution > 320) {
			this.hFactor = 3;
			this.vFactor = 3;
		}
		
		if ((this.hFactor == 2) && (squareness > 150)) {
			this.vFactor = 1;
		}
		// This check runs last, so low resolutions override every earlier choice with factor 1.
		if ((xRes < 100) && (yRes < 100) && (xResolution < 600)) {
			this.hFactor = 1;
			this.vFactor = 1;
		}

		// Rounds up: width 1001 with hFactor 2 gives 501.
		this.tileWidth = (this.width + ((this.hFactor) - 1)) / this.hFactor;
		this.tileHeight = (this.height + (this.vFactor - 1)) / this.vFactor;
	}
}
