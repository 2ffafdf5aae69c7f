package com.tf.common.framework.context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 컨텍스트간의 공통 추상 베이스 클래스
 */
public abstract class BaseContext {
	protected HashMap values = new HashMap();
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
	/**
	 * 등록된 변경 리스너를 제거한다.
	 */
	public void removeChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);	
	}
	
	/**
	 * 데이터 값을 설정한다.<br>
	 * @param key 설정될 데이터의 키값
	 * @param data 설정될 데이터
	 */
	public void setData(String key, ContextData data) {
		// The previous value is read before the put so the change event can carry both old and new
		// data.
		Object old = values.get(key);
		values.put(key, data);

        PropertyChangeEvent evt = new PropertyChangeEvent(this, key, old, data);
        // PropertyChangeSupport does not fire when old and new are equal and non-null; since a new
        // ContextData is built on each set, equality is by identity and nearly every set fires.
        changeSupport.firePropertyChange(evt);
	} // end setData(String, ContextData)
	
	/**
	 * 데이터 값을 얻는다.
	 * @param key 원하는 데이터의 키값
	 * @return 키값에 해당되는 데이터를 반환한다. <br>
	 * 키값이 틀리거나 없을 경우 null을 반환한다.
	 */
	public ContextData getData(String key) {
		return (ContextData) values.get(key);
	} // end getData(String)
	
	/**
	 * BaseContext 객체에 등록된 키네임을 가지는
	 * Iterator 객체를 생성해서 반환한다. <br>
	 * @return Iterator 객체, 이 객체의 hasNext
	 * 메소드는, 등록된 키네임이 많다면
	 * true를, 아니라면 false를 반환한다. 이 객체의
	 * next 메소드는 다음 key name을
	 * String 객체로 반환한다.
	 */
	public Iterator keyIterator() {
		// The iterator is live over the key set; calling setData with a new key while iterating
		// causes a ConcurrentModificationException.
		Iterator iterator = this.values.keySet().iterator();
		
		return iterator;
	} //end keyIterator()
	
	/**
	 * 정수 값을 얻는다. 값이 없으면 -1을 반환한다.
	 */
	public int getInt(String key) {
		int value = -1;
		
		ContextData data = getData(key);
		
		if (data != null) {
			Object cdVal = data.value;
			Integer intObj;
			// String values are parsed, so a stored "12" yields 12; a non-numeric string throws
			// NumberFormatException, and any other non-Integer type throws ClassCastException.
			if (cdVal instanceof String)
				intObj = Integer.parseInt((String)cdVal);
			else
				intObj = (Integer)data.value;
			// A ContextData holding null yields -1, same as a missing key.
			if (intObj != null)
				value = intObj.intValue();
		} // end if
				
		return value;
	} // end getInt(String)
	
	/**
	 * 불리언 값을 얻는다. 값이 없으면 false를 반환한다.
	 */
	public boolean getBoolean(String key) {
		boolean value = false;
		
		ContextData data = getData(key);
		
		if (data != null) {
			Object cdVal = data.value;
			Boolean boolObj;
			// String values are parsed, so only "true" in any letter case gives true; any other
			// string gives false, not the default.
			if (cdVal instanceof String)
				boolObj = Boolean.parseBoolean((String)data.value);
			else
				boolObj = (Boolean)data.value;
			
			if (boolObj != null)
				value = boolObj.booleanValue();
		} // end if
		
		return value;
	} // end getBoolean(String)
	
	/**
	 * 불리언 값을 얻는다. 값이 없으면 defaultValue를 반환한다.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		
		ContextData data = getData(key);
		
		if (data != null) {
			Object cdVal = data.value;
			Boolean boolObj;
			// A stored null value falls back to defaultValue, but a string such as "yes" gives
			// false instead.
			if (cdVal instanceof String)
				boolObj = Boolean.parseBoolean((String)data.value);
			else
				boolObj = (Boolean)data.value;
			
			if (boolObj != null)
				value = boolObj.booleanValue();
		} // end if
		
		return value;
	} // end getBoolean(String, boolean)
	
	/**
	 * 문자열 값을 얻는다. 값이 없으면 null을 반환한다.
	 */
	public String getString(String key) {
		String value = null;
		
		ContextData data = getData(key);
		
		if (data != null)
			value = (String)data.value;
		
		return value;
	} // end getString(String)
	
	/**
	 * 문자열 값을 얻는다. 값이 없으면 defaultValue를 반환한다.
	 */
	public String getString(String key, String defaultValue){
		String value = defaultValue;
		
		ContextData data = getData(key);
		
		if (data != null){
			String temp = (String)data.value;
			if(temp != null){
				value = temp;
			}
		} // end if	
		
		return value;
	} // end getString(String ,String)

	/** {@inheritDoc} */
	@Override
  	public String toString(){
		StringBuilder builderCntData = new StringBuilder(2048);
		String name = "";
		ContextData data = null;
		Iterator iter = values.keySet().iterator();
		while(iter.hasNext()){
			name = (String)iter.next();
			data = (ContextData)values.get(name);
			if(data != null){
				// 비밀번호는 출력하지 않는다.
				builderCntData.append(name + " : " + ("password".equals(name) ? "****" : data.toString()) + "\r\n");	
			} // end if
		} // end while		
		return builderCntData.toString();
  	}

} // end class BaseContext
