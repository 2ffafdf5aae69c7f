package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;
import android.util.Pair;

import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.pdf.Font;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.RenderedFont;
import com.tf.thinkdroid.pdf.render.TextRun;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A basic implementation for text field annotation appearances.
 */
public class TextFieldAppearance extends BorderAppearance {
	protected PdfFont font;
	protected Vector blockers; //character boxes of the field content
	protected int alignment;
	protected boolean autoSize;
	protected boolean expandable;
	protected List linePairs;

	TextFieldAppearance(WidgetAnnotation annotation) {
		super(annotation);
		this.blockers = new Vector();

		//determine alignment 
		int q = annotation.fieldInfo.getQuadding(); 
		if (q == -1) {
			q = 0;
		}
		// Bit 1 means centered and bit 2 right-aligned; bit 0x10 requests vertical centering in
		// alignVertically.
		this.alignment = 0 | q;
		
		//a font size value of 0 implies "autosize"
		float fontSize = annotation.getFontSize();
		if (fontSize == 0) {
			this.autoSize = true;
			// The auto size starts from the getBorderWidth estimate; buildMultilineText then
			// rescales it until the text fits.
			fontSize = getBorderWidth();
		}
		
		//load font
		this.font = loadFont(annotation.getFontName(), fontSize, annotation.getFontColor().toArgb());
	}

	/**
	 * Sets up a PDF font according to the given font name, size and color.
	 */
	PdfFont loadFont(String fontName, float fontSize, int color) {
		Font pdfFont = null;
		PageRenderer pr = field.manager.document;
		
		//try to reuse a font loaded previously
		if (font != null && font.getFontName().equals(fontName)) {
			pdfFont = font.renderFont.font;
		}
		else {
			RenderedFont renderedFont = pr.findViewByName(fontName);
			if (renderedFont != null) {
				pdfFont = renderedFont.font;
			}
			else {
				//look up the font in the field resources and load the font manually
				PdfObject fontObj = field.findFontResource(fontName);
				if (fontObj != null) {
					PdfRef ref = (PdfRef) fontObj.value;
					PdfXrefTable xrefTable = field.xrefTable;
					Object objValue = xrefTable.loadObject(ref);
					if (objValue instanceof PDFDict) {
						pdfFont = Font.create(xrefTable, "/" + fontName, ref, (PDFDict) objValue);
						// Registering lets later lookups of this name find the manually loaded
						// font.
						pr.registerPageView(pdfFont.hashCode(), new RenderedFont(0, 0, true, false, 0, 0, 100, 0, 0, 100, 0, pdfFont, pdfFont.hashCode()));
					}
				}
			}
		}
		
		PdfFont f = null;
		if (pdfFont != null) {
			int fontID = StandardFont.findFontIndex(pdfFont.name);
			if (fontID != -1) {
				f = new StandardFont(pdfFont, fontSize, color, pr);
			}
			else {
				f = new PdfFont(pdfFont, fontSize, color, pr);
			}
		}
		else {
			//the font cannot be accessed through the field resources, so we need to render it using a replacement font
			int fontID = StandardFont.findFontIndex(fontName);
			if (fontID != -1) {
				f = new StandardFont(StandardFont.abbreviations[fontID], fontSize, color, pr);
			}
			else {
				f = new PdfFont(fontName, fontSize, color, pr);
			}
		}
		return f;
	}

