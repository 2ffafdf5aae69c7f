package com.tf.cvchart.view.abs;

/**
 * 도형 그리기를 위한 공통 클래스
 */
final class ColorShades {
	/**
	 * 빨간색 구하기
	 */
	public static int red(int color) {
		return (color >> 16) & 0xFF;
	}

	/**
	 * 초록색 구하기
	 */
	public static int green(int color) {
		return (color >> 8) & 0xFF;
	}

	/**
	 * 색의 rgb 구하기
	 */
	public static int rgb(int red, int green, int blue) {
		// Alpha is always set to opaque, so any alpha in the source color is dropped.
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}

	/**
	 * 색을 어둡게 하여 그 색 구하기
	 */
	public static int darken(int color0) {
		int r = red(color0);
		int g = green(color0);
		int b = color0 & 0xff;

		// Compound assignment truncates toward zero, so 255 becomes 178 and 1 becomes 0.
		r *= 0.7;
		g *= 0.7;
		b *= 0.7;

		return rgb(r, g, b);
	}

	/**
	 * 색을 n단계 어둡게 하여 그 색 구하기
	 */
	public static int darkenSteps(int color0, int step) {
		int color1 = color0;

		// A step of zero or less leaves the color unchanged; each step multiplies again, so two
		// steps turn 200 into 98.
		for (int i = step - 1; i >= 0; i--) {
			color1 = darken(color1);
		}

		return color1;
	}
}
