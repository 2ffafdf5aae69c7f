/*
 * Groups shared index tables as interface constants. The four-entry face and edge arrays use
 * indices 0 to 7. The triangle arrays each hold three indices that include 4, and each triangle
 * group ends with a four-index array. The grouped tables and the _2ND aliases hold references to
 * these same arrays, so every name reaches one shared, mutable array per table. The order arrays
 * are small permutations of 0 to 3.
 */
package com.tf.cvchart.doc.constant;

public interface ChartConstants {
   int[] TOP_FACE = new int[]{4, 5, 6, 7};
   int[] BOTTOM_FACE = new int[]{0, 3, 2, 1};
   int[] RIGHT_FACE = new int[]{1, 2, 6, 5};
   int[] LEFT_FACE = new int[]{0, 4, 7, 3};
   int[] FRONT_FACE = new int[]{0, 1, 5, 4};
   int[] BACK_FACE = new int[]{2, 3, 7, 6};
   int[] LEFT_TRIANGLE = new int[]{0, 4, 3};
   int[] RIGHT_TRIANGLE = new int[]{1, 2, 4};
   int[] FRONT_TRIANGLE = new int[]{0, 1, 4};
   int[] BACK_TRIANGLE = new int[]{2, 3, 4};
   int[] BOTTOM_TRIANGLE_INDEX = new int[]{0, 3, 2, 1};
   int[] BOTTOM_FACE_REVERSED = new int[]{6, 5, 4, 7};
   int[] BOTTOM_EDGE = new int[]{0, 1, 2, 3};
   int[] RIGHT_EDGE = new int[]{1, 5, 6, 2};
   int[] LEFT_EDGE = new int[]{0, 3, 7, 4};
   int[] FRONT_EDGE = new int[]{0, 4, 5, 1};
   int[] BACK_EDGE = new int[]{3, 2, 6, 7};
   int[] TOP_TRIANGLE_A = new int[]{1, 4, 2};
   int[] TOP_TRIANGLE_B = new int[]{0, 3, 4};
   int[] TOP_TRIANGLE_C = new int[]{0, 4, 1};
   int[] TOP_TRIANGLE_D = new int[]{3, 2, 4};
   int[] TOP_EDGE = new int[]{0, 1, 2, 3};
   /**
    * Each _2ND constant is the same array object as the name it is set from, not a copy, so
    * writing an element through either name changes both.
    */
   int[] TOP_FACE_2ND = TOP_FACE;
   int[] BOTTOM_FACE_2ND = BOTTOM_FACE;
   int[] LEFT_FACE_2ND = LEFT_FACE;
   int[] RIGHT_FACE_2ND = RIGHT_FACE;
   int[] FRONT_FACE_2ND = FRONT_FACE;
   int[] BACK_FACE_2ND = BACK_FACE;
   /**
    * Position i in SIDE_FACES and position i in END_FACES hold arrays whose names share a side:
    * left, right, front, back, bottom, then top or reversed bottom.
    */
   int[][] SIDE_FACES = new int[][]{LEFT_FACE, RIGHT_FACE, FRONT_FACE, BACK_FACE, BOTTOM_FACE, TOP_FACE};
   int[][] END_FACES = new int[][]{LEFT_EDGE, RIGHT_EDGE, FRONT_EDGE, BACK_EDGE, BOTTOM_EDGE, BOTTOM_FACE_REVERSED};
   int[][] SIDE_FACES_2ND = SIDE_FACES;
   int[][] END_FACES_2ND = END_FACES;
   /**
    * The first four entries are triangles sharing index 4, and the fifth is a four-index base, so
    * code walking this table must allow for both lengths.
    */
   int[][] TRIANGLE_FACES = new int[][]{LEFT_TRIANGLE, RIGHT_TRIANGLE, FRONT_TRIANGLE, BACK_TRIANGLE, BOTTOM_TRIANGLE_INDEX};
   int[][] TOP_TRIANGLE_FACES = new int[][]{TOP_TRIANGLE_A, TOP_TRIANGLE_B, TOP_TRIANGLE_C, TOP_TRIANGLE_D, TOP_EDGE};
   /**
    * Each order array lists 0 to 3 once; ORDER_SKIP_TWO, for example, reads positions 0,1,2,3 as
    * 0,2,3,1.
    */
   int[] IDENTITY_ORDER = new int[]{0, 1, 2, 3};
   int[] REVERSED_ORDER = new int[]{0, 3, 2, 1};
   int[] SWAPPED_ORDER = new int[]{1, 0, 3, 2};
   int[] IDENTITY_ORDER_2ND = IDENTITY_ORDER;
   int[] ORDER_SKIP_ONE = new int[]{0, 1, 3, 2};
   int[] ORDER_SKIP_TWO = new int[]{0, 2, 3, 1};
}