	/**
	 * Returns the font size used when the field asks for automatic sizing.
	 */
	@Override
	protected float getBorderWidth() {
		final float MIN_BORDER = 4;
		final float BORDER_RATIO = 0.24f;
		final float HEIGHT_RATIO = 0.7f;
		final float WIDTH_RATIO = 0.75f;	
		
		float adobeBorder = MIN_BORDER;
		XYRect r = getContentRect();
		
		// Worked example: a 100x20 content rect gives height 4.8 and width 24, so b is 3.36, below
		// 4, and the minimum of 4 is kept.
		float height = r.height*BORDER_RATIO;
		float width = r.width*BORDER_RATIO;
		float b = HEIGHT_RATIO*height;
		// Only a value below MIN_BORDER is rejected; a NaN from an empty rect also keeps the
		// minimum of 4, because the negated comparison is true for NaN.
		if (!(b < MIN_BORDER)) {
			adobeBorder = b;
		}
		
		//divide the width among the comb cells
		FormField fieldInfo = field.fieldInfo;
		if (fieldInfo.isRichFormat()) {
			// A max length of 0 makes this division yield Infinity, so the width test below never
			// fires for such a comb field.
			width /= (float) fieldInfo.getMaxLength();
		}
		
		// A narrow cell (or narrow field) caps the size by width instead; this may go below
		// MIN_BORDER, since the minimum is applied only to the height path.
		if (width < height) {
			adobeBorder = WIDTH_RATIO*width;
		}
		
	    //limit the size to 12 for wrapping fields (4096 is the multiline flag)
	    if ((fieldInfo.getKind() == 3 || fieldInfo.hasFlag(4096)) && adobeBorder > 12f) {
	    	adobeBorder = 12f;
	    }
			    
        return adobeBorder;
	}

	/**
	 * Returns the actual font size in pixels.
	 */
    public final int getFontSize() {
    	return font.renderFont.size;
    }
    
    /**
	 * Returns the default line height in pixels.
	 */
    public int getLineHeight() {
    	int fontSize = font.renderFont.size;
		// Line height is 120% of the font size in integer math, e.g. 10 px gives 12 and 9 px gives
		// 10 (108/10 truncated).
		return fontSize * 12 / 10;
    }

	/**
	 * Returns the render objects of the parent, extended by the comb lines and the text runs of the field value.
	 */
	@Override
	public Vector getRenderObjects(XYRect fieldRect, int quadding, boolean drawBorder) {
		Vector v = super.getRenderObjects(fieldRect, quadding, drawBorder);
		
		RgbColor combColor = field.getBorderColor();
		FormField fieldInfo = field.fieldInfo;
		if (fieldInfo.isRichFormat() && combColor.isSet()) {
			int flag = field.getBorderStyle();
			// Comb lines are drawn only for border styles 0, 1 and 2; other styles get no
			// linePairs, so createEntry writes normal text for them.
			if (flag == 1 || flag == 2 || flag == 0) { //draw comb lines
				//initialize the collection of comb line coordinates (relative to the field)
				linePairs = new ArrayList();
				
				Vector combLines = buildCombLines(fieldRect);
				for (Iterator it = combLines.iterator(); it.hasNext();) {
					RenderObject combLine = (RenderObject) it.next();
					v.addElement(combLine);
				}
			}
		}
		
		if (field.getValue() != null) {
			Vector content = buildMultilineText();
			for (Iterator it = content.iterator(); it.hasNext();) {
                v.addElement((TextRun) it.next());
            }
		}
		return v;
	}
	
	private Vector buildCombLines(XYRect fieldRect) {
		Vector v = new Vector();

		float borderBreath = field.getLineWidth();
		final float offset = borderBreath/2;
		float x = fieldRect.x + offset;
		float y1 = fieldRect.y + offset;
		float x2 = fieldRect.x + fieldRect.width - 1 - offset;
		float y2 = fieldRect.y + fieldRect.height - 1 - offset;
		
		XYRect boundinxBox = PdfUtils.computeRect(fieldRect.x, fieldRect.y, x2, y2, offset);
		
		int strokeColor = field.getBorderColor().toArgb();
		
		FormField fieldInfo = field.fieldInfo;
		int glyphCount = fieldInfo.getMaxLength();
		// One cell per allowed character across the width inside the border; e.g. width 101,
		// border 1, max length 10 gives step 10.
		float step = (fieldRect.width - borderBreath)/glyphCount;
		// glyphCount-1 separators are drawn, so a max length of 0 or 1 draws no line.
		for (int i = 0; i < glyphCount-1; i++) {
			x += step;
			//create a "path" object based on the content rectangle
			Path path = new Path();
			path.moveTo(x, y1);
			path.lineTo(x, y2);
			path.close();

			RenderObject line = new PathObject(boundinxBox, strokeColor, borderBreath, path,
                    2, 1, null, null, null);
			v.addElement(line);
			
			//store coords relative to field origin
			linePairs.add(new Pair(Float.valueOf(x - (fieldRect.x + offset)), Float.valueOf(y1 - (fieldRect.y + offset))));
			linePairs.add(new Pair(Float.valueOf(x - (fieldRect.x + offset)), Float.valueOf(y2 - (fieldRect.y + offset))));
		}
		return v;
	}
	
