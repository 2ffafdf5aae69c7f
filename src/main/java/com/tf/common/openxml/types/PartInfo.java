package com.tf.common.openxml.types;

/**
 * a java object mapped from the <Part> element
 * 
 */
public final class PartInfo {
	/**
	 * partFormat
	 */
	public String format;
	
	/**
	 * partId
	 */
	public String name;
	
    /**
     * partPath
     */
    public String path;
	
	/**
	 * partType
	 */
	public String type;
	
	/**
	 * relId that is id in .rels 
	 */
	public String value;
	
	/**
	 * 파트 정보 자체
	 */
	public Part owner;
}
