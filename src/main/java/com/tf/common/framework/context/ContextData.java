package com.tf.common.framework.context;

/**
 * Context에서 사용되는 데이터에 대한 wrapper
 */
public final class ContextData {
	/** 값 */
	public Object value;
	/** true면 저장이 되며, false면 저장이 되지 않는다.(defalut값 : false) */
	public boolean persistent;
	
	/**
	 * ContextData 객체를 생성한다.
	 * @param value 설정할 값
	 */
	public ContextData(Object value) {
		// Values are non-persistent unless stated otherwise.
		this(value, false);
	} // end constructor(Object)
	
	/**
	 * ContextData 객체를 생성한다.
	 * @param value 설정할 값
	 * @param persistent 값의 지속성 여부를 결정한다
	 */
	public ContextData(Object value, boolean persistent) {
		this.value = value;
		this.persistent = persistent;
	} // end constructor(Object, boolean)
	
	/** {@inheritDoc} */
	@Override
  	public final String toString(){
  		String dataValue = "";
  		String persistence = "";
  		// The "persistence" suffix is appended with no separator and only for non-null values.
  		if(value != null){
  			dataValue = value.toString();
  			if(persistent){
  				persistence = "persistence";
  			}//end if
  		}else{
  			dataValue = "ContextData's value is null.";
  		}//end if
		return dataValue + persistence;
  	}
} // end class ContextData