	private Vector buildMultilineText() {
		Vector textRuns = new Vector();

		String value = field.getValue();
		if (value == null) {
			return textRuns;
		}
		
		//pre-cache font settings
		char[] tmpText = font.encodeText(value, true);
		int symbolCount = tmpText.length;
		char[] symbols = new char[symbolCount];
		char[] glyphs = new char[symbolCount];
		int[] xCoords = new int[symbolCount];

		//prepare a bunch of rendering constraints (4096 is the multiline flag)
		boolean enableWrap = field.fieldInfo.hasFlag(4096) || (field.fieldInfo.getKind() == 3);
		XYRect fieldRect = null;
		// Comb cells need a maximum length; without one the text is laid out as in a plain field.
		boolean richText = field.fieldInfo.isRichFormat() && field.fieldInfo.getMaxLength() > 0;
		int textColor = field.getFontColor().toArgb();
		int combWidth = (field.getBorderColor().isSet())? field.getLineWidth() : 0;
		
		//prepare a text clip; the clip will be recalculated if the field content overflows its bounds
		fieldRect = getContentRect();
		
		//keep rendering the content until a stable state is reached
		boolean contentFits = false;
		// The loop repeats only in autosize mode, reloading a smaller font each time; without
		// autosize it runs exactly once.
		while (!contentFits) {
			// Character boxes from a discarded pass must be cleared, or alignLine would shift
			// boxes of the wrong line.
			blockers.removeAllElements();

			//compute the glyph widths
			int length = tmpText.length;
			float[] widths = new float[length];
			font.renderFont.font.getCharWidths(tmpText, 0, length, font.renderFont.size, widths);
			
			float spaceWidth = -1f;
			TextRun textRun = null;
			int fontSize = font.renderFont.size;
			int lineSpacing = getLineHeight();
			
			//compute initial vertical coordinates
			int y = (!enableWrap || field.fieldInfo.isComboBox()) ? (fieldRect.y + (fieldRect.height-fontSize)/2) : fieldRect.y + (lineSpacing-fontSize);
			int baselineY = y + font.getAscent() + (lineSpacing-fontSize); //baseline
			int pdfy = y + fontSize;
			
			//set up bounding coords for the whole field content
			int boundX = fieldRect.x + (fieldRect.width-1);
			int boundY = fieldRect.y + (fieldRect.height-1);
			
			if (pdfy > boundY) {
				if (expandable) {
					boundY = extendHeight(pdfy, boundY);
				}
				else {
				    //cut the baseline
					if (!autoSize && field.fieldInfo.getKind() == 2) {
						WidgetAnnotation annot = field;
						int actionFlag = (annot.flags != -1) ? annot.flags : (annot.fieldInfo != null ? annot.fieldInfo.fieldFlags : 0);
						boolean flagged = (actionFlag != 0);
						if (!flagged) {
							int bx = Math.min(boundY, pdfy);
							baselineY = Math.min(bx, fieldRect.y + font.getAscent());
						}
					}
				}
			}
			else if (baselineY > pdfy && field.fieldInfo.getKind() == 2) {
				baselineY = Math.max(pdfy, fieldRect.y + font.getAscent());
			}
			
			XYRect textClip = getContentRect();
			XYRect bounds = new XYRect(fieldRect.x, y, 0, fontSize);
			textRun = new TextRun(bounds, font.renderFont);
			textRun.color = textColor;
			if (field.getOpacity() != 100) {
				textRun.setOpacity((double) field.getOpacity()/100d);
				textRun.setBlendMode(0);
			}
			textRun.clipBounds = textClip;
			
			//process glyphs
			int i = 0;
			int wrapStart = 0;
			int lastBlank = -1;
			
			float x = fieldRect.x;
			XYRect fieldBounds = field.getBounds();
			float delta = 0;
			float step = 0;
			if (richText) {
				//distribute glyphs on the available space
				step = (float)(fieldBounds.width-combWidth)/field.fieldInfo.getMaxLength();
				if (combWidth > 0) {
					x += (combWidth/2);
				}
			}
			
			while (i < length) {
				// Characters are read from value but widths from the encoded text; this assumes
				// encodeText keeps one entry per character.
				char c = value.charAt(i);
				float cw = widths[i];
				// A zero width, e.g. an unmapped glyph, is replaced by the average width so the
				// cursor still advances.
				if (cw == 0) {
					if (spaceWidth == -1) {
						spaceWidth = font.averageWidth(widths);
					}
					cw = spaceWidth;
				}

				if (richText) {
					// In comb mode each glyph is centered within its cell: half the free cell
					// space goes before it and half after.
					delta = (step-cw)/2;
					x += delta;
				}
				
				symbols[i] = c;
				glyphs[i] = font.mapChar(c);
				xCoords[i] = (int)(0.5f + x);

				boolean wrapNeeded = false;
				if (c == '\n') { //forced wrap
                    wrapNeeded = true;
                    lastBlank = i;
                }
                else if (c == ' ') {
                    lastBlank = i;
                    wrapNeeded = false;
                }

				if (x + cw > boundX) {
					wrapNeeded = true;
				}
				
                //disable screen wrap for single line text
				if (!enableWrap) {
				    wrapNeeded = false;
                }
				
				//build a text run when the current line is full
				if (wrapNeeded && (i > 0 || c == '\n')) {
					if (lastBlank == -1) {
						// Without a blank, the line breaks before the current glyph; with
						// wrapStart as the floor, at least one glyph is always placed.
						lastBlank = Math.max(i - 1, wrapStart);
					}
					float lineEnd = (lastBlank < i) ? xCoords[lastBlank + 1] : x;
					for (i = wrapStart; i <= lastBlank; i++) {
						if (symbols[i] == '\n') {
							//insert fake glyphs in place of the line breaks
							int cw2 = 0;
							// A newline is drawn as a zero-width space so glyph and character box
							// indexes stay in step with the text.
							textRun.append(' ', ' ', xCoords[i], baselineY);
							addBlocker(xCoords[i], y, cw2, fontSize, symbols[i], glyphs[i], textRun);
						}
						else {
							textRun.append(symbols[i], glyphs[i], xCoords[i], baselineY);
							
							float cw2 = (widths[i] == 0)? spaceWidth : widths[i];
							addBlocker(xCoords[i], y, (int)(cw2+0.5f), fontSize, symbols[i], glyphs[i], textRun);
						}
					}

					int val = (int)(font.fontSize+0.5f);
					textRun.updateBounds((int)(1 + lineEnd), y+val);
					textRuns.addElement(textRun);

					//fix alignment, if needed
					alignLine(textRun, fieldRect, lineEnd);
					
					//reset the X-coord
					x = fieldRect.x;
					baselineY += lineSpacing;
					y += lineSpacing;
					pdfy += lineSpacing;

					//check the available height for the next line
					if (pdfy > boundY && expandable) {
						//extend the content area
						boundY = extendHeight(pdfy, boundY);
						textClip = getContentRect();
					}
					
					//create a new run
					XYRect nextBounds = new XYRect(fieldRect.x, y, 0, font.renderFont.size);
					textRun = new TextRun(nextBounds, font.renderFont);
					textRun.color = textColor;
					textRun.clipBounds = textClip;
					if (field.getOpacity() != 100) {
						textRun.setOpacity((double) field.getOpacity()/100d);
						textRun.setBlendMode(0);
					}
					
					//prepare for the next line
					wrapStart = lastBlank+1;
					i = wrapStart;
					lastBlank = -1;
					continue;
				}
						
				x += cw;
				i++;
				if (richText && i < length) {
					x += delta;
				}
			}

			// Flushes the last, unfinished line, which the loop above never emits.
			if (wrapStart < length) {
				if (pdfy > boundY && expandable) {
					boundY = extendHeight(pdfy, boundY); //extend the content area
					XYRect newClip = getContentRect();
					textRun.clipBounds = newClip;
				}
				
				//draw all glyphs stored in the buffer
				int last = length - 1;
				for (i = wrapStart; i <= last; i++) {
					if (symbols[i] == '\n') {
						//insert fake glyphs in place of the line breaks
						int cw2 = 0;
                        textRun.append(' ', ' ', xCoords[i], baselineY);
                        addBlocker(xCoords[i], y, cw2, fontSize, symbols[i], glyphs[i], textRun);
                    }
					else {
                        textRun.append(symbols[i], glyphs[i], xCoords[i], baselineY);

                        float cw2 = (widths[i] == 0)? spaceWidth : widths[i];
                        addBlocker(xCoords[i], y, (int)(cw2+0.5f), fontSize, symbols[i], glyphs[i], textRun);
                    }
				}
				
				int val = (int)(font.fontSize+0.5f);
				textRun.updateBounds((int)(1 + x), y+val);
				textRuns.addElement(textRun);

				//fix alignment, if needed
				alignLine(textRun, fieldRect, x);
			}
	
			//fix alignment, if needed
			alignVertically(textRuns, fieldRect);

			if (autoSize) {
				//check the current width/height ratio
				XYRect runBounds = textRun.bounds;
				// The run's overflow past the right edge shrinks the font by fieldwidth/runwidth;
				// e.g. size 12, field 100, run 120 gives 10.
				if (runBounds.x+(runBounds.width-1) > boundX) {
					textRuns.removeAllElements();
					float newSize = scaleFontSize(fieldRect.width, runBounds.width);
					font = loadFont(field.getFontName(), newSize, textColor);
					contentFits = false;
				}
				else if (pdfy > boundY) {
					textRuns.removeAllElements();
					// Vertical overflow scales by height/(height+overflow); e.g. 12 px with height
					// 40 and 8 px overflow gives 10.
					float newSize = scaleFontSize(fieldRect.height, fieldRect.height + (pdfy - boundY));
					font = loadFont(field.getFontName(), newSize, textColor);
					contentFits = false;
				}
				else {
					//text fits the field rect ==> stop iteration
					contentFits = true;
				}
			}
			else {
				//content fits the available space
				contentFits = true;
			}
		}
		return textRuns;
	}

