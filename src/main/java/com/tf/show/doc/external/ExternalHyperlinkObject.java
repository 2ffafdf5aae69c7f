/*
 * Wraps a CTHyperlink and reads two URIs from it. getActionUri parses the action string, and
 * getCustomUri returns the custom object when it is a URI. Equality and cloning both delegate to
 * the hyperlink.
 */
package com.tf.show.doc.external;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.anim.CTHyperlink;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * <p>링크과 연관된 매체 정보를 갖고 있다</p>
 * 
 */
public class ExternalHyperlinkObject extends ExternalObject implements Serializable, Cloneable{

	private static final long serialVersionUID = -5099871877379645844L;
	public CTHyperlink hyperlink;
	
	public ExternalHyperlinkObject(CTHyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}
	
	public final URI getActionUri() {
		URI uri = null;
		final String action = hyperlink.getAction();
		if(action != null) {
			try {
				// An action that is not valid URI syntax is logged as a warning and yields null
				// rather than an exception.
				uri = new URI(action);
			} catch (URISyntaxException e) {
				TFLog.warn(Category.SHOW, e.getMessage(), e);
		}
			}
		
		return uri;
		}

	public final URI getCustomUri() {
		URI customUri = null;
		Object obj = hyperlink.getCustomObject();
		// Any custom object that is not a URI, null included, gives null.
		if (obj instanceof URI) {
			customUri = (URI) obj;
	}
		return customUri;
	}

	@Override
	public boolean equals(Object extObj){
		boolean result = false;
		if(extObj instanceof ExternalHyperlinkObject){
			result = this.hyperlink.equals(((ExternalHyperlinkObject)extObj).hyperlink);
		}
		return result;
	}

	@Override
	public int hashCode(){
		// A single hash for all instances stays consistent with equality on the hyperlink.
		return ExternalHyperlinkObject.class.hashCode();
	}

	@Override
	public Object clone() {
		// Goes through CTHyperlink.clone() rather than reusing the field, and throws
		// NullPointerException when hyperlink is null.
		return new ExternalHyperlinkObject((CTHyperlink) hyperlink.clone());
	}
	
}
