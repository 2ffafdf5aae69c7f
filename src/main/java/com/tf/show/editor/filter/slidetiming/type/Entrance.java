/*
 * Maps each entrance animation effect to an uppercase text key and a numeric preset id, converts
 * in either direction by a linear search over values(), and tells which set of direction options
 * an effect offers. propertyTypeOf chains through fromPresetId, so a preset id is first resolved
 * to its constant and then classified by a switch.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum Entrance {
	Appear("APPEAR", 1),
	Blind("BLIND", 3),
	Box("BOX", 4),
	Checkerboard("CHECKERBOARD", 5),
	Circle("CIRCLE", 6),
	Crawl_In("CRAWLIN", 7),
	Diamond("DIAMOND", 8),
	Dissolve_In("DISSOLVEIN", 9),
	Flash_Once("FLASHONCE", 11),
	Fly_In("FLYIN", 2),
	Peek_In("PEEKIN", 12),
	Plus("PLUS", 13),
	Random_Bars("RANDOMBARS", 14),
	Random_Effects("RANDOMEFFECTS", 24),
	Split("SPLIT", 16),
	Stripe("STRIPE", 18),
	Wedge("WEDGE", 20),
	Wheel("WHEEL", 21),
	Wipe("WIPE", 22),
	Expand("EXPAND", 55),
	Fade("FADE", 10),
	Faded_Swivel("FADEDSWIVEL", 45),
	Faded_Zoom("FADEDZOOM", 53),
	Ascend("ASCEND", 42),
	Center_Revolve("CENTERREVOLVE", 43),
	Color_Typewriter("COLORTYPEWRITER", 27),
	Compress("COMPRESS", 50),
	Descend("DESCEND", 47),
	Ease_In("EASEIN", 29),
	Grow_Turn("GROWTURN", 31),
	Rise_Up("RISEUP", 37),
	Spinner("SPINNER", 49),
	Stretch("STRETCH", 17),
	Unfold("UNFOLD", 40),
	Zoom("ZOOM", 23),
	Boomerang("BOOMERANG", 25),
	Bounce("BOUNCE", 26),
	Credits("CREDITS", 28),
	Curve_Up("CURVEUP", 52),
	Flip("FLIP", 56),
	Float("FLOAT", 30),
	Fold("FOLD", 58),
	Glide("GLIDE", 54),
	Light_Speed("LIGHTSPEED", 34),
	Magnify("MAGNIFY", 51),
	Pinwheel("PINWHEEL", 35),
	Sling("SLING", 48),
	Spiral_In("SPIRALIN", 15),
	Swish("SWISH", 38),
	Swivel("SWIVEL", 19),
	Thread("THREAD", 39),
	Whip("WHIP", 41);

	/**
	 * Uppercase key without underscores, distinct from the constant's own name(); fromName matches
	 * against it, e.g. FLYIN for Fly_In.
	 */
	public String name;
	/**
	 * Numeric id used by presetIdOf, fromPresetId and propertyTypeOf; values do not follow
	 * declaration order, e.g. Fly_In is 2 while Blind is 3.
	 */
	public int presetID;
	
	private Entrance(String name, int presetID) {
		this.name = name;
		this.presetID = presetID;
	}
	
	/**
	 * A null entrance yields -1 instead of throwing.
	 */
	public static int presetIdOf(Entrance entrance) {
		return null != entrance ? entrance.presetID : -1;
	}
	
	/**
	 * Exact, case-sensitive match on the key, so "FLYIN" finds Fly_In but "Fly_In" or "flyin"
	 * yields null; name must not be null because equals is called on it.
	 */
	public static Entrance fromName(String name) {
		for(Entrance entrance:Entrance.values()) {
			if(name.equals(entrance.name)) {
				return entrance;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first constant in declaration order with that id, or null when none has it, e.g.
	 * 24 gives Random_Effects.
	 */
	public static Entrance fromPresetId(int presetId) {
		for(Entrance entrance:Entrance.values()) {
			if(presetId == entrance.presetID) {
				return entrance;
			}
		}
		return null;
	}

	/**
	 * Starts from None and overwrites it per case; the id should belong to a constant, since the
	 * switch is made on the result of fromPresetId. For example 22 resolves to Wipe, giving
	 * Bottom_Left_Right_TopForWipe.
	 */
	public static PropertyType propertyTypeOf(int presetId) {
		PropertyType type = PropertyType.None;
		Entrance entrance = fromPresetId(presetId);
		
		switch(entrance) {
		// default none
		case Appear:
		case Dissolve_In:
		case Flash_Once:
		case Random_Effects:
		case Wedge:
		case Expand:
		case Fade:
		case Faded_Swivel:
		case Faded_Zoom:
		case Ascend:
		case Center_Revolve:
		case Color_Typewriter:
		case Compress:
		case Descend:
		case Ease_In:
		case Grow_Turn:
		case Rise_Up:
		case Spinner:
		case Unfold:
		case Boomerang:
		case Bounce:
		case Credits:
		case Curve_Up:
		case Flip:
		case Float:
		case Fold:
		case Glide:
		case Light_Speed:
		case Magnify:
		case Pinwheel:
		case Sling:
		case Spiral_In:
		case Swish:
		case Thread:
		case Whip:
			type = PropertyType.None;
			break;
		case Stripe:
			type = PropertyType.BottomLeft_TopLeft_BottomRight_TopRight;
			break;
		case Box:
		case Circle:
		case Diamond:
		case Plus:
			type = PropertyType.In_Out;
			break;
		case Blind:
		case Random_Bars:
		case Swivel:
			type = PropertyType.Horizontal_Vertical;
			break;
		case Checkerboard:
			type = PropertyType.Across_Down;
			break;
		case Wheel:
			type = PropertyType.Line1_Line2_Line3_Line4_Line8;
			break;
		case Stretch:
			type = PropertyType.Across_Bottom_Left_Right_TopForStretch;
			break;
		case Wipe:
		case Crawl_In:
		case Peek_In:
			type = PropertyType.Bottom_Left_Right_TopForWipe;
			break;
		case Split:
			type = PropertyType.HorizontalIn_HorizontalOut_VerticalIn_VerticalOut;
			break;
		case Zoom:
			type = PropertyType.In_InFromScreenCenter_InSlightly_Out_OutFromScreenBottom_OutSlightly;
			break;
		case Fly_In:
			type = PropertyType.Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyIn;
			break;
		}
		return type;
	}
}