	private void alignLine(TextRun run, XYRect fieldRect, float x) {
		int count;
		int[] physical;
		int i;
		
		if ((alignment & 1) != 0) {
			//centered
			int textStart = (int)(x+0.5f)-fieldRect.x;
			int freeSpace = fieldRect.width - textStart;
			
			int alignOffset = (freeSpace/2);
			count = run.glyphCount*2;
			physical = run.positions;
			for (i = 0; i < count; i+=2) {
				physical[i] += alignOffset;
			}
			
			int blockerCount = count/2;
			// Assumes this run's boxes are the last ones added to blockers, which holds because
			// alignLine runs right after each run is built.
			int firstIndex = blockers.size() - blockerCount;
			shiftBlockers(firstIndex, blockerCount, alignOffset, 0);
		}
		else if ((alignment & 2) != 0) {
			//right-aligned
			int textStart = (int)(x+0.5f)-fieldRect.x;
			int alignOffset = fieldRect.width - textStart;
			count = run.glyphCount*2;
			physical = run.positions;
			for (i = 0; i < count; i+=2) {
				physical[i] += alignOffset;
			}
			
			int blockerCount = count/2;
			int firstIndex = blockers.size() - blockerCount; 
			shiftBlockers(firstIndex, blockerCount, alignOffset, 0);
		}
	}
	
