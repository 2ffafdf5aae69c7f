package com.tf.show.doc.drawingmodel;

import com.tf.drawing.DeepCopyable;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.media.MediaType;
import com.tf.show.util.RecordFactory;

/**
 * 오디오/비디오 미디어를 담는 shape
 */
public class ShowMediaShape extends ShowAutoShape {
	
	/** Plays the video over the whole screen. */
	public static final Key FULL_SCREEN = BOOL_PROP_20;
	/** Hides the media while it is not playing. */
	public static final Key HIDE_WHEN_STOPPED = BOOL_PROP_22;
	/** Plays the media again until it is stopped. */
	public static final Key LOOP = BOOL_PROP_23;
	/** Set once the media has been loaded for the slide show. */
	public static final Key LOADED = BOOL_PROP_25;
	/** Loads and starts the media as soon as its slide is shown. */
	public static final Key AUTO_START = BOOL_PROP_26;
	/** The name of the media file, under which the slide show finds it. */
	public static final Key MEDIA_FILE_NAME = SHAPE_KEY_16;
	/** The media file the slide show plays: the same property as MEDIA_FILE_NAME. */
	public static final Key MEDIA_FILE = MEDIA_FILE_NAME;

	public int startOption = 0;
	public int stopOption = -1;
    
    /**
     * 미디어 타입을 설정하고, 채우기와 선이 보이지 않도록 초기화한다.
     */
    public final void initMedia(MediaType type) {
		setMediaType(type);
        // Alongside type 75, fill and line are turned off so that only the media content is drawn.
        setShapeType(75);
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(false);
        LineFormat lineFormat = new LineFormat();
        lineFormat.setVisible(false);
        setFillFormat(fillFormat);
        setLineFormat(lineFormat);
    }

    /**
     * Video is never rotatable. Other media may rotate by default unless BOOL_PROP_6 has been set,
     * and then the parent class decides.
     */
    @Override
    public boolean isRotateOK() {
    	// OBJECT_PROP_40 : MEDIA TYPE
    	boolean isVideo = getMediaType() == MediaType.Video;
		if(!isVideo) {
			if(!isDefined_BooleanProperty(BOOL_PROP_6)) {
				// no boolean property was found so return true by default
				return true;
			}
			return super.isRotateOK();
		}
		return false;
	}

    /**
     * OLE 번호
     */
	public final int getOleIndex(){
    	DeepCopyable data = getClientData();
    	// Returns -1 when there is no client data, when the client data is another type, or when
    	// there is no reference atom.
    	if (data != null && data instanceof ShowClientData) {
    		ExObjRefAtom oleRef = ((ShowClientData)data).oleRef;
    		if (oleRef != null) {
    			return oleRef.index;
    		}
    	}
    	return -1;
    }

    
	/**
	 * OLE 번호
	 * @param oleIndex the oleIndex to set
	 */
	public final void setOleIndex(int oleIndex) {
		// Any existing client data is cast to ShowClientData, so a different ClientData type
		// throws ClassCastException here.
		ShowClientData data = null;
		if (getClientData() == null) {
			data = new ShowClientData();
			setClientData(data);
    	} else {
    		data = (ShowClientData)getClientData();
		}
		
		ExObjRefAtom oleRef = null;
		if (data.oleRef == null) {
			// Record type 3009 is created on demand so that setting an index always leaves a
			// reference atom in place.
			oleRef = (ExObjRefAtom)RecordFactory.createRecord(3009);
			data.oleRef = oleRef;
		} else {
			oleRef = data.oleRef;
    	}
		oleRef.index = oleIndex;
    }
    
    /**
	 * @param mediaType the mediaType to set
	 */
	public final void setMediaType(MediaType mediaType) {
		setObjectProperty(OBJECT_PROP_40, mediaType);
	}
	
	/**
	 * @return the mediaType
	 */
	public final MediaType getMediaType() {
		return (MediaType)getObjectProperty(OBJECT_PROP_40);
	}
    
    /**
     * BOOL_PROP_21 값을 설정한다.
     * 
     * @param value
     */
    public final void setBooleanValue(boolean value) {
    	setBooleanProperty(BOOL_PROP_21, value);
    }
    
    
    /**
     * INT_PROP_14 값을 설정한다.
     * 
     * @param value
     */
    public final void setIntValue(int value) {
    	setIntProperty(INT_PROP_14, value);
    }
    
    @Override
	public IShape copy() {
    	// The start and stop options are plain fields, so they are copied by hand after the parent
    	// copy.
    	ShowMediaShape shape = (ShowMediaShape)super.copy();
    	shape.startOption = startOption;
    	shape.stopOption = stopOption;
    	return shape;
	}
}
