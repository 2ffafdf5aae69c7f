/*
 * Holds pictures in an array indexed by row, which grows when a higher row is set. getPicture
 * returns null both for rows past the current capacity and for slots never set.
 */
package com.tf.cvcalc.filter;

public class CVMsoDrawingGroup {
    private static final int INC_LENGTH = 2;

    private int m_nArrayLength = 4;

    /** msofbtSpgr 한 블럭의 말단들 */
    private CVPicture[] m_Picture;

    /**
     * 생성자
     */
    public CVMsoDrawingGroup() {
        m_Picture = new CVPicture[m_nArrayLength];
    }

    /**
     * Grows the capacity by 2, or to length+1 if that is still too small. For example, with
     * capacity 4 a call for row 9 gives 6, then 10, so index 9 fits.
     */
    private void resizeArray(int length) {
        CVPicture[] temp = new CVPicture[m_nArrayLength];
        System.arraycopy(m_Picture, 0, temp, 0, m_Picture.length);
        m_nArrayLength += INC_LENGTH;
        if (length >= m_nArrayLength)
            m_nArrayLength = length + 1;

        m_Picture = new CVPicture[m_nArrayLength];
        System.arraycopy(temp, 0, m_Picture, 0, temp.length);
    }

    /**
     * 필요하면 배열을 늘린 뒤 그림을 설정한다.
     * 
     * @param row
     */
    public final void setPicture(int row, CVPicture cvPicture) {
        // Growth happens only when the row is beyond the current length, so existing entries are
        // copied and kept.
        if (row >= m_Picture.length)
            resizeArray(row);
        m_Picture[row] = cvPicture;
    }

    public CVPicture getPicture(int number) {
        if (number >= m_Picture.length)
            return null;
        return m_Picture[number];
    }
}
