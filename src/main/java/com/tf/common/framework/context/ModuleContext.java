package com.tf.common.framework.context;

import com.tf.io.custom.FileSystem;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * 모듈과 관련된 데이터를 관리한다.
 */
public final class ModuleContext extends BaseContext {

	/** 모듈 타입 */
	private int moduleType;
	
	/**
	 * 모듈 컨택스트 객체를 생성한다.<br>
	 */
	public ModuleContext(int moduleType) {
		this.moduleType = moduleType;
	} // end constructor(int)
	
	/**
	 * 최근 사용 파일 목록의 첫번째에 파일 경로를 기록한다.
	 * @param filePath
	 */
	public final void addRecentFile(String filePath) {
		// Nothing is recorded for paths that do not exist as files.
		if (FileSystem.existsFile(filePath)) {
			int i, j = -1;
			String fileName = null;
			
			Iterator iterator = super.keyIterator();
			
			TreeMap map = new TreeMap();
			
			while (iterator.hasNext()) {
				String temp = (String) iterator.next();
				
				// Keys are compared as strings in the TreeMap, so "RecentFiles10" sorts before
				// "RecentFiles2"; only the count and the value set are used.
				if (temp.startsWith("RecentFiles")) {
					map.put(temp, super.getString(temp));
				} // end if
			} // end while
			
			if (map.containsValue(filePath)) {
				int end = map.size();
				
				// 같은 경로가 있는지 검사한다.
				// 있다면, 리스트 중 몇번째에 있는지 알아낸다.
				for (i = 1; i <= end; i++) {
					fileName = super.getString("RecentFiles" + i);
					
					if (fileName != null && fileName.equals(filePath)) {
						j = i;
						break;
					} // end if
				} // end for
				
				// 리스트의 파일들을 순서대로 한개씩 수정해 나간다.
				while (j > 1) {
					fileName = super.getString("RecentFiles" + (j - 1));
					
					if (fileName != null) {
						super.setData("RecentFiles" + j, new ContextData(fileName, true));
					} // end if
					
					j--;
				} // end while
				
				// 리스트 첫번째에 기록할 파일의 명을 수정한다.
				super.setData("RecentFiles1", new ContextData(filePath, true));
			} else {
				// 새롭게 기록해야할 파일의 이름이라면 기존의 사용된 데이터들을
				// 한개씩 미룬 후 첫번째에 파일 명을 기록한다.
				if (9 > map.size())
					j = map.size() + 1;
				else
					j = 9;
				
				while (j > 1) {
					fileName = super.getString("RecentFiles" + (j - 1));
					
					if (fileName != null) {
						super.setData("RecentFiles" + j, new ContextData(fileName, true));
					} // end if
					
					j--;
				} // end while
				
				super.setData("RecentFiles1", new ContextData(filePath, true));
			} // end if
		}
	} // end addRecentFile(String)
	
	/**
	 * 인자와 상관없이 항상 true로 설정한다.
	 */
	public final void setOutOfMemoryMode(boolean outOfMemoryMode) {
		// The argument is ignored; once set, the mode cannot be cleared through this method.
		Boolean isOutOfMemoryMode = Boolean.valueOf(true);
		// Never persisted, so it lasts only for the running process.
		ContextData data = new ContextData(isOutOfMemoryMode, false);
		super.setData("OutOfMemoryMode", data); //$NON-NLS-1$
	} // end setOutOfMemoryMode(boolean)
	
	/**
	 * Records the file the module opened or saved last; it is persisted.
	 */
	public final void setLastFilePath(String filePath) {
		super.setData("LastFilePath", new ContextData(filePath, true));
	} // end setLastFilePath(String)

	/**
	 * Whether the module's documents can be edited; false unless the module was set so.
	 */
	public final boolean isEnabled() {
		return super.getBoolean("Enabled", false);
	} // end isEnabled()

	public final boolean isOutOfMemoryMode() {
       return super.getBoolean("OutOfMemoryMode", false);
	} // end isOutOfMemoryMode()

	/** {@inheritDoc} */
	@Override
  	public final String toString(){
		String moduleData = "ModuleContext : \r\n" + super.toString();
		return moduleData;
  	}

} // end class ModuleContext
