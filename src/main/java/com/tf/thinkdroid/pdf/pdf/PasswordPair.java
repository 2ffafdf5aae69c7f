/*
 * Bundles a user and an owner password into one credentials value.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PasswordPair
{
	String userPassword, ownerPassword;
	
	PasswordPair(String userPwd, String ownerPwd)
	{
		userPassword = userPwd;
		ownerPassword = ownerPwd;
	}
}
