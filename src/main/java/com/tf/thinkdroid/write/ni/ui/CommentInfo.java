package com.tf.thinkdroid.write.ni.ui;

/**
 * 하나의 Comment를 구성하는 정보들.
 */

public class CommentInfo {
    
	/**
	 * 코멘트 순번
	 */
	public int index;
	
	/**
	 * 문서 전체 코멘트
	 */
	public int total;
	
	/**
	 * author
	 */
	public String author;
	
	/**
	 * Has no doc comment. The name is used as it stands.
	 */
	public String initial;
	
	/**
	 * Comment 내용
	 */
	public String data;
}
