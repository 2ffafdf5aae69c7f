/*
 * Holds one run of characters with their glyph ids and page positions, filled by append and
 * extended by updateBounds while the page is parsed, and drawn later by render. The first
 * constructor shares RenderedFont instances through the PageRenderer, so runs with equal style
 * keys reuse one object. render skips runs outside the visible area, picks a render mode, sets
 * colors and clips, then hands off to one of three painters: font glyph outlines, glyph shapes
 * defined by the font itself, or platform text. Positions are in page units and are mapped to the
 * screen by scaleNumerator/scaleDenominator plus the context offset.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.tf.thinkdroid.pdf.pdf.Font;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfFont;

import java.util.Enumeration;

/**
 * Contains a string written in the same font.
 */

public final class TextRun extends RenderObject {
	/**
	 * The actual text displayed by the TextRun
	 */
	public char[] text = new char[16];

	/**
	 * The position of each glyph on the page, stored as x/y pairs.
	 */
	public int[] positions = new int[32];

	/**
	 * The character ids used for rendering.
	 */
	public char[] glyphIds = new char[16];

	/**
	 * Count of characters in text; append raises it together with glyphCount, so runs built only
	 * through append keep the two equal.
	 */
	public int length = 0;
	public int glyphCount = 0;
	/**
	 * Current length of text and glyphIds, and half the length of positions; append relies on it
	 * to decide when to grow.
	 */
	public int capacity = 16;
	/**
	 * Possibly shared with other runs through the page renderer cache, so changes to it reach
	 * every run that uses it.
	 */
	public RenderedFont style3;

	/**
	 * Layout code that steers updateBounds: '\000' grows to the right, 'Z' grows downward, '´'
	 * grows leftward, 'Ď' grows upward, and any other value grows both ways with padding.
	 */
	public char kind;

	/**
	 * Whether the clip paths are applied when rendering. True by default.
	 */
	public boolean clipped = true;

	public char charCode;

	public TextRun(XYRect r, int color, boolean strokeChanged,
			boolean fillChanged, int fillColor, float lineWidth, int style1,
			int style2, int style3in2, int style3, int renderingIntent,
			int style4, char textLayout, Font font,
			PageRenderer pageRenderer) {
		// Style, clip bounds and clip paths start null; render treats a null style as "no extra
		// style".
		super(r, color, null, null, null);

		kind = textLayout;
		charCode = (char) font.getFirstCharCode();
		clipped = true;

		// The key folds together every style input, so two runs with equal inputs get the same
		// cached RenderedFont instead of building a new one.
		int key = RenderedFont.computeKey(style1, color, strokeChanged,
				fillChanged, fillColor, lineWidth, style2, style3in2, style3,
				renderingIntent, font);
		this.style3 = pageRenderer.getPageView(key);

		if (this.style3 == null) {

			this.style3 = new RenderedFont(style1, color, strokeChanged,
					fillChanged, fillColor, lineWidth, style2, style3in2,
					style3, renderingIntent, style4, font, key);
			pageRenderer.registerPageView(key, this.style3);
		}
	}

	/**
	 * Reuses the given style as is; kind and charCode stay at zero.
	 */
	public TextRun(XYRect r, RenderedFont textStyle) {
		super(r, textStyle.fillColor, null, null, null);
		this.style3 = textStyle;
	}