	protected void alignVertically(Vector runs, XYRect fieldRect) {
		if ((alignment & 0x10) != 0) {
			//center the ascent in the field height
			int lineLength = font.getAscent();

			int offsetY = (fieldRect.height - lineLength)/2;

			for (Iterator it = runs.iterator(); it.hasNext();) {
                TextRun run = (TextRun) it.next();
                int[] physical = run.positions;
                int count = run.glyphCount*2;
                // Odd indexes of positions hold the y coordinates; even ones hold x.
                for (int i = 1; i < count; i += 2) {
                    physical[i] += offsetY;
                }
            }

			// The x argument of shiftBlockersY is not used; only y is applied to every box.
			shiftBlockersY(0, offsetY);
		}
	}

	@Override
	protected final ChildEntry createEntry(DataOutputStream out) throws IOException {
		ChildEntry entry = new ChildEntry(this);
		entry.name = field.getFontName();
		
		//Form xobject header
		writeAppearance(out);
		out.writeBytes("/Tx BMC\n");
		out.writeBytes("q\n");
		
		//clip the field contents
		float b = field.getPdfLineWidth();
		XYRect fieldRect = field.getPdfRect();
		out.writeBytes(PdfUtils.formatFloat(b, 4)); out.write(' ');
		out.writeBytes(PdfUtils.formatFloat(b, 4)); out.write(' ');
		if (field.rotation == 0) {
			// The clip rect is inset by the line width on each side; a 90 or 270 rotation swaps
			// width and height.
			out.writeBytes(PdfUtils.formatFloat(fieldRect.width/100f - 2*b, 4)); out.write(' ');
			out.writeBytes(PdfUtils.formatFloat(fieldRect.height/100f - b*2, 4));
		}
		else {
			out.writeBytes(PdfUtils.formatFloat(fieldRect.height/100f - 2*b, 4)); out.write(' ');
			out.writeBytes(PdfUtils.formatFloat(fieldRect.width/100f - b*2, 4));
		}
		out.writeBytes(" re\n");
		out.writeBytes("W\n");
		out.writeBytes("n\n");
		
		writeHeader(out);
		
		//write the DA stream
		RgbColor fontColor = field.getFontColor();
		int currentColor = fontColor.toArgb();
		out.writeBytes(PdfUtils.strokeColorOperator(fontColor, false)); out.write('\n');
		out.writeBytes("BT\n");
		out.writeBytes("/");
		out.writeBytes(entry.name);
		out.write(' ');
		out.writeBytes(PdfUtils.formatFloat(font.fontSize, 2));
		out.writeBytes(" Tf\n");

		int asc = font.getAscent();
		int spacing = (int)(asc*(getLineSpacing()-1));
		
		//compute initial offsets
		int startX, startY;
		if (field.rotation == 90) {
			startX = fieldRect.x + fieldRect.width;
			startY = fieldRect.y;
		}
		else if (field.rotation == 270 || field.rotation == -90) {
			startX = fieldRect.x;
			startY = fieldRect.y + fieldRect.height;
		}
		else {
			startX = fieldRect.x;
			startY = fieldRect.y;
		}

		//write text runs
		Vector renderObjs = field.getRenderObjects();
		for (int i = 0, count = renderObjs.size(); i < count; i++) {
			RenderObject o = (RenderObject) renderObjs.elementAt(i);
			
			if (o instanceof TextRun) {
				TextRun tr = (TextRun) o;
				
				// The 0.24*100 factor converts pixels into the hundredths of a point used by
				// formatRatio, e.g. 10 px gives 240.
				float textHeight = tr.bounds.height*0.24f*100f;

				String encodedText = PdfUtils.encodeText(new String(tr.getText()), font.renderFont, false);
				
				if (linePairs != null && linePairs.size() > 0) {
					int[] positions = tr.getPositions();
					
					//write comb text
					int count2 = encodedText.length()-2;
					char[] cells = new char[count2];
					encodedText.getChars(1, count2+1, cells, 0);
					
					float prevDelta = 0;
					float ypos = (field.rotation != 0)?
							(fieldRect.width - textHeight)/2 : (fieldRect.height - textHeight)/2;
					for (int glyphCount = 0; glyphCount < positions.length/2; glyphCount++) {
						float tx = ((float) positions[glyphCount*2] - tr.bounds.x) * 0.24f * 100f;

						//x off
						out.writeBytes(PdfUtils.formatRatio((int)(tx-prevDelta), 4, 100));
						out.write(' ');
						//y off
						out.writeBytes(PdfUtils.formatRatio((int) ypos, 4, 100));
						out.writeBytes(" Td\n");
						out.writeBytes(String.format("(%c)", cells[glyphCount]));
						out.writeBytes(" Tj\n");
						
						// Only the first Td carries the vertical offset; later offsets are
						// relative, so y stays 0.
						ypos = 0;
						prevDelta = tx;
					}
				}
				else {
					//write normal text
					currentColor = writeSegment(tr, currentColor, out);
					
					//compute relative positions
					int runYPos = (tr.bounds.y + asc + spacing);
					// If the spaced baseline would fall below the run, the plain ascent is used
					// instead.
					if (runYPos > (tr.bounds.y + tr.bounds.height)) {
						runYPos = tr.bounds.y + asc;
					}
					
					MutablePoint position = field.manager.document.toDevicePoint(
							tr.positions[0], runYPos, field.getPageRotation());

					if (field.rotation == 90) {
						out.writeBytes(PdfUtils.formatRatio(position.y - startY, 4, 100));
						out.write(' ');
						out.writeBytes(PdfUtils.formatRatio(startX - position.x, 4, 100));
					}
					else if (field.rotation == -90 || field.rotation == 270) {
						out.writeBytes(PdfUtils.formatRatio(startY-position.y, 4, 100));
						out.write(' ');
						out.writeBytes(PdfUtils.formatRatio(position.x - startX, 4, 100));
					}
					else {
						out.writeBytes(PdfUtils.formatRatio(position.x - startX, 4, 100));
						out.write(' ');
						out.writeBytes(PdfUtils.formatRatio(position.y - startY, 4, 100));
					}

					out.writeBytes(" Td\n");
					out.writeBytes(encodedText);
					out.writeBytes(" Tj\n");

					//Td offsets are relative to the previous line
					startX = position.x;
					startY = position.y;
				}
			}
		}

		out.writeBytes("ET\n");
		out.writeBytes("Q\n");
		out.writeBytes("EMC\n");
		
		return entry;
	}

