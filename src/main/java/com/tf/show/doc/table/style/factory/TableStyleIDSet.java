/*
 * Sorts the non-optional TableStyleIDList entries into four category lists once, when the class is
 * initialized, keeping enum declaration order, and hands callers copies of those lists.
 */
package com.tf.show.doc.table.style.factory;

import java.util.ArrayList;

/**
 *   TableStyleId를 관리한다.
 */
public class TableStyleIDSet {
	/**
	 * Declared before the static block so the lists exist when initialize runs, since Java runs
	 * static initializers in textual order.
	 */
	private static final ArrayList THEME_STYLE = new ArrayList();
	private static final ArrayList LIGHT_STYLE = new ArrayList();
	private static final ArrayList MEDIUM_STYLE = new ArrayList();
	private static final ArrayList DARK_STYLE = new ArrayList();
	
	static {
		initialize();
	}
	
	public static final ArrayList getTableStyleSet(TableStyleCategory category){
		ArrayList result = null;
		
		switch(category){
			case Theme : { 
				// A shallow clone, so callers may add or remove entries without changing the
				// shared list.
				result = (ArrayList)THEME_STYLE.clone(); 
				break;
			}
			case Light : { 
				result = (ArrayList)LIGHT_STYLE.clone(); 
				break;
			}
			case Medium : { 
				result = (ArrayList)MEDIUM_STYLE.clone(); 
				break;
			}
			case Dark : { 
				result = (ArrayList)DARK_STYLE.clone(); 
				break;
			}
		}	
		return result;
	}
	
	/**
	 * ENUM ID기반 manager 초기화, tablestyle에 따라서 위치를 지정한다.
	 */
	private static void initialize(){
		TableStyleIDList[] enumIDs = TableStyleIDList.values();
		for(TableStyleIDList id: enumIDs){
			// Optional styles are left out of every list.
			if(id.isOptionalStyle() == true){continue;}	

			TableStyleCategory category = id.getCategory();
			switch(category){
				case Theme : { THEME_STYLE.add(id); break;}
				case Light : { LIGHT_STYLE.add(id); break;}
				case Medium : { MEDIUM_STYLE.add(id); break;}
				case Dark : { DARK_STYLE.add(id); break;}
			}
		}
	}
}