	/**
	 * Draws the text onto the context's canvas, using the render mode of
	 * its font.
	 */
	@Override
	public final void render(RenderContext renderContext) {
        XYRect masterBounds = renderContext.scaledBounds;
        Paint paint = renderContext.paint;
        Canvas canvas = renderContext.canvas;
        int scaleNum = renderContext.scaleNumerator;
        int scaleDen = renderContext.scaleDenominator;

		// Skips runs whose bounds do not touch the scaled visible area; edges that only touch
		// still count as intersecting.
		if (!XYRect.intersects(this.bounds, masterBounds)) {
			return;
		}

		// Fixed-point scale with 10000 meaning 1.0, stored in entries 0 and 3; for scale 3/2 both
		// hold 15000. The painters read entry 3, falling back to entry 1 only when 3 is zero.
		int[] movedRefs = new int[6];

		movedRefs[0] = movedRefs[3] = 10000 * scaleNum / scaleDen;

		int pageType = style3.font.getRenderMode();

		// Any character at or above 12352 in a font flagged with kana forces mode 4, so the whole
		// run goes through drawText.
		if (style3.font.hasKana) {
			for (int c = 0; c < this.length; ++c) {
				if (this.text[c] >= 12352) {
					pageType = 4;
					break;
				}
			}
		}

        // The paint is shared by the whole render context, so state left by earlier objects is
        // reset before use.
        paint.setAntiAlias(true);
        paint.setXfermode(null);
        paint.setPathEffect(null);
        paint.setAlpha(255);

        // Bit 16 of the style flags enables filling and bit 32 enables stroking.
        boolean filled = (style3.styleFlags & 16) != 0;
        boolean stroked = (style3.styleFlags & 32) != 0;

        if (style != null) {
			applyStyle(paint, renderContext);
			// After the style is applied, nothing is drawn if flag 2 is set, or if fill is off or
			// suppressed by flag 4 while stroke is off or suppressed by flag 8.
			if (this.hasFlag((char) 2)
					|| ((!filled || this.hasFlag((char) 4)) && (!stroked || this
							.hasFlag((char) 8)))) {
				return;
			}
		}

        paint.setStyle(Paint.Style.FILL);
        // Clips set below stay inside this save; the restore at the end keeps them from reaching
        // later objects.
        canvas.save();
        int fillColor, strokeColor;
		// Mode -1 means the run uses its own colors: mode 3 paints everything in the style fill
		// color, other modes take fill from the run and stroke from the style. Otherwise both
		// colors come from the background, with the alpha byte masked off.
		if (renderContext.background.mode == -1) {
			if (pageType == 3) {
				fillColor = strokeColor = this.style3.fillColor;
			} else {
				fillColor = this.color;
				strokeColor = this.style3.strokeColor;
			}
		} else {
			fillColor = strokeColor = renderContext.background.rgb & 0xffffff;
		}

        float xScale = scaleNum / (float) scaleDen;
		float lineWidth = this.style3.lineWidth * xScale;
		// Stroke-only text is given at least a one-pixel line so thin outlines stay visible after
		// scaling down.
		if (!filled && lineWidth < 1.0F) {
			lineWidth = 1.0F;
		}

        Matrix matrix = null;

        if (this.clipBounds != null || this.clipPaths != null) {
            // Maps page units to the screen: scale first, then shift by the context offset, the
            // same mapping used for glyph positions.
            matrix = new Matrix();
            matrix.setScale(xScale, xScale);
            matrix.postTranslate(renderContext.offsetX, renderContext.offsetY);
            if (this.clipBounds != null) {
                RectF rectF = this.clipBounds.toRectF();

                // right and bottom already hold x+width and y+height from toRectF, so scaling them
                // maps the far edges with the same formula as the near ones.
                rectF.left = this.clipBounds.x * xScale + renderContext.offsetX;
                rectF.top = this.clipBounds.y * xScale + renderContext.offsetY;
                rectF.right = rectF.right * xScale + renderContext.offsetX;
                rectF.bottom = xScale * rectF.bottom + renderContext.offsetY;

                canvas.clipRect(rectF);
            }

            // The clipped flag only controls the clip paths; the clip rectangle above is applied
            // either way. Each path narrows the clip further, and dst is overwritten by every
            // transform.
            if (this.clipPaths != null && this.clipped) {
                Path dst = new Path();
                int clipPathCount2 = this.clipPaths.length;
                for (int c = 0; c < clipPathCount2; ++c) {
                    this.clipPaths[c].transform(matrix, dst);
                    canvas
                            .clipPath(dst);
                }
            }
        }

        // Modes 1 and 2 draw glyph outlines, mode 3 draws glyph shapes, mode 4 or a forced outline
        // draws platform text; any other mode draws nothing.
        if (pageType != 4 && !this.style3.forceOutline) {
			if ((pageType != 1) && (pageType != 2)) {
				if (pageType == 3) {
					this.drawGlyphShapes(paint, canvas, renderContext, movedRefs, fillColor);
				}
			} else {
				this.drawGlyphPaths(paint, canvas, renderContext, movedRefs, stroked, filled, fillColor, strokeColor, lineWidth);
			}
		} else {
            this.drawText(paint, canvas, renderContext, movedRefs, stroked, filled, fillColor, strokeColor, lineWidth);
        }

        canvas.restore();
    }

