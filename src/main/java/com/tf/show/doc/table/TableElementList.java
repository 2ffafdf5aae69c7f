package com.tf.show.doc.table;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection list of table elements.
 *
 */
public class TableElementList extends ArrayList {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * To set the list.<br>
	 * 
	 * @param 	list		A list of table element.
	 */
	public void setElement(List list){
		if(list.size() == 0){
			// An empty list is refused, so this can never be used to clear the list.
			throw new IllegalArgumentException();
		}
		clear();
		addAll(list);
	}
	
	/**
	 * To get the list.<br>
	 * 
	 * @return 	A list instance of this object.
	 */
	public TableElementList getAllElement(){
		return this;
	}
	
	/**
	 * To get the elements that have same class as type parameter as an element.<br>
	 * 
	 * @param 	type		A class.
	 * @return	A list of same type of the object.
	 */
	public ArrayList getElement(Class type){
		ArrayList list = new ArrayList();
		for( Object elem: this ) {
			if( elem.getClass().equals( type ) ) {
				list.add( elem );
			}
		}
		
		return list;
	}
	
	/**
	 * To inserts the element at the end of the list.<br>
	 * 
	 * @param 	element			A element.
	 * @return  The inserted index of the element that is $element Parameter.
	 * @see java.util.ArrayList
	 */
	public Integer addElement(Object element){
		Integer result = -1;

		boolean addResult = add(element);		
		// indexOf returns the first equal element, so if an equal element is already present the
		// result is that earlier index, not the last slot.
		if(addResult) result = indexOf(element);
		
		return result;
	}
	
	/**
	 * To inserts the element at the specific position.<br>
	 * 
	 * @param 	index			An index of the list.
	 * @param 	element			A element.
	 * @see java.util.ArrayList
	 */
	public void addElement(int index, Object element){
		add(index, element);
	}
	
	/**
	 * To deletes the element at the specific position.<br>
	 * 
	 * @param  index		An index of the list.
	 * @see java.util.ArrayList
	 */
	public void removeElement(int index){
		// Only the upper bound is checked; a negative index reaches ArrayList.remove and throws
		// IndexOutOfBoundsException.
		if(size() - 1 < index){
			throw new IllegalArgumentException();
		}
		remove(index);
	}
	
	/**
	 * To deletes the element from the list.<br>
	 * 
	 * @param element		A element.
	 * @see java.util.ArrayList
	 */
	public void removeElement(Object element){
		if(!contains(element)){
			throw new IllegalArgumentException();
		}
		// Removes the first element equal to the argument.
		remove(indexOf(element));
	}

	/**
	 * To copies the list and each of its elements.<br>
	 * 
	 * @return a copy of this list.
	 */
	public TableElementList copyList(){
		TableElementList copiedList = new TableElementList();
		for (Object obj : this) {
			TableElement  element = (TableElement)obj;
			// Deep only to the extent copyElement is; a null result is added as null.
			copiedList.add(element.copyElement());
		}
		
		return copiedList;
	}
}
