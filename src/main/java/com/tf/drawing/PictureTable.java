/*
 * Index-addressed picture store: finds a picture's index, returns one by index, reads from binary.
 */
package com.tf.drawing;

import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

public interface PictureTable {

    int indexOfPicture(TFPicture newPicture);

    TFPicture getPicture(int index);

    void readPicture(int start, int end, RoBinary buf, int fbtType);

}
