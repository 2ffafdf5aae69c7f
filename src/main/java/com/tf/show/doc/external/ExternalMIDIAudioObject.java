/*
 * Identifies a MIDI sound by its uri string, and equality compares only that string.
 */
package com.tf.show.doc.external;

/**
 * <p>Musical Instrument Digital Interface(MIDI) 형식에 대한  오디오 정보를 가진다.</p>
 * 
 */
public class ExternalMIDIAudioObject extends ExternalObject{
	
	private String uri;

	/**
	 * 생성자이다.
	 */
	public ExternalMIDIAudioObject(String uri){
		this.uri = uri;
	}

	@Override
	public boolean equals(Object extObj){
		boolean result = false;
		if(extObj instanceof ExternalMIDIAudioObject){
			// Throws NullPointerException when this object's uri is null.
			result = this.uri.equals(((ExternalMIDIAudioObject)extObj).uri);
		}
		return result;
	}

	@Override
	public int hashCode(){
		return ExternalEmbeddedWavAudioObject.class.hashCode();
	}
}
