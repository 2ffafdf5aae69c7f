/*
 * Builds a patch-mesh shading by decoding a packed bit stream of patches, then turns parameter
 * values into fixed-point colour values for rendering. The factory create first checks the bit
 * widths and Decode ranges in the dictionary and builds any colour functions. It then reads
 * patches one at a time: a flag, the control points, then the corner colours. Each patch is stored
 * as a 4x4 grid of points plus a 2x2 grid of corner colours. Patches whose flag is not 0 reuse an
 * edge and two corner colours of the patch read just before them, so they depend on read order.
 * evaluate and clone work on the stored patches and functions afterwards.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class PatchMeshShading extends PDFShading {

	/**
	 * Holds ColorCache patches in stream order; create relies on that order when a patch copies
	 * its shared edge from lastElement().
	 */
	Vector patches;
	/**
	 * Built by create in a 32-slot array; only the first functionCount slots are filled, and clone
	 * copies every slot that is not null.
	 */
	private PDFFunction[] functions;
	/**
	 * Zero means colours are stored directly in the patches and evaluate passes its input through
	 * unchanged.
	 */
	private int functionCount;
	/**
	 * Number of colour components decoded per corner, taken from the pairs in the Decode array
	 * after the four coordinate bounds.
	 */
	int colorComponents;

	/**
	 * Returns null if any of the three bit widths is missing or out of range, if Decode has fewer
	 * than six numbers, if Function has more than 32 entries, if a function cannot be built, or if
	 * parseFrom rejects the dictionary. A stream that ends partway through a patch or starts badly
	 * is not an error: the patches read so far are kept.
	 */
	static PatchMeshShading create(int type, PDFDict dict, PdfStream stream) {
		// All scratch arrays are sized to fixed limits: 32 colour components or functions, 16
		// points per patch and 4 corner colours. The range checks below keep every index inside
		// these sizes.
		PDFFunction[] functions = new PDFFunction[32];
		float[] cMin = new float[32];
		float[] cMax = new float[32];
		float[] cScale = new float[32];
		float[] x = new float[16];
		float[] y = new float[16];
		float[][] color = new float[4][32];
		int nColorComps;
		int nFuncs;
		Object obj;
		int bitsPerCoord;
		int bitsPerComp;
		int bitsPerFlag;
		float xMin;
		float yMin;
		float xScale;
		float yScale;
		Vector patches;
		BitStream bStream;
		Long l;

		int flag;
		int nPts;
		int nColors;
		int i;
		int j;
		ColorCache patch;

		PatchMeshShading shading;
		
		obj = dict.lookup("/BitsPerCoordinate");
		// Coordinates may use up to 32 bits. That is why xScale and yScale below use Math.pow and
		// not an int shift, since 1 << 32 overflows int.
		if (obj instanceof Integer && ((Integer) obj).intValue() >= 1 && ((Integer) obj).intValue() <= 32) {
			bitsPerCoord = ((Integer) obj).intValue();
		} else {
			PdfLog.log(-1, "Missing or invalid BitsPerCoordinate in shading dictionary");
			return null;
		}
		
		obj = dict.lookup("/BitsPerComponent");
		if (obj instanceof Integer && ((Integer) obj).intValue() >= 1 && ((Integer) obj).intValue() <= 16) {
			bitsPerComp = ((Integer) obj).intValue();
		} else {
			PdfLog.log(-1, "Missing or invalid BitsPerComponent in shading dictionary");
			return null;
		}
		
		obj = dict.lookup("/BitsPerFlag");
		if (obj instanceof Integer && ((Integer) obj).intValue() >= 1 && ((Integer) obj).intValue() <= 8) {
			bitsPerFlag = ((Integer) obj).intValue();
		} else {
			PdfLog.log(-1, "Missing or invalid BitsPerFlag in shading dictionary");
			return null;
		}
		
		obj = dict.lookup("/Decode");
		// Items 0 to 3 are the x and y ranges. Each later pair gives one colour component's range.
		if (obj instanceof PDFArray && ((PDFArray) obj).items.size() >= 6) {
			xMin = ((Number) ((PDFArray) obj).getItem(0)).floatValue();
			// Maps the full raw range onto the Decode range. For example, Decode x from 0 to 100
			// with 8 bits gives xScale 100/255, about 0.392, so raw 0 decodes to 0 and raw 255
			// decodes to 100.
			xScale = (float) (( ((Number) ((PDFArray) obj).getItem(1)).floatValue() - xMin )
					/ (Math.pow(2.0, bitsPerCoord) - 1));
			yMin = ((Number) ((PDFArray) obj).getItem(2)).floatValue();
			yScale = (float) (( ((Number) ((PDFArray) obj).getItem(3)).floatValue() - yMin )
					/ (Math.pow(2.0, bitsPerCoord) - 1));
			// Reads only complete pairs and at most 32 of them. With 10 Decode items, i takes the
			// values 0, 1 and 2 (5, 7 and 9 are below 10) and stops at 3, so nColorComps is 3. A
			// trailing unpaired item is ignored.
			for (i = 0;
					i*2 + 5 < ((PDFArray) obj).items.size() &&
					i < 32;
					++i)
			{
				cMin[i] = ((Number) ((PDFArray) obj).getItem(i*2 + 4)).floatValue();
				cMax[i] = ((Number) ((PDFArray) obj).getItem(i*2 + 5)).floatValue();
				// bitsPerComp is at most 16, so the int shift here cannot overflow. For example, 8
				// bits with range 0 to 1 gives a step of 1/255.
				cScale[i] = (cMax [i] - cMin [i]) / ((1 << bitsPerComp) - 1);
			}
			nColorComps = i;
		} else {
			PdfLog.log(-1, "Missing or invalid Decode array in shading dictionary");
			return null;
		}
		
		obj = dict.lookup("/Function");
		if (obj != null) {
			if (obj instanceof PDFArray) {
				nFuncs = ((PDFArray) obj).items.size();
				// The limit matches the 32-slot functions array, so the loop below cannot write
				// past its end.
				if (nFuncs > 32) {
					PdfLog.log(-1, "Invalid Function array in shading dictionary");
					return null;
				}
				for (i = 0; i < nFuncs; ++i) {
					
					// A single function that fails makes the whole shading fail. Functions built
					// earlier in the loop are simply dropped.
					if ((functions[i] = PDFFunction.create(((PDFArray) obj).getItem(i))) == null) {
						return null;
					}
				}
			} else {
				// A Function entry that is not an array is treated as one function, which evaluate
				// then uses to fill every output slot.
				nFuncs = 1;
				if ((functions[0] = PDFFunction.create(obj)) == null) {
					return null;
				}
			}
		} else {
			nFuncs = 0;
		}
		
		patches = new Vector();
		bStream = new BitStream(stream);
		
		// Each iteration decodes one patch. The loop ends when no further flag can be read, or
		// when the body breaks on truncated data or a bad first flag.
		while ((l = bStream.readBits(bitsPerFlag)) != null) {
			flag = (int)l.longValue();

			// Flag 0 starts a new patch with all of its points and four colours. Any other flag
			// takes four points and two colours from the previous patch, so fewer values are read
			// here: 8 points and 2 colours for type 6.
			if (type == 6) {
				switch (flag) {
					case 0:
						nPts = 12;
						nColors = 4;
						break;
					default:
						nPts = 8;
						nColors = 2;
						break;
				}
			} else {
				// Any type other than 6 also carries the four interior points, so a full patch has
				// 16 points and a shared-edge patch has 12.
				switch (flag) {
					case 0:
						nPts = 16;
						nColors = 4;
						break;
					default:
						nPts = 12;
						nColors = 2;
						break;
				}
			}
			
			// Points are read as x,y pairs. If either read returns null, the loop stops early and
			// leaves i below nPts.
			for (i = 0; i < nPts; ++i) {
				Long intX = bStream.readBits(bitsPerCoord);
				if (intX == null) {
					break;
				}
				
				Long intY = bStream.readBits(bitsPerCoord);
				if (intY == null) {
					break;
				}
				
				// Converts the raw integers to user-space values using the Decode ranges computed
				// above.
				x[i] = intX.floatValue() * xScale + xMin;
				y[i] = intY.floatValue() * yScale + yMin;
			}
			
			// A patch cut short by the end of the data is dropped, and the whole read loop stops.
			if (i < nPts) {
				break;
			}
			
			// Colours are read corner by corner, with every component of one corner before the
			// next corner. The break in the inner loop leaves j below nColorComps, and the check
			// after it passes that failure out to this loop.
			for (i = 0; i < nColors; ++i) {
				for (j = 0; j < nColorComps; ++j) {
					
					Long c = bStream.readBits(bitsPerComp);
					if (c == null) {
						break;
					}
					
					// For example, with Decode range 0 to 1 and 8 bits, a raw value of 255 decodes
					// to 1.0 and a raw value of 0 decodes to 0.0.
					color[i][j] = c.floatValue() * cScale[j] + cMin[j];
				}
				
				if (j < nColorComps) {
					break;
				}
			}
			
			// As with the points, a patch whose colours are cut short is not stored.
			if (i < nColors) {
				break;
			}
			
			// Flags 1 to 3 copy from patches.lastElement(), which needs at least one earlier
			// patch. This check stops parsing before that lookup can be reached on an empty
			// vector.
			if ((flag == 1 || flag == 2 || flag == 3) && patches.isEmpty()) {
				PdfLog.log(-1, "Invalid patch flag in first patch of shading");
				break;
			}
			
			// floatsA holds x and floatsB holds y, both indexed [row][column] in a 4x4 grid.
			// Boundary points go clockwise: row 0 from left to right, column 3 downward, row 3
			// from right to left, then column 0 upward. The corner colours in doubleSamples go in
			// the order [0][0], [0][1], [1][1], [1][0].
			patch = new ColorCache();
			
			if (type == 6) {
				switch (flag) {
					case 0:
						patch.floatsA[0][0] = x[0];
						patch.floatsB[0][0] = y[0];
						patch.floatsA[0][1] = x[1];
						patch.floatsB[0][1] = y[1];
						patch.floatsA[0][2] = x[2];
						patch.floatsB[0][2] = y[2];
						patch.floatsA[0][3] = x[3];
						patch.floatsB[0][3] = y[3];
						patch.floatsA[1][3] = x[4];
						patch.floatsB[1][3] = y[4];
						patch.floatsA[2][3] = x[5];
						patch.floatsB[2][3] = y[5];
						patch.floatsA[3][3] = x[6];
						patch.floatsB[3][3] = y[6];
						patch.floatsA[3][2] = x[7];
						patch.floatsB[3][2] = y[7];
						patch.floatsA[3][1] = x[8];
						patch.floatsB[3][1] = y[8];
						patch.floatsA[3][0] = x[9];
						patch.floatsB[3][0] = y[9];
						patch.floatsA[2][0] = x[10];
						patch.floatsB[2][0] = y[10];
						patch.floatsA[1][0] = x[11];
						patch.floatsB[1][0] = y[11];

						for (int c = 0; c < nColorComps; ++c)
						{
							patch.doubleSamples[0][0][c] = color[0][c];
							patch.doubleSamples[0][1][c] = color[1][c];
							patch.doubleSamples[1][1][c] = color[2][c];
							patch.doubleSamples[1][0][c] = color[3][c];
						}

						break;
					case 1:
						// Flag 1 takes the previous patch's column 3, from top to bottom, as the
						// new row 0. The two corner colours on that edge become the new first two
						// corners.
						patch.floatsA[0][0] = ((ColorCache)patches.lastElement()).floatsA[0][3];
						patch.floatsB[0][0] = ((ColorCache)patches.lastElement()).floatsB[0][3];
						patch.floatsA[0][1] = ((ColorCache)patches.lastElement()).floatsA[1][3];
						patch.floatsB[0][1] = ((ColorCache)patches.lastElement()).floatsB[1][3];
						patch.floatsA[0][2] = ((ColorCache)patches.lastElement()).floatsA[2][3];
						patch.floatsB[0][2] = ((ColorCache)patches.lastElement()).floatsB[2][3];
						patch.floatsA[0][3] = ((ColorCache)patches.lastElement()).floatsA[3][3];
						patch.floatsB[0][3] = ((ColorCache)patches.lastElement()).floatsB[3][3];
						patch.floatsA[1][3] = x[0];
						patch.floatsB[1][3] = y[0];
						patch.floatsA[2][3] = x[1];
						patch.floatsB[2][3] = y[1];
						patch.floatsA[3][3] = x[2];
						patch.floatsB[3][3] = y[2];
						patch.floatsA[3][2] = x[3];
						patch.floatsB[3][2] = y[3];
						patch.floatsA[3][1] = x[4];
						patch.floatsB[3][1] = y[4];
						patch.floatsA[3][0] = x[5];
						patch.floatsB[3][0] = y[5];
						patch.floatsA[2][0] = x[6];
						patch.floatsB[2][0] = y[6];
						patch.floatsA[1][0] = x[7];
						patch.floatsB[1][0] = y[7];

						for (int c = 0; c < nColorComps; ++c)
						{
							patch.doubleSamples[0][0][c] =
								((ColorCache) patches.lastElement()).doubleSamples[0][1][c];
							patch.doubleSamples[0][1][c] =
								((ColorCache) patches.lastElement()).doubleSamples[1][1][c];
							patch.doubleSamples[1][1][c] = color[0][c];
							patch.doubleSamples[1][0][c] = color[1][c];
						}

						break;
					case 2:
						// Flag 2 takes the previous patch's row 3, from [3][3] back to [3][0], as
						// the new row 0, together with the colours at that edge's two corners.
						patch.floatsA[0][0] = ((ColorCache)patches.lastElement()).floatsA[3][3];
						patch.floatsB[0][0] = ((ColorCache)patches.lastElement()).floatsB[3][3];
						patch.floatsA[0][1] = ((ColorCache)patches.lastElement()).floatsA[3][2];
						patch.floatsB[0][1] = ((ColorCache)patches.lastElement()).floatsB[3][2];
						patch.floatsA[0][2] = ((ColorCache)patches.lastElement()).floatsA[3][1];
						patch.floatsB[0][2] = ((ColorCache)patches.lastElement()).floatsB[3][1];
						patch.floatsA[0][3] = ((ColorCache)patches.lastElement()).floatsA[3][0];
						patch.floatsB[0][3] = ((ColorCache)patches.lastElement()).floatsB[3][0];
						patch.floatsA[1][3] = x[0];
						patch.floatsB[1][3] = y[0];
						patch.floatsA[2][3] = x[1];
						patch.floatsB[2][3] = y[1];
						patch.floatsA[3][3] = x[2];
						patch.floatsB[3][3] = y[2];
						patch.floatsA[3][2] = x[3];
						patch.floatsB[3][2] = y[3];
						patch.floatsA[3][1] = x[4];
						patch.floatsB[3][1] = y[4];
						patch.floatsA[3][0] = x[5];
						patch.floatsB[3][0] = y[5];
						patch.floatsA[2][0] = x[6];
						patch.floatsB[2][0] = y[6];
						patch.floatsA[1][0] = x[7];
						patch.floatsB[1][0] = y[7];

						for (int c = 0; c < nColorComps; ++c)
						{
							patch.doubleSamples[0][0][c] =
								((ColorCache) patches.lastElement()).doubleSamples[1][1][c];
							patch.doubleSamples[0][1][c] =
								((ColorCache) patches.lastElement()).doubleSamples[1][0][c];
							patch.doubleSamples[1][1][c] = color[0][c];
							patch.doubleSamples[1][0][c] = color[1][c];
						}

						break;
					case 3:
						// Flag 3 takes the previous patch's column 0, from [3][0] up to [0][0], as
						// the new row 0, together with the colours at that edge's two corners.
						patch.floatsA[0][0] = ((ColorCache)patches.lastElement()).floatsA[3][0];
						patch.floatsB[0][0] = ((ColorCache)patches.lastElement()).floatsB[3][0];
						patch.floatsA[0][1] = ((ColorCache)patches.lastElement()).floatsA[2][0];
						patch.floatsB[0][1] = ((ColorCache)patches.lastElement()).floatsB[2][0];
						patch.floatsA[0][2] = ((ColorCache)patches.lastElement()).floatsA[1][0];
						patch.floatsB[0][2] = ((ColorCache)patches.lastElement()).floatsB[1][0];
						patch.floatsA[0][3] = ((ColorCache)patches.lastElement()).floatsA[0][0];
						patch.floatsB[0][3] = ((ColorCache)patches.lastElement()).floatsB[0][0];
						patch.floatsA[1][3] = x[0];
						patch.floatsB[1][3] = y[0];
						patch.floatsA[2][3] = x[1];
						patch.floatsB[2][3] = y[1];
						patch.floatsA[3][3] = x[2];
						patch.floatsB[3][3] = y[2];
						patch.floatsA[3][2] = x[3];
						patch.floatsB[3][2] = y[3];
						patch.floatsA[3][1] = x[4];
						patch.floatsB[3][1] = y[4];
						patch.floatsA[3][0] = x[5];
						patch.floatsB[3][0] = y[5];
						patch.floatsA[2][0] = x[6];
						patch.floatsB[2][0] = y[6];
						patch.floatsA[1][0] = x[7];
						patch.floatsB[1][0] = y[7];

						for (int c = 0; c < nColorComps; ++c)
						{
							patch.doubleSamples[0][0][c] =
								((ColorCache) patches.lastElement()).doubleSamples[1][0][c];
							patch.doubleSamples[0][1][c] =
								((ColorCache) patches.lastElement()).doubleSamples[0][0][c];
							patch.doubleSamples[1][1][c] = color[0][c];
							patch.doubleSamples[1][0][c] = color[1][c];
						}
				}
			} else {
				// Same edge-sharing rules as type 6. The full layout also fills the four interior
				// points [1][1], [1][2], [2][2] and [2][1], in that order, after the twelve
				// boundary points.
				switch (flag) {
					case 0:
					   patch.floatsA[0][0] = x[0];
					   patch.floatsB[0][0] = y[0];
					   patch.floatsA[0][1] = x[1];
					   patch.floatsB[0][1] = y[1];
					   patch.floatsA[0][2] = x[2];
					   patch.floatsB[0][2] = y[2];
					   patch.floatsA[0][3] = x[3];
					   patch.floatsB[0][3] = y[3];
					   patch.floatsA[1][3] = x[4];
					   patch.floatsB[1][3] = y[4];
					   patch.floatsA[2][3] = x[5];
					   patch.floatsB[2][3] = y[5];
					   patch.floatsA[3][3] = x[6];
					   patch.floatsB[3][3] = y[6];
					   patch.floatsA[3][2] = x[7];
					   patch.floatsB[3][2] = y[7];
					   patch.floatsA[3][1] = x[8];
					   patch.floatsB[3][1] = y[8];
					   patch.floatsA[3][0] = x[9];
					   patch.floatsB[3][0] = y[9];
					   patch.floatsA[2][0] = x[10];
					   patch.floatsB[2][0] = y[10];
					   patch.floatsA[1][0] = x[11];
					   patch.floatsB[1][0] = y[11];
					   patch.floatsA[1][1] = x[12];
					   patch.floatsB[1][1] = y[12];
					   patch.floatsA[1][2] = x[13];
					   patch.floatsB[1][2] = y[13];
					   patch.floatsA[2][2] = x[14];
					   patch.floatsB[2][2] = y[14];
					   patch.floatsA[2][1] = x[15];
					   patch.floatsB[2][1] = y[15];

					   for (int c = 0; c < nColorComps; ++c)
					   {
						  patch.doubleSamples[0][0][c] = color[0][c];
						  patch.doubleSamples[0][1][c] = color[1][c];
						  patch.doubleSamples[1][1][c] = color[2][c];
						  patch.doubleSamples[1][0][c] = color[3][c];
					   }
					   break;
					case 1:
					   patch.floatsA[0][0] = ((ColorCache) patches.lastElement()).floatsA[0][3];
					   patch.floatsB[0][0] = ((ColorCache) patches.lastElement()).floatsB[0][3];
					   patch.floatsA[0][1] = ((ColorCache) patches.lastElement()).floatsA[1][3];
					   patch.floatsB[0][1] = ((ColorCache) patches.lastElement()).floatsB[1][3];
					   patch.floatsA[0][2] = ((ColorCache) patches.lastElement()).floatsA[2][3];
					   patch.floatsB[0][2] = ((ColorCache) patches.lastElement()).floatsB[2][3];
					   patch.floatsA[0][3] = ((ColorCache) patches.lastElement()).floatsA[3][3];
					   patch.floatsB[0][3] = ((ColorCache) patches.lastElement()).floatsB[3][3];
					   patch.floatsA[1][3] = x[0];
					   patch.floatsB[1][3] = y[0];
					   patch.floatsA[2][3] = x[1];
					   patch.floatsB[2][3] = y[1];
					   patch.floatsA[3][3] = x[2];
					   patch.floatsB[3][3] = y[2];
					   patch.floatsA[3][2] = x[3];
					   patch.floatsB[3][2] = y[3];
					   patch.floatsA[3][1] = x[4];
					   patch.floatsB[3][1] = y[4];
					   patch.floatsA[3][0] = x[5];
					   patch.floatsB[3][0] = y[5];
					   patch.floatsA[2][0] = x[6];
					   patch.floatsB[2][0] = y[6];
					   patch.floatsA[1][0] = x[7];
					   patch.floatsB[1][0] = y[7];
					   // For shared-edge patches the interior points follow the eight boundary
					   // points, so they come from x[8] to x[11].
					   patch.floatsA[1][1] = x[8];
					   patch.floatsB[1][1] = y[8];
					   patch.floatsA[1][2] = x[9];
					   patch.floatsB[1][2] = y[9];
					   patch.floatsA[2][2] = x[10];
					   patch.floatsB[2][2] = y[10];
					   patch.floatsA[2][1] = x[11];
					   patch.floatsB[2][1] = y[11];

					   for (int c = 0; c < nColorComps; ++c)
					   {
						  patch.doubleSamples[0][0][c] =
							 ((ColorCache) patches.lastElement()).doubleSamples[0][1][c];
						  patch.doubleSamples[0][1][c] =
							 ((ColorCache) patches.lastElement()).doubleSamples[1][1][c];
						  patch.doubleSamples[1][1][c] = color[0][c];
						  patch.doubleSamples[1][0][c] = color[1][c];
					   }
					   break;
					case 2:
					   patch.floatsA[0][0] = ((ColorCache) patches.lastElement()).floatsA[3][3];
					   patch.floatsB[0][0] = ((ColorCache) patches.lastElement()).floatsB[3][3];
					   patch.floatsA[0][1] = ((ColorCache) patches.lastElement()).floatsA[3][2];
					   patch.floatsB[0][1] = ((ColorCache) patches.lastElement()).floatsB[3][2];
					   patch.floatsA[0][2] = ((ColorCache) patches.lastElement()).floatsA[3][1];
					   patch.floatsB[0][2] = ((ColorCache) patches.lastElement()).floatsB[3][1];
					   patch.floatsA[0][3] = ((ColorCache) patches.lastElement()).floatsA[3][0];
					   patch.floatsB[0][3] = ((ColorCache) patches.lastElement()).floatsB[3][0];
					   patch.floatsA[1][3] = x[0];
					   patch.floatsB[1][3] = y[0];
					   patch.floatsA[2][3] = x[1];
					   patch.floatsB[2][3] = y[1];
					   patch.floatsA[3][3] = x[2];
					   patch.floatsB[3][3] = y[2];
					   patch.floatsA[3][2] = x[3];
					   patch.floatsB[3][2] = y[3];
					   patch.floatsA[3][1] = x[4];
					   patch.floatsB[3][1] = y[4];
					   patch.floatsA[3][0] = x[5];
					   patch.floatsB[3][0] = y[5];
					   patch.floatsA[2][0] = x[6];
					   patch.floatsB[2][0] = y[6];
					   patch.floatsA[1][0] = x[7];
					   patch.floatsB[1][0] = y[7];
					   patch.floatsA[1][1] = x[8];
					   patch.floatsB[1][1] = y[8];
					   patch.floatsA[1][2] = x[9];
					   patch.floatsB[1][2] = y[9];
					   patch.floatsA[2][2] = x[10];
					   patch.floatsB[2][2] = y[10];
					   patch.floatsA[2][1] = x[11];
					   patch.floatsB[2][1] = y[11];

					   for (int c = 0; c < nColorComps; ++c)
					   {
						  patch.doubleSamples[0][0][c] =
							 ((ColorCache) patches.lastElement()).doubleSamples[1][1][c];
						  patch.doubleSamples[0][1][c] =
							 ((ColorCache) patches.lastElement()).doubleSamples[1][0][c];
						  patch.doubleSamples[1][1][c] = color[0][c];
						  patch.doubleSamples[1][0][c] = color[1][c];
					   }
					   break;
					case 3:
					   patch.floatsA[0][0] = ((ColorCache) patches.lastElement()).floatsA[3][0];
					   patch.floatsB[0][0] = ((ColorCache) patches.lastElement()).floatsB[3][0];
					   patch.floatsA[0][1] = ((ColorCache) patches.lastElement()).floatsA[2][0];
					   patch.floatsB[0][1] = ((ColorCache) patches.lastElement()).floatsB[2][0];
					   patch.floatsA[0][2] = ((ColorCache) patches.lastElement()).floatsA[1][0];
					   patch.floatsB[0][2] = ((ColorCache) patches.lastElement()).floatsB[1][0];
					   patch.floatsA[0][3] = ((ColorCache) patches.lastElement()).floatsA[0][0];
					   patch.floatsB[0][3] = ((ColorCache) patches.lastElement()).floatsB[0][0];
					   patch.floatsA[1][3] = x[0];
					   patch.floatsB[1][3] = y[0];
					   patch.floatsA[2][3] = x[1];
					   patch.floatsB[2][3] = y[1];
					   patch.floatsA[3][3] = x[2];
					   patch.floatsB[3][3] = y[2];
					   patch.floatsA[3][2] = x[3];
					   patch.floatsB[3][2] = y[3];
					   patch.floatsA[3][1] = x[4];
					   patch.floatsB[3][1] = y[4];
					   patch.floatsA[3][0] = x[5];
					   patch.floatsB[3][0] = y[5];
					   patch.floatsA[2][0] = x[6];
					   patch.floatsB[2][0] = y[6];
					   patch.floatsA[1][0] = x[7];
					   patch.floatsB[1][0] = y[7];
					   patch.floatsA[1][1] = x[8];
					   patch.floatsB[1][1] = y[8];
					   patch.floatsA[1][2] = x[9];
					   patch.floatsB[1][2] = y[9];
					   patch.floatsA[2][2] = x[10];
					   patch.floatsB[2][2] = y[10];
					   patch.floatsA[2][1] = x[11];
					   patch.floatsB[2][1] = y[11];

					   for (int c = 0; c < nColorComps; ++c)
					   {
						  patch.doubleSamples[0][0][c] =
							 ((ColorCache) patches.lastElement()).doubleSamples[1][0][c];
						  patch.doubleSamples[0][1][c] =
							 ((ColorCache) patches.lastElement()).doubleSamples[0][0][c];
						  patch.doubleSamples[1][1][c] = color[0][c];
						  patch.doubleSamples[1][0][c] = color[1][c];
					   }
				}
			}

			// The patch must be added before the next iteration, because a following patch with
			// flag 1, 2 or 3 reads this one through lastElement().
			patches.add(patch);

			// Called only after a complete patch, so the next flag is read from an aligned
			// position and not straight after the last colour's bits.
			bStream.align();
		}
		
		bStream.stream.close();

		// Type 6 patches carry only boundary points; derive the four interior control points.
		if (type == 6) {
			for (int p = 0; p < patches.size(); ++p) {
				patch = (ColorCache) patches.get(p);

				// The coefficients sum to 9, so a patch whose points are all equal gives the same
				// point here. For example, if every x equals its column index (p00=0, p01=1,
				// p10=0, p03=3, p30=0, p31=1, p13=3, p33=3), then (0+6-6+12-3)/9 = 1, which is
				// column 1 as expected.
				patch.floatsA[1][1] =
					( (-4 * patch.floatsA[0][0] + 6 * (patch.floatsA[0][1] +
								patch.floatsA[1][0]) - 2 * (patch.floatsA[0][3] +
									patch.floatsA[3][0]) + 3 * (patch.floatsA[3][1] +
										patch.floatsA[1][3]) -
							patch.floatsA[3][3])
							/ 9.0F );
				patch.floatsB[1][1] =
					( (-4 * patch.floatsB[0][0] + 6 * (patch.floatsB[0][1] +
								patch.floatsB[1][0]) - 2 * (patch.floatsB[0][3] +
									patch.floatsB[3][0]) + 3 * (patch.floatsB[3][1] +
										patch.floatsB[1][3]) -
							patch.floatsB[3][3])
							/ 9.0F );

				// Same formula as for [1][1], mirrored so the top-right corner [0][3] takes the
				// weight of -4.
				patch.floatsA[1][2] =
					( (-4 * patch.floatsA[0][3] + 6 * (patch.floatsA[0][2] +
								patch.floatsA[1][3]) - 2 * (patch.floatsA[0][0] +
									patch.floatsA[3][3]) + 3 * (patch.floatsA[3][2] +
										patch.floatsA[1][0]) -
							patch.floatsA[3][0])
							/ 9.0F );
				patch.floatsB[1][2] =
					( (-4 * patch.floatsB[0][3] + 6 * (patch.floatsB[0][2] +
								patch.floatsB[1][3]) - 2 * (patch.floatsB[0][0] +
									patch.floatsB[3][3]) + 3 * (patch.floatsB[3][2] +
										patch.floatsB[1][0]) -
							patch.floatsB[3][0])
							/ 9.0F );

				// Mirrored again so the bottom-left corner [3][0] takes the weight of -4.
				patch.floatsA[2][1] =
					( (-4 * patch.floatsA[3][0] + 6 * (patch.floatsA[3][1] +
								patch.floatsA[2][0]) - 2 * (patch.floatsA[3][3] +
									patch.floatsA[0][0]) + 3 * (patch.floatsA[0][1] +
										patch.floatsA[2][3]) -
							patch.floatsA[0][3])
							/ 9.0F );
				patch.floatsB[2][1] =
					( (-4 * patch.floatsB[3][0] + 6 * (patch.floatsB[3][1] +
								patch.floatsB[2][0]) - 2 * (patch.floatsB[3][3] +
									patch.floatsB[0][0]) + 3 * (patch.floatsB[0][1] +
										patch.floatsB[2][3]) -
							patch.floatsB[0][3])
							/ 9.0F );

				// The last mirror, where the bottom-right corner [3][3] takes the weight of -4 and
				// the opposite corner [0][0] is subtracted once.
				patch.floatsA[2][2] =
					( ( -4 * patch.floatsA[3][3] + 6 * (patch.floatsA[3][2] +
								patch.floatsA[2][3]) - 2 * (patch.floatsA[3][0] +
									patch.floatsA[0][3]) + 3 * (patch.floatsA[0][2] +
										patch.floatsA[2][0]) -
							patch.floatsA[0][0] )
							/ 9.0F );
				patch.floatsB[2][2] =
					( ( -4 * patch.floatsB[3][3] + 6 * (patch.floatsB[3][2] +
								patch.floatsB[2][3]) - 2 * (patch.floatsB[3][0] +
									patch.floatsB[0][3]) + 3 * (patch.floatsB[0][2] +
										patch.floatsB[2][0]) -
							patch.floatsB[0][0] )
							/ 9.0F );
			}
		}
		
		// The shading takes over the 32-slot functions array and the patches vector directly.
		// parseFrom then reads the settings common to all shadings from the same dictionary, and
		// if it fails the patches decoded above are thrown away.
		shading = new PatchMeshShading(type, patches, nColorComps, functions, nFuncs);
		if (!shading.parseFrom(dict)) {
			shading = null;
		}
		
		return shading;
	}
	
	/**
	 * Returns 32 values in 16.16 fixed point. For example, a component of 0.5 becomes 32768. With
	 * no functions, input must have at least 32 entries, because each entry is copied directly.
	 */
	final FixedPointVector evaluate(double[] input) {
		double[] output = new double[32];
		FixedPointVector val = new FixedPointVector();

		if (functionCount > 0) {
			// A single function fills every output slot. With several functions, each one gives
			// one component, stored in its own slot.
			double[] single = new double[32];
			// With several functions, only element 0 of each result is kept and is written to the
			// slot matching that function's index. Slots past functionCount stay 0.
			for (int i = 0; i < functionCount; ++i) {
				if (functionCount == 1) {
					functions[i].evaluate(input, output);
				} else {
					functions[i].evaluate(input, single);
					output[i] = single[0];
				}
			}
			for (int j = 0; j < 32; ++j) {
				val.values[j] = (int)(output[j] * 65536);
			}
		} else {
			for (int k = 0; k < 32; ++k) {
				val.values[k] = (int)(input[k] * 65536);
			}
		}

		return val;
	}
	
	/**
	 * Leaves every field at its default; clone relies on this and then fills the fields itself.
	 */
	PatchMeshShading() {
		
	}

	/**
	 * Used only by create, once the patches and functions have been built.
	 */
	private PatchMeshShading(int type, Vector patches, int nColorComps, PDFFunction[] functions, int nFuncs) {
		super(type);
		this.patches = patches;
		this.functions = functions;
		this.colorComponents = nColorComps;
		this.functionCount = nFuncs;
	}

	@Override
	public final Object clone() {
		ColorCache p;
		ColorCache q;
		PatchMeshShading shading = new PatchMeshShading();
		super.copyTo(shading);

		shading.patches = new Vector(this.patches.capacity());
		
		for (int i = 0, len = this.patches.size(); i < len; i++) {
			q = (ColorCache) this.patches.get(i);
			p = new ColorCache();

			// Each corner colour array is cloned on its own, so changing a colour in the copy
			// leaves the original's colours as they were.
			p.floatsA = q.floatsA.clone();
			p.floatsB = q.floatsB.clone();
			p.doubleSamples[0][0] = q.doubleSamples[0][0].clone();
			p.doubleSamples[0][1] = q.doubleSamples[0][1].clone();
			p.doubleSamples[1][0] = q.doubleSamples[1][0].clone();
			p.doubleSamples[1][1] = q.doubleSamples[1][1].clone();
			
			shading.patches.add(p);
		}

		shading.functions = new PDFFunction[this.functions.length];
		// Empty slots in the 32-slot array stay null in the copy; functionCount still marks which
		// slots evaluate uses.
		for (int i = this.functions.length - 1; i >= 0; --i) {
			if (this.functions[i] != null) {
				shading.functions[i] = (PDFFunction) this.functions[i].clone();
			}
		}

		shading.functionCount = this.functionCount;

		return shading;
	}
}
