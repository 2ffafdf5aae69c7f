package com.tf.spreadsheet.doc.util;

/**
 * The interface will be implemented when cloning is needed.
 * The implementation is based the type code.
 * <p>
 * 인터페이스는 클로닝이 필요할 때 구현됩니다. 아래의 구현은 type code를 바탕으로 합니다.
 * <p>
 */
public interface TypedCopyable {
    /**
     * Returns the type code. 
     * <p>
     * type code 를 리턴합니다. 
     */	
    public short typeCode();

    /**
     * Returns the cloned instance of the object into which it is implemented.
     * <p>
     * 클로닝된 객체를 리턴합니다. 
     * @return the cloned instance.
     */    	
    public Object clone();


}