	private void shiftBlockers(int first, int count, int x, int y) {
		Vector charBoxes = getBlockers();
		int last = first + count;
		for (int i = first; i < last; i++) {
			CharBox box = (CharBox) charBoxes.elementAt(i);
			box.x1 += x;
			box.y1 += y;
			box.x2 += x;
			box.y2 += y;
			box.baseline += y;
		}
	}

	private void addBlocker(int x, int y, int width, int height,
			char symbol, char decoded, TextRun renderObj) {
		int baseline = y+height;
		CharBox cb = new CharBox(x, y, (x+width), (y+height), baseline,
				symbol, decoded, renderObj);
		
		//connect to the previous CharBox
		if (!blockers.isEmpty()) {
			CharBox prev = (CharBox) blockers.lastElement();
			cb.previous = prev;
			if (prev != null ) {
				prev.next = cb;
				cb.index = prev.index + 1;
			}
		}
		blockers.add(cb);
	}

	private float scaleFontSize(int oldSize, int newSize) {
        return font.fontSize*oldSize/newSize;   
    }
    
	private int extendHeight(int pdfy, int boundY) {
        XYRect bounds = field.getBounds();
        // The field grows by exactly the overflow, so the new bottom is pdfy, which is returned as
        // the new bound.
        bounds.height = bounds.height + (pdfy - boundY);
        field.setBounds(bounds);
        boundY = pdfy;
        return boundY;
    }

