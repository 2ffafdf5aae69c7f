/*
 * Maps the sixteen VML named colors to shared MSOColor instances, plus a not_named fallback whose
 * toColor returns null. fromName lowercases the name and looks it up through EnumParser with
 * not_named as the fallback. ST_ColorType.parse calls fromName after stripping trailing text, then
 * calls toColor on the result.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.EnumParser;
import com.tf.drawing.MSOColor;

import java.awt.Color;

import org.xml.sax.SAXException;

enum ST_ColorType$NamedColor {
	/**
	 * Unknown names resolve here, and returning null lets ST_ColorType.parse yield no color
	 * instead of a default.
	 */
	not_named {
		@Override
		public final MSOColor toColor() {
			return null;
		}
	},
	black {
		@Override
		public final MSOColor toColor() {
			return blackColor;
		}
	},
	silver {
		@Override
		public final MSOColor toColor() {
			return silverColor;
		}
	},
	gray {
		@Override
		public final MSOColor toColor() {
			return grayColor;
		}
	},
	white {
		@Override
		public final MSOColor toColor() {
			return whiteColor;
		}
	},
	maroon {
		@Override
		public final MSOColor toColor() {
			return maroonColor;
		}
	},
	red {
		@Override
		public final MSOColor toColor() {
			return redColor;
		}
	},
	purple {
		@Override
		public final MSOColor toColor() {
			return purpleColor;
		}
	},
	fuchsia {
		@Override
		public final MSOColor toColor() {
			return fuchsiaColor;
		}
	},
	green {
		@Override
		public final MSOColor toColor() {
			return greenColor;
		}
	},
	lime {
		@Override
		public final MSOColor toColor() {
			return limeColor;
		}
	},
	olive {
		@Override
		public final MSOColor toColor() {
			return oliveColor;
		}
	},
	yellow {
		@Override
		public final MSOColor toColor() {
			return yellowColor;
		}
	},
	navy {
		@Override
		public final MSOColor toColor() {
			return navyColor;
		}
	},
	blue {
		@Override
		public final MSOColor toColor() {
			return blueColor;
		}
	},
	teal {
		@Override
		public final MSOColor toColor() {
			return tealColor;
		}
	},
	aqua {
		@Override
		public final MSOColor toColor() {
			return aquaColor;
		}
	};

	/**
	 * These are built once at class initialisation, so every lookup of a name returns the same
	 * MSOColor object, and black and white reuse MSOColor's own constants.
	 */
	static final MSOColor blackColor = MSOColor.black;
	static final MSOColor silverColor = new MSOColor(Color.lightGray);
	static final MSOColor grayColor = new MSOColor(Color.gray);
	static final MSOColor whiteColor = MSOColor.white;
	static final MSOColor maroonColor = new MSOColor(new Color(0x800000));
	static final MSOColor redColor = new MSOColor(Color.red);
	static final MSOColor purpleColor = new MSOColor(new Color(0x800080));
	static final MSOColor fuchsiaColor = new MSOColor(Color.magenta);
	static final MSOColor greenColor = new MSOColor(new Color(0x008000));
	/**
	 * lime uses Color.green at full intensity, while green above is the darker 0x008000.
	 */
	static final MSOColor limeColor = new MSOColor(Color.green);
	static final MSOColor oliveColor = new MSOColor(new Color(0x808000));
	static final MSOColor yellowColor = new MSOColor(Color.yellow);
	static final MSOColor navyColor = new MSOColor(new Color(0x000080));
	static final MSOColor blueColor = new MSOColor(Color.blue);
	static final MSOColor tealColor = new MSOColor(new Color(0x008080));
	static final MSOColor aquaColor = new MSOColor(Color.cyan);

	abstract MSOColor toColor();

	/**
	 * Lowercasing lets "Red" or "RED" match red, and null is passed on to EnumParser unchanged.
	 */
	static ST_ColorType$NamedColor fromName(String name) throws SAXException {
		if (name != null)
			name = name.toLowerCase();

		return (ST_ColorType$NamedColor) EnumParser.parseEnum(ST_ColorType$NamedColor.class, name, ST_ColorType$NamedColor.not_named);
	}
}
