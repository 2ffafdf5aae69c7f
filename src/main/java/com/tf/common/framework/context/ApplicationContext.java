package com.tf.common.framework.context;

import com.tf.common.api.ApplicationInfo2;

import java.util.HashMap;

/**
 * 애플리케이션 자체의 상태정보를 가지고 잇다.
 */
public final class ApplicationContext extends BaseContext {
	/** 애플리케이션 컨텍스트 */
	private static HashMap contexts = new HashMap();
	
	/**
	 * 새로운 애플리케이션 컨텍스트 객체를 생성한다.
	 * @param office 애플리케이션 정보
	 */
	public static void create(ApplicationInfo2 office) {
        // The office object is the map key, so lookup relies on its equals/hashCode; the map is
        // unsynchronized, so concurrent create calls for the same office can both pass this check.
        ApplicationContext context = (ApplicationContext) contexts.get(office);
        
        // A second create for the same office always fails; use get to reach an existing context.
        if (context != null) {
            throw new IllegalStateException(
                    "already created a application context. Office = " + office.getType());
            
        } else {
            ApplicationContext appContext = new ApplicationContext(office);
            contexts.put(office, appContext);
        }
	} // end create(ApplicationInfo2)
	
	/**
	 * 기존의 애플리케이션 컨텍스트 객체를 얻어온다.
	 * 생성된 적이 없는 애플리케이션 컨텍스트 객체는 null을 반환한다.
	 * @return 애플리케이션 컨텍스트를 반환한다.
	 * @param office 애플리케이션 정보
	 */
	public static ApplicationContext get(ApplicationInfo2 office) {
		// Returns null for an office that was never created; no entry is ever removed from this
		// map.
		return (ApplicationContext) contexts.get(office);
	} // end get(ApplicationInfo2)
	
	/** 애플리케이션 정보 */
	private ApplicationInfo2 office;
	
	/**
	 * 생성자.<br>
	 * @param office 애플리케이션 정보
	 */
	private ApplicationContext(ApplicationInfo2 office) {
        this.office = office;
	} // end constructor(ApplicationInfo2)
	
	/**
	 * 데이터 값을 설정한다.
	 * @param key 설정될 데이터의 키값
	 * @param data 설정될 데이터 값
	 * @see com.tf.common.framework.context.BaseContext#setData(java.lang.String, com.tf.common.framework.context.ContextData)
	 */
	@Override
	public final void setData(String key, ContextData data) {
		// The base map is updated and listeners are notified before the module copy is made, so
		// listeners see the value even when the module lookup below fails.
		super.setData(key, data);
		
		int officeType = this.office.getType();
		// Assumes the default TfoContext registered a module for this office type; for any other
		// type modCtx is null and a persistent value throws here.
		ModuleContext modCtx = TfoContext.getDefault().getModule(officeType);
		
		// Only persistent values are mirrored into the module context; non-persistent ones stay in
		// this application context.
		if (data.persistent)
			modCtx.setData(key, data);
	} // end setData(String, ContextData)
	
	/**
	 * "onSave" 값을 설정한다.
	 */
	public final void setOnSave(boolean onSave) {
		Boolean fileMod = Boolean.valueOf(onSave);
		ContextData fileModified = new ContextData(fileMod);
		// Stored as non-persistent, so "onSave" never reaches the module context.
		setData("onSave", fileModified);
	} // end setOnSave(boolean)
	
	/** {@inheritDoc} */
	@Override
  	public final String toString(){
		String appData = "ApplicationContext : \r\n" + super.toString();
		return appData;
  	}
} // end class ApplicationContext