	private Vector getBlockers() {
		// blockers is set in the constructor and never cleared to null here, so this branch runs
		// only if a subclass or field.buildBlockers resets it.
		if (blockers == null) {
			//rebuild text annotation blockers
			field.refreshAppearance();
			if (blockers == null) {
				blockers = new Vector();
			}
		}
		return blockers;
	}

	protected int writeSegment(TextRun run, int oldColor, DataOutputStream out) throws IOException {
		return oldColor;
	}

    public final void shiftBlockersY(int x, int y) {
		for (Object element : getBlockers()) {
			CharBox box = (CharBox) element;
			box.y1 += y;
			box.y2 += y;
			box.baseline += y;
		}
	}

	protected void writeHeader(DataOutputStream out) throws IOException {
		//do nothing by default
	}

	protected float getLineSpacing() {
		return 1.2f;
	}

	@Override
	protected final void writeAppearance(DataOutputStream out) throws IOException {
		//delegate to the parent and write a list of comb coords
		super.writeAppearance(out);
		
		//write comb coords
		float borderBreath = field.getPdfLineWidth();
		RgbColor combColor = field.getBorderColor();
		if (linePairs != null && linePairs.size() > 0 && borderBreath > 0 && combColor.isSet()) {
			for (Iterator it = linePairs.iterator(); it.hasNext();) {
                Pair pair1 = (Pair) it.next();
                float x = ((Float) pair1.first).floatValue();
                float y1 = ((Float) pair1.second).floatValue();
                
                // Reads the matching bottom point; an odd-sized list would throw
                // NoSuchElementException here.
                Pair pair2 = (Pair) it.next();
                float y2 = ((Float) pair2.second).floatValue();
				
                int xCoor = (int)(x * 0.24f * 100f);
                
				out.writeBytes(String.format("%s %s m\n",
						PdfUtils.formatRatio(xCoor, 4, 100),
						PdfUtils.formatRatio((int)(y2 * 0.24f * 100f), 4, 100)));

				out.writeBytes(String.format("%s %s l\n",
						PdfUtils.formatRatio(xCoor, 4, 100),
						PdfUtils.formatRatio((int)(y1 * 0.24f * 100f), 4, 100)));
            }
			//stroke the paths
			out.writeBytes("s\n");
		}
	}

