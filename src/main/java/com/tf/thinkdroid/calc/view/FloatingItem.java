package com.tf.thinkdroid.calc.view;

/**
 * A picture item with an offset, drawn clipped.
 *
 */
final class FloatingItem extends DummyPicture {

	/** the offset from the cell */
	float offsetX, offsetY;

	private FloatingItem() {
		super((byte) 0);
	}

	/**
	 * The byte argument only selects the constructor.
	 */
	FloatingItem(byte dummy) {
		this();
	}
	
	/**
	 * Always drawn clipped to its bounds.
	 */
	@Override
	final boolean isClipped() {
		return true;
	}
}
