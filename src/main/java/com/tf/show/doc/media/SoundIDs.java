package com.tf.show.doc.media;

/**
 * Corresponded id for built-in sound filenames.
 */
public enum SoundIDs {
	/**
	 * Click shares id 119 with Bomb, so findIdByFileName returns the same id for both file names.
	 */
	Applause("applause.wav",	108), 
	Arrow("arrow.wav",			116), 
	Bomb("bomb.wav",			119), 
	Breeze("breeze.wav",		118), 
	Camera("camera.wav",		105), 
	Cash_Register("cashreg.wav",100), 
	Chime("chime.wav",			106), 
	Click("click.wav",			119), 
	Coin("coin.wav",			120), 
	Drum_Roll("drumroll.wav",	110), 
	Explosion("explode.wav",	111), 
	Hammer("hammer.wav",		121), 
	Laser("laser.wav",			104), 
	Push("push.wav",			122), 
	Suction("suction.wav",		123), 
	Typewriter("type.wav",		101), 
	Voltage("voltage.wav",		124), 
	Whoosh("whoosh.wav",		103), 
	Wind("wind.wav",			125);

	private String fileName;
	private Integer id;
	
	private SoundIDs(String fileName, Integer id) {
		this.fileName = fileName;
		this.id = id;
	}

	/**
	 * @param fileName
	 * @return id of the built-in sound with the file name, or <code>null</code> if none matches
	 */
	public static Integer findIdByFileName(String fileName) {
		Integer id = null;
		for ( SoundIDs ids : values() ) {
			if ( ids.fileName.equals(fileName) ) {
				id = ids.id;
				break;
			}
		}
		
		return id;
	}
	
}
