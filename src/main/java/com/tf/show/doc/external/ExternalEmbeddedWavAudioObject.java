/*
 * Describes an embedded WAV sound by its id and length. Two instances are equal when their sound
 * ids are equal, and the length plays no part in the comparison.
 */
package com.tf.show.doc.external;

/**
 * 링크에서 WAV파일 형식을 위한 정보를 가진다.
 */
public class ExternalEmbeddedWavAudioObject extends ExternalObject{
	
	private Integer soundID;
	private Integer soundLength;

	/**
	 * 생성자이다.
	 */
	public ExternalEmbeddedWavAudioObject(Integer soundID, Integer soundLength){
		this.soundID = soundID;
		this.soundLength = soundLength;
	}

	@Override
	public boolean equals(Object extObj){
		boolean result = false;
		if(extObj instanceof ExternalEmbeddedWavAudioObject){
			// Throws NullPointerException when this object's soundID is null.
			result = this.soundID.equals(((ExternalEmbeddedWavAudioObject)extObj).soundID);
		}
		return result;
	}

	@Override
	public int hashCode(){
		// Every instance returns the same hash, so objects that are equal always hash alike.
		return ExternalEmbeddedWavAudioObject.class.hashCode();
	}
}
