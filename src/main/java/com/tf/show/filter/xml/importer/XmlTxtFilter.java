/*
 * Loads a document session through OoxmlShowLoader and returns its ElementList; any exception is
 * printed and null is returned instead.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.extra.simple.ElementList;
import com.tf.show.filter.ExtraFilter;
import com.seltatec.io.DocumentSession;

public class XmlTxtFilter implements ExtraFilter{
	@Override
	public ElementList filter(DocumentSession pipe){
		ElementList ret = null;
		
		try{
			OoxmlShowLoader loader = new OoxmlShowLoader();
			ret = loader.load(pipe);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
}
