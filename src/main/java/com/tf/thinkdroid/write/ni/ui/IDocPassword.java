package com.tf.thinkdroid.write.ni.ui;

/**
 * Supplies a document password. bNewPassword tells whether a new password is being asked for.
 */
public interface IDocPassword {
	
	/**
	 * 문서 패스워드를 받아옴
	 * @param password 
	 * @param bNewPassword
	 */
	String getPassword(String password, boolean bNewPassword);
}
