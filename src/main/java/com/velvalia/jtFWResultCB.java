/*
 * Callback handed to FreeWriteJNI.jtFW_Init, receiving two ints and a string.
 */
package com.velvalia;

public interface jtFWResultCB {

	public void callBackProc(int output, int cchMB, String mbOuput);

}