	private void drawGlyphPaths(Paint paint, Canvas canvas,
			RenderContext renderContext, int[] movedRefs,
			boolean stroke, boolean fill, int fillColor, int strokeColor,
			float strokeWidth) {
		// Rounds the scaled font size to the nearest pixel: size 12 at scale 15000 gives
		// (180000+5000)/10000 = 18. A zero result becomes 1 and a negative one is made positive.
		int glSize = movedRefs[3] != 0 ? (this.style3.size * movedRefs[3] + 5000)
				/ 10000 : (this.style3.size * movedRefs[1] + 5000) / 10000;

		if (glSize <= 0) {
			if (glSize < 0) {
				glSize = -glSize;
			} else {
				glSize = 1;
			}
		}

        // Horizontal range of the visible area; a glyph is skipped when it ends (allowing three
        // sizes of width) before the left edge, or starts one size past the right edge.
        int clip = renderContext.bounds.x;
        int clip2 = renderContext.bounds.x + renderContext.bounds.width;
		int gSize = 3 * glSize;
		int c = 0;

		Path path = null;

        Matrix matrix = null;

        // Colors are forced opaque here; transparency, if any, is set through the alpha value on
        // its own.
        paint.setColor(0xff000000 | fillColor);

        boolean hasAlpha = this.hasTransparency();

        Font f = this.style3.font;
        Path[] paths = f.glyphPaths;
		int[] gi = f.codeToGid;
		for (int c0 = 0; c0 < this.glyphCount; ++c0) {
			char c3 = this.glyphIds[c0];
			int c1 = this.positions[c++];
			int x0 = (c1 * renderContext.scaleNumerator / renderContext.scaleDenominator) + renderContext.offsetX;
			c1 = this.positions[c++];
			int y0 = (c1 * renderContext.scaleNumerator / renderContext.scaleDenominator) + renderContext.offsetY;

			if ((x0 + gSize <= clip) || (x0 - glSize >= clip2)) {
				continue;
			}
			// A glyph id outside codeToGid switches the shared font to mode 4 for good, draws the
			// whole run with drawText and stops.
			if (c3 >= gi.length) {
				this.style3.font.setRenderMode(4);
				this.drawText(paint, canvas, renderContext, movedRefs, stroke,
						fill, fillColor, strokeColor, strokeWidth);
				return;
			}

			c1 = gi[c3];
			// Glyph outlines load lazily; the lock on flags keeps two threads from loading the
			// same glyph at once.
			synchronized (f.flags) {
				if (!f.flags[c1])
					f.loadGlyph(c1);
			}
			Path path2 = paths[c1];

			if (path2 == null) {
				continue;
			}

			int[] refs = this.style3.matrix;
			// Built once per call from the style matrix, stored as hundredths, and scaled by the
			// pixel size over the font unit scale; the y terms are negated because font outlines
			// point up while the canvas y axis points down.
			if (matrix == null) {
				matrix = new Matrix();
                float[] values = new float[9];
                float scale = glSize / f.scale;
                values[0] = refs[0] * scale / 100.0F;
                values[3] = refs[1] * scale / 100.0F;
                values[1] = -scale * refs[2] / 100.0F;
                values[4] = refs[3] * -scale / 100.0F;
                values[8] = 1.0F;
				matrix.setValues(values);
            }

			if (path == null) {
				path = new Path();
            }

			// The same Path object is reused for every glyph, since transform overwrites it before
			// the shift to the glyph origin.
			path2.transform(matrix, path);
			path.offset(x0, y0);
			if (fill) {
                if (hasAlpha) {
                    paint.setAlpha(style.alpha);
                }
				canvas.drawPath(path, paint);
            }

			// After stroking, style and color go back to fill so the next glyph fills correctly.
			if (stroke) {
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(0xff000000 | strokeColor);
                if (hasAlpha) {
                    paint.setAlpha(style.strokeAlpha);
                }
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
				paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff000000 | fillColor);
			}
		}
	}

	private void drawText(Paint paint, Canvas canvas,
			RenderContext renderContext, int[] movedRefs,
			boolean stroke, boolean fill, int fillColor, int strokeColor,
			float strokeWidth) {
		int angle = this.style3.angle;

		// Same nearest-pixel rounding and sign handling as in drawGlyphPaths.
		int size = movedRefs[3] != 0 ? (this.style3.size * movedRefs[3] + 5000) / 10000
				: (this.style3.size * movedRefs[1] + 5000) / 10000;

		if (size <= 0) {
			if (size < 0) {
				size = -size;
            } else {
				size = 1;
            }
		}

        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(size);

        // Bit 2 of the style flags marks italic, simulated by a skew that is undone at the end.
        boolean italic = (style3.styleFlags & 2) != 0;

        if (italic) {
            paint.setTextSkewX(-0.25F);
        }

		// a1 ends as the smallest character above space and b1 as the largest character; a1 stays
		// 65535 if every character is a space or control character.
		char a1 = 65535;
		char b1 = 0;
		for (int c = 0; c < this.length; ++c) {
			if ((this.text[c] < a1) && (this.text[c] > ' ')) {
				a1 = this.text[c];
			}
			b1 = (this.text[c] > b1) ? this.text[c] : b1;
		}

		float[] textWidth = null;
		float[] fontWidth = null;

        // Width arrays are built only when some visible character is at most 255; since a1 is the
        // smallest visible character, the loops below index these arrays only for such characters,
        // so they are never read while still null.
        if (a1 <= 255) {
			textWidth = new float[this.length];
			fontWidth = new float[this.length];
			// measured letter by letter, as they are drawn: a ligature the platform would form
			// (fi) gives its whole width to its first letter and none to the others
			paint.setFontFeatureSettings("'liga' 0");
			paint.getTextWidths(this.text, 0, this.length, textWidth);
			paint.setFontFeatureSettings(null);
			this.style3.font.getCharWidths(this.glyphIds, 0, this.length, size,
					fontWidth);
		}

		// Serif is used for PDF fonts, or for any font when every character is below 256, provided
		// the font is not symbolic and is marked as a serif candidate.
		boolean serif = ((this.style3.font instanceof PdfFont) || (b1 < 256))
				&& (!this.style3.font.isSymbolic())
				&& (this.style3.font.isSerifCandidate());

		if (serif) {
            paint.setTypeface(Typeface.SERIF);
        }

        float f = 1.0f;
		int c1 = 0;
		int x0 = 0;
		int y0 = 0;
        Path path = null;
        char[] chars = null;

		// Rotated text is drawn one character at a time along a short path, so a path and a
		// one-character buffer are needed only then.
		if (angle != 0) {
			path = new Path();
            chars = new char[1];
        }

		boolean alpha = this.hasTransparency();

		// When fill and stroke share a color, and share an alpha if transparent, one
		// FILL_AND_STROKE pass replaces two.
		boolean strokeFill = stroke && fill && (fillColor == strokeColor);
		if (strokeFill && alpha
				&& this.style.alpha != this.style.strokeAlpha) {
			strokeFill = false;
        }

		if (fill) {
            paint.setColor(0xff000000 | fillColor);
            if (alpha) {
                paint.setAlpha(style.alpha);
            }
			if (strokeFill) {
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			} else {
				paint.setStyle(Paint.Style.FILL);
            }
			c1 = 0;
			for (int c = 0; c < this.length; ++c) {
				x0 = (this.positions[c1++] * renderContext.scaleNumerator / renderContext.scaleDenominator)
						+ renderContext.offsetX;
				y0 = (this.positions[c1++] * renderContext.scaleNumerator / renderContext.scaleDenominator)
						+ renderContext.offsetY;
				f = 1.0F;
				if (this.text[c] > ' ') {
					if (this.text[c] <= 255) {
						// Fits each platform glyph to the font's width: if the platform glyph is
						// wider by more than 0.5 it is squeezed (font 8, platform 10 gives scale
						// 0.8); if narrower by 2 or more it is centered by shifting half the gap
						// along the text direction (gap 4 shifts by 2).
						float d = fontWidth[c] - textWidth[c];
						if (d < -0.5) {
							f = fontWidth[c] / textWidth[c];
						} else if (d >= 2.0F) {
							int nx = (int) (d / 2);

							if (angle == 0) {
								x0 += nx;
                            } else if (angle == 90) {
								y0 += nx;
                            } else if (angle == 180) {
								x0 -= nx;
                            } else if (angle == 270) {
								y0 -= nx;
                            }
						}
					}
                    paint.setTextScaleX(f);
					if (angle == 0) {
                        canvas.drawText(this.text, c,
								1, x0, y0, paint);
					} else {
						path.rewind();
						path.moveTo(x0, y0);
						// The path direction comes from the first row of the style matrix,
						// stretched by 100 so it is long enough for one glyph.
						path.lineTo(x0 + this.style3.matrix[0] * 100,
								y0 + this.style3.matrix[1] * 100);
						chars[0] = this.text[c];
						canvas.drawTextOnPath(chars, 0,
								1, path, 0, 0, paint);
					}
				}
			}
		}

        // Separate stroke pass when fill and stroke could not be merged; it applies the same width
        // fitting as the fill pass.
        if (stroke && (!strokeFill)) {
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(0xff000000 | strokeColor);
            if (this.hasTransparency()) {
                paint.setAlpha(style.strokeAlpha);
            }
            paint.setStyle(Paint.Style.STROKE);
			c1 = 0;

            for (int c = 0; c < this.length; ++c) {
				x0 = (this.positions[c1++] * renderContext.scaleNumerator / renderContext.scaleDenominator)
						+ renderContext.offsetX;
				y0 = (this.positions[c1++] * renderContext.scaleNumerator / renderContext.scaleDenominator)
						+ renderContext.offsetY;
				f = 1.0F;
				if ((this.text[c] <= 255) && (this.text[c] > ' ')) {
					float d = fontWidth[c] - textWidth[c];
					if (d < -0.5) {
						f = fontWidth[c] / textWidth[c];
					} else if (d >= 2.0F) {
						int nx = (int) (d / 2);
						if (angle == 0) {
							x0 += nx;
                        } else if (angle == 90) {
                            y0 += nx;
                        } else if (angle == 180) {
                            x0 -= nx;
                        } else if (angle == 270) {
                            y0 -= nx;
                        }
					}
				}
                paint.setTextScaleX(f);
				if (angle == 0) {
                    canvas.drawText(this.text, c,
							1, x0, y0, paint);
				} else {
					path.rewind();
                    path.moveTo(x0, y0);
					path.lineTo(x0 + this.style3.matrix[0] * 100, y0
							+ this.style3.matrix[1] * 100);
					chars[0] = this.text[c];
                    canvas.drawTextOnPath(chars, 0, 1,
							path, 0, 0, paint);
				}
			}
		}

        // Returns the shared paint to plain fill, no horizontal scale and no skew for the next
        // object.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextScaleX(1.0F);
        if (italic) {
            paint.setTextSkewX(0F);
        }
    }

	/**
	 * Computes the size of the TextRun in bytes, accounting for the
	 * allocations of the text, glyph id and position arrays.
	 */
	@Override
	public final int getSize() {
		// Counts allocated array lengths rather than used lengths, with 16 bytes of overhead per
		// array and 4*9 for the fields.
		return 4 * 9 + super.getSize() + (this.text.length * 2 + 16)
				+ (this.glyphIds.length * 2 + 16)
				+ (this.positions.length * 4 + 16);
	}

	/**
	 * Appends a character with its glyph id and position, doubling the
	 * buffers when they are full.
	 */
	public final void append(char textChar, char glyphId, int x, int y) {
		// Positions hold two ints per glyph, so glyph n starts at index 2n.
		int position = glyphCount * 2;

		// All three arrays grow together when either count reaches capacity: 16 becomes 32
		// characters and glyph ids and 64 position ints; only the used parts are copied.
		if ((this.length == this.capacity) || (this.glyphCount == this.capacity)) {
			capacity *= 2;

			char[] tempT = new char[this.capacity];
			System.arraycopy(this.text, 0, tempT, 0, this.length);
			this.text = tempT;

			char[] tempG = new char[this.capacity];
			System.arraycopy(this.glyphIds, 0, tempG,
					0, this.glyphCount);
			this.glyphIds = tempG;

			int[] tempPos = new int[this.capacity * 2];
			System.arraycopy(this.positions, 0, tempPos, 0,
					position);

			this.positions = tempPos;
		}

		this.text[this.length++] = textChar;
		this.glyphIds[this.glyphCount] = glyphId;
		this.positions[position] = x;
		this.positions[position + 1] = y;
		++this.glyphCount;
	}

	private void drawGlyphShapes(Paint paint, Canvas canvas, RenderContext renderContext, int[] movedRefs, int page_type) {
		PdfFont font = (PdfFont) this.style3.font;

		synchronized (font.glyphTable) {
			float fontSize = movedRefs[3] != 0 ? this.style3.size * movedRefs[3] / 10000.0F
					: this.style3.size * movedRefs[1] / 10000.0F;

			if (fontSize == 0.0F)
				fontSize = 1.0F;
			else if (fontSize < 0.0F)
				fontSize = -fontSize;

			int c = 0;

			font.prepareGlyphs(this.glyphIds, this.glyphCount, page_type);

			int[] refs = this.style3.matrix;

            Matrix matrix = new Matrix();
            float matrixValues[] = new float[9];

            float scale = fontSize / style3.font.scale;
			matrixValues[0] = (refs[0] * scale) / 100.0F;
			matrixValues[3] = (refs[1] * scale) / 100.0F;
			matrixValues[1] = ((-scale) * refs[2]) / 100.0F;
			matrixValues[4] = ((-scale) * refs[3]) / 100.0F;
			matrixValues[8] = 1.0F;

            paint.setAntiAlias(true);
            if (this.hasTransparency()) {
                paint.setAlpha(style.alpha);
            }

            for (int textPos = 0; textPos < this.glyphCount; ++textPos) {
				char glyphId = this.glyphIds[textPos];

				int x2 = ((this.positions[c++] * renderContext.scaleNumerator) / renderContext.scaleDenominator)
						+ renderContext.offsetX;
				int y2 = ((this.positions[c++] * renderContext.scaleNumerator) / renderContext.scaleDenominator)
						+ renderContext.offsetY;

				if ((glyphId >= 256) || (font.glyphKinds[glyphId] != 2)) {
					continue;
				}

				Enumeration enum3 = font.glyphTable[glyphId].entries.elements();
				while (enum3.hasMoreElements()) {
					RenderObject object = (RenderObject) enum3.nextElement();
					if ((object instanceof ImageElement)) {
						ImageElement element = (ImageElement) object;
						paint.setColor(0xFF000000 | element.color);
						Bitmap currBMP = element.image.getBitmap();

                        matrix.setValues(matrixValues);
                        matrix.preScale(element.colorMatrix[0] / currBMP.getWidth() / 100.0F, element.colorMatrix[3] / currBMP.getHeight() / 100.0F);
                        matrix.postTranslate(x2 + element.offsetX * scale * refs[0] / 100.0F,
								y2 - element.offsetY * scale * refs[3] / 100.0F);
                        canvas.drawBitmap(currBMP, matrix, paint);
					} else if ((object instanceof PathObject)) {
						PathObject pathElement = (PathObject) object;
						if (pathElement.path != null) {
							boolean fillGlyph = (pathElement.flags & 1) != 0;
							boolean strokeGlyph = (pathElement.flags & 2) != 0;

							paint.setColor(0xFF000000 | pathElement.color);

							if (!strokeGlyph) {
								paint.setStyle(Paint.Style.FILL);
                            } else {
                                float width = pathElement.strokeWidth * scale;
								if (width < 1.0F) {
									width = 1.0F;
								}
                                paint.setStrokeWidth(width);
								if (!fillGlyph) {
                                    paint.setStyle(Paint.Style.STROKE);
                                } else {
                                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                                }
							}

							Path pathToDraw = null;
							matrix.setValues(matrixValues);
							pathToDraw = new Path();
							pathElement.path.transform(matrix, pathToDraw);
							pathToDraw.offset(x2, y2);
							canvas.drawPath(pathToDraw, paint);
						}
					}
				}
			}

		}
	}

	/**
	 * Updates the bounds around this TextRun to take in the given point,
	 * according to the layout kind of the run.
	 */
	public final void updateBounds(int newX, int newY) {
		// A leftward run whose last position lies right of its first becomes a rightward run; this
		// reads positions[(length-1)*2], so at least one character must already be appended.
		if ((this.kind == '´') && (this.positions[(this.length - 1) * 2] > this.positions[0])) {
			this.kind = '\000';
		}

		if (this.kind == '\000') {
			// A point inside the current width grows the box by one font size; a point beyond it
			// stretches the box to reach that point inclusively.
			if (newX <= this.bounds.x + this.bounds.width)
				this.bounds.width += this.style3.size;
			else {
				this.bounds.width = (newX - this.bounds.x + 1);
			}
			if (this.bounds.height == 0) this.bounds.height = this.style3.size;
		} else if (this.kind == 'Z') {
			this.bounds.height = (newY - this.bounds.y + 1);
			if (this.bounds.width == 0) this.bounds.width = this.style3.size; 
		} else if (this.kind == '´') { // Acute accent
			this.bounds.width = (this.bounds.x + this.bounds.width - newX + 1);
			this.bounds.x = newX; 
		} else if (this.kind == 'Ď') { // Caron
			this.bounds.height = (this.bounds.y + this.bounds.height - newY + 1);
			this.bounds.y = newY; 
		} else {

			// Other layouts grow in whichever direction the point lies, with 10 units of padding,
			// and 20 added to the size when the box moves left or up.
			if (newX > this.bounds.x)
				this.bounds.width = (newX - this.bounds.x + 10);
			else {
				int x = this.bounds.x;
				this.bounds.x = (newX - this.bounds.width - 10);
				this.bounds.width += (x - (newX - this.bounds.width) + 20);
			}

			if (newY > this.bounds.y + this.bounds.height)
				this.bounds.height = (newY - this.bounds.y + 10);
			else {
				int y = this.bounds.y;
				this.bounds.y = (newY - this.bounds.height - 10);
				this.bounds.height += (y - (newY - this.bounds.height) + 20);
			}
		}

	}

	/**
	 * Returns a copy trimmed to length, so later appends do not change it.
	 */
	public final char[] getText() {
		char[] t = new char[this.length];
		System.arraycopy(this.text, 0, t, 0, this.length);
		return t;
	}

	/**
	 * Returns a copy trimmed to glyphCount pairs.
	 */
	public final int[] getPositions() {
		int position = this.glyphCount * 2;
		int[] p = new int[position];
		System.arraycopy(this.positions, 0, p, 0, position);
		return p;
	}

	@Override
	public final String toString() {
		return new String(this.text, 0, this.length);
	}
}
