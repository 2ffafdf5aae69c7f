package com.tf.show.doc.media;

/**
 * <p>Built-in sound effects typed by SoundEvent in CT_Hyperlink (Defined on Interactive information)</p> 
 */
public enum Sounds {
	/**
	 * The two entries with null file names can never be returned by findByFileName.
	 */
	No_Sound(null), 			// There is no sound corresponded in sound name
	Stop_Previous_Sound(null),	// Stop-previous-sound corresponded sound name
	Bell_Clang("bell-clang.wav"),
	Car_Door_Close_Open("car door-close&open.wav"),
	Cheer_Clap("cheer&clap.wav"),
	Closing1("closing1.wav"),
	Closing2("closing2.wav"),
	Drum_Sound1("drum sound-drum.wav"),
	Drum_Sound2("drum sound2.wav"),
	Hand_Clap_Light("hand clap-light.wav"),
	Hand_Clap_Normal("hand clap-normal.wav"),
	Laugh_Craft("laugh-craft.wav"),
	Laugh_Giggle("laugh-giggle.wav"),
	Laugh_Other("laugh-other.wav"),
	Opening("opening.wav");
	
	private String fileName;
	
	private Sounds(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Finds Sounds enum item by file name.
	 * 
	 * @param fileName
	 * @return Corresponded Sound enum item with the file name
	 * @throws IllegalArgumentException if the file name for searching is <code>null</code>.
	 */
	public static Sounds findByFileName(String fileName) {
		// A null name is rejected here, while an unmatched name returns null.
		if ( fileName == null ) {
			throw new IllegalArgumentException("");
		}
		
		// An explicit order is used here, so an entry that is added but not listed is never found.
		Sounds[] values = {
				No_Sound, Stop_Previous_Sound, Bell_Clang, Car_Door_Close_Open, Cheer_Clap,
				Closing1, Closing2, Drum_Sound1, Drum_Sound2, Hand_Clap_Light, Hand_Clap_Normal,
				Laugh_Craft, Laugh_Giggle, Laugh_Other, Opening
		};
		
		Sounds found = null;
		String fName;
		for ( int i = 0, len = values.length; i < len; i++ ) {
			fName = values[i].fileName;
			if ( fName != null && fName.equals(fileName) ) {
				found = values[i];
				break;
			}
		}
		
		return found;
	}
}
