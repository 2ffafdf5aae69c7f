/*
 * Builds flat triangle-fan meshes in the z=0 plane whose rim points step along the edge of the
 * square from -1 to 1, then hands positions and texture coordinates to MeshBuffers. onInit and
 * each build method run the same pipeline: fill a point table one step at a time, join each pair
 * of neighbouring points to the origin as a triangle, and derive texture coordinates from the
 * positions. A build call replaces the buffers stored by onInit or by an earlier build, and
 * returns the last rim points it produced.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

public final class ArcMeshResource extends MeshBuffers {

	/**
	 * Number of fan triangle slots; every method reassigns it before use, 500 for the arcs and
	 * 1100 for the ribbon.
	 */
	private int segment = 500;

	/**
	 * Rim goes clockwise from (0,1), one point per whole unit of _arc, so _arc 90 ends at (1,0)
	 * and 360 closes at (0,1); a negative _arc gives no rim points.
	 */
	public final float[] buildArc(float _arc) {
		segment = 500;
		vertexCount = segment * 9;
		indexCount = segment;
		int arci = 0;
		float UV_Nodes_X;
		float UV_Nodes_Y;
		// Previous rim point's x,y in slots 0-1, newest in 2-3; -2 lies outside the -1..1 rim
		// range, so it marks a slot not yet written.
		float[] tempold2 = new float[] {-2.0f, -2.0f, -2.0f, -2.0f};
		// Triple 0 is never written, rim points start at triple 1, and triples past the arc's end
		// stay zero, so their triangles have zero area.
		float[] tempold = new float[(segment + 1) * 3];
		// arc
		for (int i = 3; i < (segment + 1) * 3; i += 3) {
			// With _arc 2.5, steps 0, 1 and 2 are kept.
			if (_arc < arci)
				break;
			int quadrant = 0;
			int current = 0;
			if (arci > 0) {
				// 45 steps per eighth of the square's edge; step 100 is eighth 2, 10 steps in.
				quadrant = arci / 45;
				current = arci % 45;
			}

			UV_Nodes_X = 0.0f;
			UV_Nodes_Y = 0.0f;

			// Each case holds one coordinate at ±1 and moves the other 0.022 per step, e.g. eighth
			// 0, step 10 gives (0.22, 1); steps from 405 on hit default and stay at the origin.
			switch (quadrant) {
			case 0:
				UV_Nodes_Y = (0.0f + 1.0f);
				UV_Nodes_X = (0.0f + ((current) * 0.022f));
				break;
			case 1:
				UV_Nodes_Y = (1.0f - ((current) * 0.022f));
				UV_Nodes_X = (0.0f + 1.0f);
				break;
			case 2:
				UV_Nodes_Y = (0.0f - ((current) * 0.022f));
				UV_Nodes_X = (0.0f + 1.0f);
				break;
			case 3:
				UV_Nodes_X = (1.0f - ((current) * 0.022f));
				UV_Nodes_Y = (0.0f - 1.0f);
				break;
			case 4:
				UV_Nodes_X = (0.0f - ((current) * 0.022f));
				UV_Nodes_Y = (0.0f - 1.0f);
				break;
			case 5:
				UV_Nodes_Y = (-1.0f + ((current) * 0.022f));
				UV_Nodes_X = (0.0f - 1.0f);
				break;
			case 6:
				UV_Nodes_Y = ((current) * 0.022f);
				UV_Nodes_X = (0.0f - 1.0f);
				break;
			case 7:
				UV_Nodes_X = (-1.0f + (current) * 0.022f);
				UV_Nodes_Y = (0.0f + 1.0f);
				break;
			case 8:
				UV_Nodes_X = (0.0f + 0.0f);
				UV_Nodes_Y = (0.0f + 1.0f);
				break;
			default:
				break;
			}

			// 44 × 0.022 is only 0.968, so values past 0.95 snap to ±1 to reach the corner: step
			// 44 yields (1,1).
			if (UV_Nodes_X > 0.95) {
				UV_Nodes_X = 1.0f;
			} else if (UV_Nodes_X < (-0.95)) {
				UV_Nodes_X = -1.0f;
			}
			tempold[i + 0] = UV_Nodes_X;

			if (UV_Nodes_Y > 0.95) {
				UV_Nodes_Y = 1.0f;
			} else if (UV_Nodes_Y < (-0.95)) {
				UV_Nodes_Y = -1.0f;
			}
			tempold[i + 1] = UV_Nodes_Y;
			tempold[i + 2] = 0.0f;
			arci++;

			// Move the newest point to the previous slot, except on the first step, where slot 2
			// still holds -2.
			if (tempold2[2] != -2.0f) {
				tempold2[0] = tempold2[2];
				tempold2[1] = tempold2[3];
				tempold2[2] = -2.0f;
				tempold2[3] = -2.0f;
			}
			tempold2[2] = tempold[i + 0];
			tempold2[3] = tempold[i + 1];
		}
		float[] vrt = new float[segment * 9];

		for (int i = 0; i < segment; i++) {
			// The last slot would read triple 501, past the end of tempold, so it stays all zeros.
			if (segment - 1 == i)
				break;
			vrt[i * 9 + 0] = 0.0f;
			vrt[i * 9 + 1] = 0.0f;
			vrt[i * 9 + 2] = 0.0f;
			vrt[i * 9 + 3] = tempold[(i + 1) * 3 + 0];
			vrt[i * 9 + 4] = tempold[(i + 1) * 3 + 1];
			vrt[i * 9 + 5] = tempold[(i + 1) * 3 + 2];
			vrt[i * 9 + 6] = tempold[(i + 1) * 3 + 3];
			vrt[i * 9 + 7] = tempold[(i + 1) * 3 + 4];
			vrt[i * 9 + 8] = tempold[(i + 1) * 3 + 5];
		}
		// Two floats per vertex, 3000 here: u=(1+x)/2, v=(1-y)/2, so the origin gets (0.5,0.5) and
		// (1,1) gets (1,0).
		int texuvNodeCount = ((vrt.length / 3) * 2);
		float[] texuv = new float[texuvNodeCount];
		for (int i = 0; i < texuvNodeCount; i += 2) {
			int sampleIndex = (int) (i * 0.5 * 3);
			texuv[i + 0] = 0.5f * (1.0f + vrt[sampleIndex + 0]);
			texuv[i + 1] = 0.5f * (1.0f - vrt[sampleIndex + 1]);
		}

		setPositions(vrt);
		setTexCoords(texuv);
		// Last two rim points' x,y; -2 remains where fewer than two were made.
		return tempold2;
	}

	/**
	 * Same steps as buildArc with every x negated, so the rim runs counter-clockwise from (0,1)
	 * through (-1,1).
	 */
	public final float[] buildArcMirrored(float _arc) {
		segment = 500;
		vertexCount = segment * 9;
		indexCount = segment;
		int arci = 0;
		float UV_Nodes_X;
		float UV_Nodes_Y;
		float[] tempold2 = new float[] {-2.0f, -2.0f, -2.0f, -2.0f};
		float[] tempold = new float[(segment + 1) * 3];

		// arc base
		for (int i = 3; i < (segment + 1) * 3; i += 3) {
			if (_arc < arci)
				break;
			int quadrant = 0;
			int current = 0;
			if (arci > 0) {
				quadrant = arci / 45;
				current = arci % 45;
			}

			UV_Nodes_X = 0.0f;
			UV_Nodes_Y = 0.0f;

			switch (quadrant) {
			case 0:
				UV_Nodes_Y = (0.0f + 1.0f);
				UV_Nodes_X = (0.0f + ((-current) * 0.022f));
				break;
			case 1:
				UV_Nodes_Y = (1.0f - ((current) * 0.022f));
				UV_Nodes_X = (-1.0f);
				break;
			case 2:
				UV_Nodes_Y = (0.0f - ((current) * 0.022f));
				UV_Nodes_X = (-1.0f);
				break;
			case 3:
				UV_Nodes_X = (-1.0f + (current) * 0.022f);
				UV_Nodes_Y = (0.0f - 1.0f);
				break;
			case 4:
				UV_Nodes_X = (0.0f + (current) * 0.022f);
				UV_Nodes_Y = (0.0f - 1.0f);
				break;
			case 5:
				UV_Nodes_Y = (-1.0f + ((current) * 0.022f));
				UV_Nodes_X = (1.0f);
				break;
			case 6:
				UV_Nodes_Y = ((current) * 0.022f);
				UV_Nodes_X = (1.0f);
				break;
			case 7:
				UV_Nodes_X = (1.0f - (current) * 0.022f);
				UV_Nodes_Y = (0.0f + 1.0f);
				break;
			case 8:
				UV_Nodes_X = (0.0f + 0.0f);
				UV_Nodes_Y = (0.0f + 1.0f);
				break;
			default:
				break;
			}

			if (UV_Nodes_X > 0.95) {
				UV_Nodes_X = 1.0f;
			} else if (UV_Nodes_X < (-0.95)) {
				UV_Nodes_X = -1.0f;
			}
			tempold[i + 0] = UV_Nodes_X;

			if (UV_Nodes_Y > 0.95) {
				UV_Nodes_Y = 1.0f;
			} else if (UV_Nodes_Y < (-0.95)) {
				UV_Nodes_Y = -1.0f;
			}
			tempold[i + 1] = UV_Nodes_Y;
			tempold[i + 2] = 0.0f;
			arci++;

			if (tempold2[2] != -2.0f) {
				tempold2[0] = tempold2[2];
				tempold2[1] = tempold2[3];
				tempold2[2] = -2.0f;
				tempold2[3] = -2.0f;
			}
			tempold2[2] = tempold[i + 0];
			tempold2[3] = tempold[i + 1];
		}
		float[] vrt = new float[segment * 9];

		for (int i = 0; i < segment; i++) {
			if (segment - 1 == i)
				break;
			vrt[i * 9 + 0] = 0.0f;
			vrt[i * 9 + 1] = 0.0f;
			vrt[i * 9 + 2] = 0.0f;
			vrt[i * 9 + 3] = tempold[(i + 1) * 3 + 0];
			vrt[i * 9 + 4] = tempold[(i + 1) * 3 + 1];
			vrt[i * 9 + 5] = tempold[(i + 1) * 3 + 2];
			vrt[i * 9 + 6] = tempold[(i + 1) * 3 + 3];
			vrt[i * 9 + 7] = tempold[(i + 1) * 3 + 4];
			vrt[i * 9 + 8] = tempold[(i + 1) * 3 + 5];
		}

		int texuvNodeCount = ((vrt.length / 3) * 2);
		float[] texuv = new float[texuvNodeCount];
		for (int i = 0; i < texuvNodeCount; i += 2) {
			int sampleIndex = (int) (i * 0.5 * 3);
			texuv[i + 0] = 0.5f * (1.0f + vrt[sampleIndex + 0]);
			texuv[i + 1] = 0.5f * (1.0f - vrt[sampleIndex + 1]);
		}

		setPositions(vrt);
		setTexCoords(texuv);
		return tempold2;
	}

	/**
	 * Fills two halves outward from the table's middle, one point per _arc step each, 90 steps per
	 * side of the square; the return holds the last two points of the lower half in slots 0-3 and
	 * the upper half in 4-7.
	 */
	public final float[] buildRibbon(float _arc) {
		int i = 0;
		segment = 1100;
		vertexCount = segment * 9;
		indexCount = segment;
		float position_X;
		float position_Y;
		float[] tempold2 = new float[] {-2.0f, -2.0f, -2.0f, -2.0f, -2.0f, -2.0f, -2.0f, -2.0f};
		float[] tempold = new float[(segment + 1) * 3];

		int arci = 0;

		// both halves grow outward from the middle of the buffer
		for (i = 3; i < (segment + 1) * 3; i += 3) {
			// Stops at index 1650, so each half gets at most 549 points whatever _arc is.
			if (segment * 3 / 2 <= i)
				break;
			if (_arc < arci)
				break;

			int quadrant;
			int current;
			if (arci <= 0) {
				quadrant = 0;
				current = 0;
			} else {
				// Each step moves 1/90; step 89 reaches (1, 0.989) with no snapping, steps 360-449
				// sit at (-1,0) and later ones at the origin.
				quadrant = arci / 90;
				current = arci % 90;
			}

			position_X = 0.0f;
			position_Y = 0.0f;

			switch (quadrant) {
			case 0:
				position_X = 1;
				position_Y = (0.0f + (current) * 0.011111111f);
				break;
			case 1:
				position_X = (1.0f - (current) * 0.011111111f);
				position_Y = (1);
				break;
			case 2:
				position_X = ((-1) * (current) * 0.011111111f);
				position_Y = (1);
				break;
			case 3:
				position_X = (-1);
				position_Y = (0.0f + 1.0f - (current) * 0.011111111f);
				break;
			case 4:
				position_X = (-1);
				position_Y = (0);
				break;
			default:
				position_X = 0.0f;
				position_Y = 0.0f;
				break;

			}
			// The lower half is written backwards as (-y, x), the upper forwards as (-y, -x),
			// mirrored across the x axis; step 0's (1,0) becomes (0,1) below and (0,-1) above, and
			// triples 549-550 between them stay zero.
			tempold[segment * 3 / 2 - i - 3] = -position_Y;
			tempold[segment * 3 / 2 - i - 2] = position_X;
			tempold[segment * 3 / 2 - i - 1] = 0.0f;

			tempold[segment * 3 / 2 + i + 0] = -position_Y;
			tempold[segment * 3 / 2 + i + 1] = -position_X;
			tempold[segment * 3 / 2 + i + 2] = 0.0f;

			arci++;
			if (tempold2[2] != -2.0f) {
				tempold2[0] = tempold2[2];
				tempold2[1] = tempold2[3];
				tempold2[2] = -2.0f;
				tempold2[3] = -2.0f;
			}
			tempold2[2] = tempold[segment * 3 / 2 - i - 3];
			tempold2[3] = tempold[segment * 3 / 2 - i - 2];

			if (tempold2[7] != -2.0f) {
				tempold2[4] = tempold2[6];
				tempold2[5] = tempold2[7];
				tempold2[6] = -2.0f;
				tempold2[7] = -2.0f;
			}
			tempold2[6] = tempold[segment * 3 / 2 + i + 0];
			tempold2[7] = tempold[segment * 3 / 2 + i + 1];
		}
		float[] vrt = new float[segment * 9];

		for (i = 0; i < segment; i++) {
			if (segment - 1 == i)
				break;
			vrt[i * 9 + 0] = 0.0f;
			vrt[i * 9 + 1] = 0.0f;
			vrt[i * 9 + 2] = 0.0f;
			vrt[i * 9 + 3] = tempold[(i + 1) * 3 + 0];
			vrt[i * 9 + 4] = tempold[(i + 1) * 3 + 1];
			vrt[i * 9 + 5] = tempold[(i + 1) * 3 + 2];
			vrt[i * 9 + 6] = tempold[(i + 1) * 3 + 3];
			vrt[i * 9 + 7] = tempold[(i + 1) * 3 + 4];
			vrt[i * 9 + 8] = tempold[(i + 1) * 3 + 5];
		}
		int texuvNodeCount = ((vrt.length / 3) * 2);
		float[] texuv = new float[texuvNodeCount];
		for (i = 0; i < texuvNodeCount; i += 2) {
			int sampleIndex = (int) (i * 0.5 * 3);
			texuv[i + 0] = 0.5f * (1.0f + vrt[sampleIndex + 0]);
			texuv[i + 1] = 0.5f * (1.0f - vrt[sampleIndex + 1]);
		}

		setPositions(vrt);
		setTexCoords(texuv);
		return tempold2;
	}

	/**
	 * Default mesh: the mirrored rim taken through all 361 steps to close at (0,1), with the rest
	 * of the 500-point table at the origin.
	 */
	@Override
	public final void onInit(Context context) {

		segment = 500;
		vertexCount = segment * 9;
		indexCount = segment;
		int arci = 0;
		float UV_Nodes_X;
		float UV_Nodes_Y;
		float[] tempold2 = new float[] {-2.0f, -2.0f, -2.0f, -2.0f};
		float[] tempold = new float[(segment + 1) * 3];

		for (int i = 3; i < (segment + 1) * 3; i += 3) {
			// Steps past 360 do nothing, but the loop still runs to the table's end.
			if (360 >= arci) {
				int quadrant = 0;
				int current = 0;
				if (arci > 0) {
					quadrant = arci / 45;
					current = arci % 45;
				}

				UV_Nodes_X = 0.0f;
				UV_Nodes_Y = 0.0f;

				switch (quadrant) {
				case 0:
					UV_Nodes_Y = (0.0f + 1.0f);
					UV_Nodes_X = (0.0f + ((-current) * 0.022f));
					break;
				case 1:
					UV_Nodes_Y = (1.0f - ((current) * 0.022f));
					UV_Nodes_X = (-1.0f);
					break;
				case 2:
					UV_Nodes_Y = (0.0f - ((current) * 0.022f));
					UV_Nodes_X = (-1.0f);
					break;
				case 3:
					UV_Nodes_X = (-1.0f + (current) * 0.022f);
					UV_Nodes_Y = (0.0f - 1.0f);
					break;
				case 4:
					UV_Nodes_X = (0.0f + (current) * 0.022f);
					UV_Nodes_Y = (0.0f - 1.0f);
					break;
				case 5:
					UV_Nodes_Y = (-1.0f + ((current) * 0.022f));
					UV_Nodes_X = (1.0f);
					break;
				case 6:
					UV_Nodes_Y = ((current) * 0.022f);
					UV_Nodes_X = (1.0f);
					break;
				case 7:
					UV_Nodes_X = (1.0f - (current) * 0.022f);
					UV_Nodes_Y = (0.0f + 1.0f);
					break;
				case 8:
					UV_Nodes_X = (0.0f + 0.0f);
					UV_Nodes_Y = (0.0f + 1.0f);
					break;
				default:
					break;
				}

				if (UV_Nodes_X > 0.95) {
					UV_Nodes_X = 1.0f;
				} else if (UV_Nodes_X < (-0.95)) {
					UV_Nodes_X = -1.0f;
				}
				tempold[i + 0] = UV_Nodes_X;

				if (UV_Nodes_Y > 0.95) {
					UV_Nodes_Y = 1.0f;
				} else if (UV_Nodes_Y < (-0.95)) {
					UV_Nodes_Y = -1.0f;
				}
				tempold[i + 1] = UV_Nodes_Y;
				tempold[i + 2] = 0.0f;
				arci++;

				if (tempold2[2] != -2.0f) {
					tempold2[0] = tempold2[2];
					tempold2[1] = tempold2[3];
					tempold2[2] = -2.0f;
					tempold2[3] = -2.0f;
				}
				tempold2[2] = tempold[i + 0];
				tempold2[3] = tempold[i + 1];
			}
		}
		float[] vrt = new float[segment * 9];

		for (int i = 0; i < segment; i++) {
			if (segment - 1 == i)
				break;
			vrt[i * 9 + 0] = 0.0f;
			vrt[i * 9 + 1] = 0.0f;
			vrt[i * 9 + 2] = 0.0f;
			vrt[i * 9 + 3] = tempold[(i + 1) * 3 + 0];
			vrt[i * 9 + 4] = tempold[(i + 1) * 3 + 1];
			vrt[i * 9 + 5] = tempold[(i + 1) * 3 + 2];
			vrt[i * 9 + 6] = tempold[(i + 1) * 3 + 3];
			vrt[i * 9 + 7] = tempold[(i + 1) * 3 + 4];
			vrt[i * 9 + 8] = tempold[(i + 1) * 3 + 5];
		}

		int texuvNodeCount = ((vrt.length / 3) * 2);
		float[] texuv = new float[texuvNodeCount];
		for (int i = 0; i < texuvNodeCount; i += 2) {
			int sampleIndex = (int) (i * 0.5 * 3);
			texuv[i + 0] = 0.5f * (1.0f + vrt[sampleIndex + 0]);
			texuv[i + 1] = 0.5f * (1.0f - vrt[sampleIndex + 1]);
		}

		setPositions(vrt);
		setTexCoords(texuv);
	}

	/**
	 * No per-draw shader state is set.
	 */
	@Override
	public final void onPreDraw(ShaderProgram program) {}
}
