/*
 * Turns each finished top-level DrawingML element of a chart shape into settings on the shape held
 * by the owner's chart importer. notifyElementEnd dispatches on the element name and reads the
 * context or model object from the handler that parsed it. It then either applies that result to
 * the shape directly or hands it to the importer, also raising the importer's has-information
 * flags. Paragraphs go to processParagraph, which appends their text and style runs to the shape's
 * RichText, so several paragraphs add up in one text box. Nothing is applied while the importer
 * reports a pivot.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLRootTagHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ParagraphHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.text.StyleRun;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * a customized root handler
 */
public class ChartDrawingMLImportHandler$ChartDrawingMLResultHandler extends DrawingMLRootTagHandler {
    
    /** the owning import handler */
    private ChartDrawingMLImportHandler owner = null;
    
    /**
     * constructor
     * @param owner the owning import handler.
     */
    public ChartDrawingMLImportHandler$ChartDrawingMLResultHandler(
        ChartDrawingMLImportHandler owner) {
        super(owner);
        // The owner is kept because every notification reaches the importer, its shape and the
        // scheme color lookup through it.
        this.owner = owner;
    }

    /**
     * Receives the name of a finished element and the handler that parsed it. Each branch casts
     * that handler to the type ChartDrawingMLImportHandler.start creates for the same name, so the
     * two name tables must stay in step or the cast fails with ClassCastException.
     */
    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler workingHandler) {

        // Pivot charts skip all of these shape updates, the same as the noFill check in start.
        if (owner.precedingImporter.isPivot()) return;

        // Names are split on their first letter, as in start, so each name is compared only
        // against its own half of the table; an empty name throws here.
        char firstChar = localName.charAt(0);
        if (firstChar < 'l') {
            if (localName.equals("blipFill")) {
                // Converts the blip context gathered during parsing into a BlipFormat and raises
                // the importer's flag that the shape now has picture information.
                BlipFormat blipFormat = ((BlipFillPropertiesHandler) workingHandler).blipFormatContext.toBlipFormat();
                
                owner.precedingImporter.shape.setBlipFormat(blipFormat);
                owner.precedingImporter.setHasBlipFormatInformation(true);
            } 
            else if (localName.equals("bodyPr")) {
            	// getObject can yield null, and then no text box is created and no alignment is
            	// set.
            	DrawingMLCTTextBodyProperties textBodyProps = (DrawingMLCTTextBodyProperties) ((TextBodyPropertiesHandler) workingHandler).getObject();
                if (textBodyProps != null) {
                    // The text box is created on demand so vertical alignment can be stored before
                    // any paragraph arrives; processParagraph later reuses this same RichText.
                    RichText richText = (RichText) owner.precedingImporter.shape.getClientTextbox();
                    if (richText == null) {
                        richText = new RichText();
                        owner.precedingImporter.shape.setClientTextbox(richText);
                    }
                    // set vertical align
                    if (textBodyProps.anchor != null) {
                    	// Each anchor keyword is stored as a fixed value in the extra field; "t"
                    	// sets it to 0 and an unlisted keyword leaves extra as it was.
                    	if( textBodyProps.anchor.equals("b")) { // ST_TextAnchoringType_b
                    		richText.extra = 1048576;
                        } else if( textBodyProps.anchor.equals("ctr")) { // ST_TextAnchoringType_ctr
                        	richText.extra = 524288;
                        } else if( textBodyProps.anchor.equals("dist")) { // ST_TextAnchoringType_dist
                        	richText.extra = 4194304;
                        } else if( textBodyProps.anchor.equals("just")) { // ST_TextAnchoringType_just
                        	richText.extra = 2097152;
                        } else if( textBodyProps.anchor.equals("t")) { // ST_TextAnchoringType_t
                        	richText.extra = 0;
                        }
                    }
                }              
            } 
            else if (localName.equals("effectLst")) {
                // The effect list handler fills a picture context; it is applied only when it
                // produced a shadow format, and the shape must be an AutoShape for the cast.
                PictureShapeContext ctx = ((EffectListHandler) workingHandler).pictureContext;
                if (ctx.shadowFormat != null) {
                	ctx.applyTo((AutoShape) owner.precedingImporter.shape);
                	owner.precedingImporter.setHasShadowFormatInformation(true);
                }
            }
            else if (localName.equals("extLst")) {
                // simply ignored
            } 
            else if (localName.equals("gradFill")) {
                // Gradient and pattern fills both pass their fill context to the same importer
                // setter instead of changing the shape here.
                FillFormatContext fillFormatContext = ((GradientFillHandler) workingHandler).fillContext;
                owner.precedingImporter.setGradPatternFillFormatContext(fillFormatContext);
            } 
            else if (localName.equals("groupFill")) {
                // do nothing
            }
        } 
        else {
            if (localName.equals("ln")) {
                LineFormatContext lineContext = ((LinePropertiesHandler) workingHandler).formatContext;
                if (lineContext != null) {
                    // The line format is changed only when at least one line property was read, so
                    // an ln element with none of them leaves the shape's line and the flag
                    // untouched.
                    if (lineContext.color != null ||
                        lineContext.secondColor != null ||
                        lineContext.dashStyle != null ||
                        lineContext.patternIndex != null ||
                        lineContext.noStroke != null) {
                        AutoShape autoShape = (AutoShape) owner.precedingImporter.shape;
                        if (autoShape.getLineFormat().isConstant()) {
                            // a constant line format is replaced by a new one
                            autoShape.setLineFormat(lineContext.createLineFormat());
                        } else {
                            lineContext.applyTo(autoShape.getLineFormat());
                        }
                    
                        owner.precedingImporter.setHasLineFormatInformation(true);
                    }
                }
            } 
            else if (localName.equals("noFill")) {
                // do nothing
            } 
            else if (localName.equals("p")) {
                processParagraph(workingHandler);
            } 
            else if (localName.equals("pattFill")) {
                FillFormatContext fillFormatContext = ((PatternFillHandler) workingHandler).fillFormatContext;
                owner.precedingImporter.setGradPatternFillFormatContext(fillFormatContext);
            } 
            else if (localName.equals("solidFill")) {
                // A solid fill only records its color context on the importer; the shape itself is
                // not changed here.
                ColorContext colorContext = ((SolidColorFillHandler) workingHandler).pictureContext;
                owner.precedingImporter.setColorContext(colorContext);
            } 
            else if (localName.equals("sp3d")) {
               // simply ignored
            }
        }
    }

    /**
     * Appends one paragraph to the shape's RichText. Existing text gets a newline separator, and
     * each text run or field adds a StyleRun at its start offset pointing to a font in the book's
     * font list. Line breaks add a newline without a run. New runs go after the runs already on
     * the RichText. Does nothing when the importer has no shape.
     */
    private void processParagraph(DrawingMLTagHandler workingHandler) {
        if (owner.precedingImporter.shape == null) {
            return;
        }
        DrawingMLCTTextParagraph para = (DrawingMLCTTextParagraph) ((ParagraphHandler) workingHandler).getObject();
        // get the existed richText from the shape
        RichText richText = (RichText) owner.precedingImporter.shape.getClientTextbox();
        // A new text box starts empty with one run at offset 0 using font 0, so the runs added
        // below always follow that first run.
        if (richText == null) {
            richText = new RichText("", new StyleRun[] {
                    new StyleRun((short) 0, (short) 0)
            });
            owner.precedingImporter.shape.setClientTextbox(richText);
        }
        // set horizontal align
        if (para.pPr != null && para.pPr.algn != null) {
        	// Horizontal alignment is stored in the RichText color field. "just" and "justLow"
        	// share one value, as do "dist" and "thaiDist". An unknown keyword leaves the field
        	// unchanged, and the last paragraph that has an alignment sets the final value.
        	if (para.pPr.algn.compareTo("ctr") == 0) {
                richText.color = 16777216;
            } else if (para.pPr.algn.compareTo("dist") == 0) {
                richText.color = 536870912;
            } else if (para.pPr.algn.compareTo("just") == 0) {
                richText.color = 134217728;
            } else if (para.pPr.algn.compareTo("justLow") == 0) {
                richText.color = 134217728;
            } else if (para.pPr.algn.compareTo("l") == 0) {
                richText.color = 8388608;
            } else if (para.pPr.algn.compareTo("r") == 0) {
                richText.color = 33554432;
            } else if (para.pPr.algn.compareTo("thaiDist") == 0) {
                richText.color = 536870912;
            }
        }
        Worksheet sheet = owner.precedingImporter.getSheet();
        // The book's numberFormats list serves here as the FontFormatList in which run fonts are
        // registered.
        FontFormatList fontFormats = sheet.getBook().numberFormats;

        String lastTag = null;
		String secondTag = null;
		boolean isTitle = false;
		boolean isAxisTitle = false;
		int secondLastTagLen;
		// trace holds the names of open elements, and the entries four and five from the top
		// classify this paragraph. For a trace ending "chart", "title", a, b, c it is a chart
		// title. If the fifth entry is longer than four characters and ends in "Ax", such as
		// "valAx", and the fourth is "title", it is an axis title. With fewer than five entries it
		// is neither.
		if (owner.precedingImporter.trace.size()<5) {
			// DO NOTHING
		} else {
			lastTag = (String)owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace.size()-4);
			secondTag = (String)owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace.size()-5);
			
		}
		if (lastTag != null && lastTag.equals("title") && secondTag != null && secondTag.equals("chart")) {
			isTitle = true;	
		} else if (lastTag != null && lastTag.equals("title") && secondTag != null && (secondLastTagLen =secondTag.length())>4
				&& (secondTag.substring(secondLastTagLen-2)).equals("Ax")) {
			isAxisTitle = true;
		}
        
        StringBuffer sb = new StringBuffer();
        List styleRunList = new ArrayList(4);

        // keep paragraph's default character properties
        FontFormat defFont = (FontFormat) sheet.getBook().numberFormats.get(owner.precedingImporter.chartDoc.mainAxes.getStyleIndex());
        defFont = owner.precedingImporter.applyDefaultStyleFontColorToCellFont(defFont);
        // Paragraph default run properties add a run at the start of this paragraph.
        if (para.pPr != null && para.pPr.defRPr != null) {
            FontFormat font = XlsxReadUtil.getFontFromTextProperties(sheet.getBook(), owner.precedingImporter.chartDoc.owner, 
            		para.pPr.defRPr, owner.schemeColorGetter, defFont, isTitle, isAxisTitle);
            int fontNo = fontFormats.addUnique(font);
            // The run for the paragraph defaults starts where this paragraph's text will begin,
            // after the old text and its newline separator: with existing text "Sales" (length 5)
            // it starts at 6, and with no text at 0.
            int paraStart = (richText.text != null && richText.text.length() > 0) ? richText.text.length() + 1 : 0;
            styleRunList.add(new StyleRun((short) paraStart, (short) fontNo));
        }

        Iterator itr = para._EG_TextRuns.iterator();
        // keep the existing text
        if (richText.text != null && richText.text.length() > 0) {
            // Existing text is kept and ended with a newline so this paragraph starts on a new
            // line.
            sb.append(richText.text + "\n");
        }
        FontFormat font;
        while (itr.hasNext()) {
        	DrawingMLEGTextRun e = (DrawingMLEGTextRun) itr.next();
            Object content = e.object;
            DrawingMLCTTextCharacterProperties charProps;
            String text = null;
            // A line break adds a newline but no style run, so the newline keeps the font of the
            // run before it; content that is neither a text run nor a field is skipped entirely.
            if (content instanceof DrawingMLCTTextLineBreak) {
                sb.append("\n");
                continue;
            } else if (!(content instanceof DrawingMLCTRegularTextRun) && !(content instanceof DrawingMLCTTextField)) {
                continue;
            }
           
            if (content instanceof DrawingMLCTRegularTextRun) {
                charProps = ((DrawingMLCTRegularTextRun) content).rPr;
                text = ((DrawingMLCTRegularTextRun) content).t;
            } else { // instanceof DrawingMLCTTextField
                charProps = ((DrawingMLCTTextField) content).rPr;
                text = ((DrawingMLCTTextField) content).t;
            }

            // Runs with their own properties resolve their font through XlsxReadUtil, using
            // defFont and the title flags as fallbacks.
            if (charProps != null) {
                font = XlsxReadUtil.getFontFromTextProperties(
                		sheet.getBook(), 
                		owner.precedingImporter.chartDoc.owner, 
                		charProps, 
                		owner.schemeColorGetter, 
                		defFont, 
                		isTitle, 
                		isAxisTitle);
            } else {
            	float fontSize;
            	boolean isBold;
            	// Without run properties the default font is copied, except that chart titles are
            	// forced to 18 point bold and axis titles to 10 point bold.
            	if (isTitle) {
            		fontSize = 18.0F;
            		isBold = true;
            	} else if (isAxisTitle) {
            		fontSize = 10.0F;
            		isBold = true;
            	} else {
            		fontSize = defFont.fontSize;
            		isBold = defFont.isBold();
            	}

                font = new FontFormat(defFont.fontName, fontSize, 
                		defFont.colorIndex, isBold, defFont.isItalic(), 
                		defFont.getUnderline(), 
                		defFont.isStrikethrough(), 
                		(byte)0,
                		defFont.getUnderline());
            }
            int fontNo = fontFormats.addUnique(font);
            // Each run begins at the buffer length before its text is appended, and the offset and
            // font number are narrowed to short. After "Sales\n" a run for "Q1" starts at 6 and
            // the text becomes "Sales\nQ1".
            StyleRun styleRun = new StyleRun((short) sb.length(), 
            									(short) fontNo);
            styleRunList.add(styleRun);
            sb.append(text);
        }
        // build result
        if (sb.length() > 0) {
            // The whole buffer, including earlier paragraphs, replaces richText.text, so the text
            // is rebuilt rather than appended to.
            richText.text = sb.toString();
        } else {
            richText.text = "";
        }
        if (styleRunList.size() > 0) {
            StyleRun[] runs = null;

            // With no runs yet, the new list becomes the run array. Otherwise the old runs are
            // copied first and the new ones follow, which keeps the runs ordered by start offset
            // because a new paragraph always starts after the old text.
            if (richText.runs == null || richText.runs.length == 0) {
                runs = new StyleRun[styleRunList.size()];
                for (int i = 0; i < styleRunList.size(); i++) {
                    runs[i] = (StyleRun) styleRunList.get(i);
                }
            } else {
            	StyleRun[] oldRuns = richText.runs;
                runs = new StyleRun[styleRunList.size() +
                						oldRuns.length];
                // existing run array
                int i = 0;
                for (i = 0; i < oldRuns.length; i++) {
                    runs[i] = oldRuns[i];
                }
                // new run array
                int j =0;
                while (j< styleRunList.size()) {
                    runs[i++] = (StyleRun) styleRunList.get(j++);
                }
            }
            richText.runs = runs;
        }
    }
}