	/**
	 * Returns the padding for the left and right text field borders.
	 */
	protected int getHorizontalPadding() {
		if (field.getBorderStyle() == 3 || field.getBorderStyle() == 4) {
			// Styles 3 and 4 get twice the padding of a plain colored border, e.g. line width 2
			// gives 6 versus 3.
			return (int)(1.5f*2*field.getLineWidth());
		}
		else if (field.getBorderColor().isSet()) {
			return (int)(1.5f*(float)(field.getLineWidth()));
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Returns the padding for the top and bottom text field borders.
	 */
	protected int getVerticalPadding() {
		if (field.getBorderStyle() == 3 || field.getBorderStyle() == 4) {
			return (int)(1.5f*2*field.getLineWidth());
		}
		else if (field.getBorderColor().isSet()) {
			return (int)(1.5f*(float)(field.getLineWidth()));
		}
		else {
			return 0;
		}
	}

	@Override
	final String getName() {
        return font.renderFont.font.name;
    }

	public final XYRect getContentRect() {
		//determine the content rect
		XYRect fieldRect = field.getBounds();
		
		//compute the field padding
		int padX = getHorizontalPadding();
		int padY = getVerticalPadding();
		
		//clip out margin
		return new XYRect(fieldRect.x+padX , fieldRect.y+padY, (fieldRect.width-2*padX), (fieldRect.height-2*padY));
	}
}
