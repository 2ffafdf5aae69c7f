/*
 * Holds an embedding container and its OLE storage record. Equality compares only the storage
 * record, so two objects with different exEmbed but equal data are equal.
 */
package com.tf.show.doc.external;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.binaryrecord.ExOleObjStg;

public class ExternalOLEObject extends ExternalObject{
	
	private MContainer exEmbed;
	private ExOleObjStg data;

	public ExternalOLEObject(MContainer exEmbed, ExOleObjStg data){
		this.exEmbed = exEmbed;
		this.data = data;
	}

	@Override
	public boolean equals(Object extObj){
		boolean result = false;
		if(extObj instanceof ExternalOLEObject){
			// Throws NullPointerException when this object's data is null.
			result = this.data.equals(((ExternalOLEObject)extObj).data);
		}
		return result;
	}

	@Override
	public int hashCode(){
		// A constant hash for all instances matches the data-only equality.
		return ExternalOLEObject.class.hashCode();
	}
}
