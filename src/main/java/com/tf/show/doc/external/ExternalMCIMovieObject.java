package com.tf.show.doc.external;

/**
 * <p>Multimedia Control Interface (MCI) 무비 파일에 대한 정보를 가진다.</p>
 * 
 */
public class ExternalMCIMovieObject extends ExternalObject{
	
	public String uri;

	/**
	 * 생성자이다.
	 * 
	 * @param uri
	 */
	public ExternalMCIMovieObject(String uri){
		this.uri = uri;
	}

	/**
	 * Equality compares only the uri string, and a null uri throws NullPointerException.
	 */
	@Override
	public boolean equals(Object extObj){
		boolean result = false;
		if(extObj instanceof ExternalMCIMovieObject){
			result = this.uri.equals(((ExternalMCIMovieObject)extObj).uri);
		}
		return result;
	}

	@Override
	public int hashCode(){
		return ExternalMCIMovieObject.class.hashCode();
	}
}
