package com.lordedor.office.sdk;

public final class R {
	public static final class drawable {
		public static final int watermark=0x7f02024b;
	}
}
