package com.tf.common.framework.context;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.persistence.PersistenceBase;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 환경 설정을 저장하기 위한 컨텍스트
 */

public final class TfoContext extends BaseContext {

	/** Context 객체를 저장하기 위한 HashMap  */
	private HashMap modules = new HashMap();
	
	/** 사용자 이름*/
	private String userName;
	
	//디폴트 사용자 컨텍스트 인스턴스를 반환하기 위한 HashMap
	private static HashMap users = new HashMap();
	
	//로컬 캐시된 저장 파일 핸들러 객체
	private static PersistenceBase persistence;
	
	/**
	 * Context객체의 생성자. <br>
	 * @param userName 사용자 이름
	 */
	private TfoContext(String userName) {
		// Data is looked up again through the users map by this name on every access, so an
		// instance whose name is not registered there fails with NullPointerException.
		this.userName =  userName;
	} // end constructor(String)
	
	/**
	 * 공유 컨텍스트 객체를 가져온다.<br>
	 *
	 * @return 프로세스 수준에서 공유되는 컨텍스트 객체
	 */
	public static synchronized TfoContext getDefault(){
		//DEFAULT유저가 없다면 생성한다.
		TfoContext tfoCtx = getUser("DEFAULT_USER");
		if(tfoCtx == null){
			// Registered before the modules are added so that getUser finds it; the whole method
			// holds the class lock, so only one default is ever created.
			users.put("DEFAULT_USER", new TfoContext("DEFAULT_USER"));
			tfoCtx = (TfoContext)users.get("DEFAULT_USER");
			//모듈 컨택스트를 추가한다.
			tfoCtx.addModule(11);
			tfoCtx.addModule(101);
			tfoCtx.addModule(501);
			tfoCtx.addModule(102);		
			tfoCtx.addModule(103);
		}//end if
		
		return (TfoContext)users.get("DEFAULT_USER");
	} // end getDefault()
	
	/**
	 * 지정된 사용자의 context객체를 반환한다.
	 * @return 사용자가 없으면 null값을 반환한다. 
	 */
	private static synchronized TfoContext getUser(String user){
		return (TfoContext)users.get(user);
	}
	
	/**
	 * TfoContext에 데이터를 설정한다.<br>
	 * @param key 설정될 데이터의 키값
	 * @param data 설정될 데이터
	 * @see com.tf.common.framework.context.BaseContext#setData(java.lang.String, com.tf.common.framework.context.ContextData)
	 */
	@Override
	public final synchronized void setData(String key, ContextData data) {
		// Writes go straight to the map, bypassing the base class, so no change event is fired for
		// this context.
		TfoContext tfo = getUser(userName);
		tfo.values.put(key, data);
	} // end setData(String, ContextData)
	
	/**
	 * TfoContext의 데이터를 얻는다.<br>
	 * @see com.tf.common.framework.context.BaseContext#getData(java.lang.String)
	 */
	@Override
	public final synchronized ContextData getData(String key) {
		TfoContext tfo = getUser(userName);
		return (ContextData) tfo.values.get(key);
	} // end getData(String)
	
	/**
	 * @see com.tf.common.framework.context.BaseContext#keyIterator()
	 */
	@Override
	public final synchronized Iterator keyIterator() {
		TfoContext tfo = getUser(userName);
		return tfo.values.keySet().iterator();
	} // end keyIterator()
	
	/**
	 * 새로운 module context 객체를 생성한다.
	 * @param moduleType 모듈 타입
	 */
	public final synchronized void addModule(int moduleType) {
		// The int key is autoboxed to Integer, and lookups use the same boxing, so keys match by
		// value.
		ModuleContext module = (ModuleContext) modules.get(moduleType);
		
		if (module != null) {
			// A duplicate add is only logged and keeps the existing module and its data.
			TFLog.debug(Category.WRITE, "already created a module context. Office type = " + moduleType);
			
		} else {
			module = new ModuleContext(moduleType);
			modules.put(moduleType, module);
		} // end if
	} // end addModule(int)
	
	/**
	 * 해당 모듈에서 영구 보존할 데이터를 가려낸다.
	 */
	public final synchronized void persistModule(int moduleType) {
		ModuleContext mctx = (ModuleContext) modules.get(moduleType);
		
		// The persistent entries are gathered into a local map that is not used afterwards; with
		// no persistence handler nothing happens at all.
		if(persistence != null){
			
			//mctx에서 영구보존할 데이터만 가려낸다.
			Iterator iter = mctx.keyIterator();
			HashMap obj = new HashMap();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				ContextData data = mctx.getData(key);
				// Assumes no key maps to a null ContextData.
				if(data.persistent){
					obj.put(key, data);
				}
			} // end while
		}
	} // end persistModule(int)
	
	/**
	 * module context객체를 얻는다.
	 * 기존의 것이 없으면 null을 반환한다.
	 * @return 모듈 컨텍스트를 반환한다.
	 * @param moduleType 모듈 타입
	 */
	public final synchronized ModuleContext getModule(int moduleType) {
		return (ModuleContext) modules.get(moduleType);
	} // end getModule(int)
	
	/**
	 * 생성된 TfoContext에서, 설정된 데이터 값을 문자열로 반환한다.<br> 
	 */
	@Override
  	public final String toString(){
  		// Uses the base toString over this instance's own map, which is the same map setData
  		// writes when this instance is the registered user.
  		String tfoData = "TFOContext : \r\n" + super.toString();
		return tfoData;
  	} // end toString()
  	
} // end class TfoContext
