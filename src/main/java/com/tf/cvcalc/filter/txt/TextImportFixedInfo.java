/*
 * Keeps fixed-width column breaks as a 1024-slot array in which 1 marks a break at that character
 * index; the column count and each column's index come from scanning it.
 */
package com.tf.cvcalc.filter.txt;

/**
 *  FixedInfo for import
 */
public class TextImportFixedInfo extends TextImportInfo {
	private int []colCharCount = new int[1024];
			
	public TextImportFixedInfo(){
	}
		
	/**
	 * Sets the colCharCount.
	 */
	public void setColCharCount(int charIndex){
		colCharCount[charIndex] = 1;
	}		
	
	/**
	 * Gets the colCharCount.
	 */
	public int []getColCharCount(){
		return colCharCount;
	}
	
	/**
	 * Gets the colCount.
	 */
	public int getColCount(){
		int nCount = 0;
				
		for (int i=0; i<colCharCount.length; i++ ){
			nCount = (colCharCount[i]==1) ? (nCount+1) : nCount;
		}
		// n breaks make n+1 columns: breaks at 5 and 12 give 3.
		return nCount+1;
	}
	
	/**
	 * Gets the colCharIndex.
	 */
	public int getColChar(int nCol){
		// With breaks at 5 and 12, column 0 maps to 5, column 1 to 12, and column 2 or higher to
		// 1024.
		int nCount = -1;
		int nIndex = 0;
		
		for (int i=0; i<colCharCount.length; i++){
			if (colCharCount[i]==1)
				nCount++;
					
			if (nCol == nCount){
				nIndex = i;
				break;
			}else{
				nIndex = colCharCount.length;
			}		
		}
		return nIndex;
	}
	
	/**
	 * Gets the colCharMaxCount.
	 */
	public int getColCharMaxCount(){
		return colCharCount.length;
	}
}
