/*
 * Models a free-text annotation whose text style (font, color, size, leading) comes from the /DA
 * string, its alignment from /Q and its inner content rectangle from /RD; applyDefaults fills
 * whatever is still unset. Text layout, fonts and caret geometry come from the helper cast to
 * TextContent. writeTo adds /DA, /BS, /Q, /DS and /Rotate after the superclass entries. Fonts in
 * state 2 that are marked generated need object references: getObjectRefCount says how many,
 * setObjectRefs hands them out, and setModified(false) clears the generated mark. hitTestIndex and
 * getCharRect convert between points and caret indices, with two indices per character box.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.TextRun;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class FreeTextAnnotation extends MarkupAnnotation
{
    public boolean editing;
    RgbColor textColor;
    String fontName;
    public float fontSize;
    private int leading;
    int alignment;
    private RgbColor textColorBackup;
    private XYRect contentRect;

    /**
     * Parses /DA through TextStyle. Each part missing from that string keeps its field at zero or
     * null until applyDefaults fills it. If reading, converting or normalizing /RD throws, the
     * content rectangle becomes the bounds inset by twice the border offset.
     */
    protected FreeTextAnnotation(int pdfOid, PDFDict dict, PdfRef ref, int screenWidth, int screenHeight, AnnotationManager context)
    {
        super(pdfOid, dict, ref, screenWidth, screenHeight, context);
        Object value = dict.lookup("/DA");
        if (value instanceof PDFString)
        {
            String s = ((PDFString) value).value;
            TextStyle style = new TextStyle();
            style.parse(s);
            if (style.fontName != null)
            {
                fontName = style.fontName;
            }
            if (style.color != null)
            {
                textColor = style.color;
                textColorBackup = textColor;
            }
            if (style.fontSize != null)
            {
                fontSize = style.fontSize;
            }
            if (style.leading != null)
            {
                leading = style.leading;
            }
        }
        value = dict.lookup("/DS");
        value = dict.lookup("/Q");
        if (value instanceof Integer)
        {
            alignment = (Integer) value;
        }
        try
        {
            contentRect = readRect(dict, "/RD");
            contentRect = toDeviceRect(contentRect);
            contentRect = normalizeRect(contentRect);
        }
        catch (Exception ex)
        {
            contentRect = insetBounds();
        }

        // Defaults are applied after parsing, so only values the dictionary lacked receive them.
        applyDefaults();
        ((TextContent) helper).getShapeKind();
    }

    /**
     * Builds an annotation from user input rather than from a dictionary; the subtype is fixed at
     * 3, which matches mapSubtype.
     */
    protected FreeTextAnnotation(int pdfOid, String pdfName, Vector bounds, int colour, int interiorColour, String content, int flags, int textColour, float fontSize, float strokeWidth, AnnotationManager context)
    {
        super(pdfOid, pdfName, bounds, colour, interiorColour, content, flags, strokeWidth, context);
        subtype = 3;
        contentRect = insetBounds();
        applyDefaults();
        textColor = new RgbColor(textColour);
        textColorBackup = textColor;
        this.fontSize = fontSize;
        ((TextContent) helper).getShapeKind();
        XYRect newBounds = super.getBounds();
        // The box must fit one line plus four border offsets in each direction. For example, line
        // height 14 and offset 2 give a minimum of 22 for both width and height.
        int minSize = ((TextContent) helper).getDefaultFont().getLineHeight(0) + getBorderOffset() * 4;
        newBounds.width = Math.max(newBounds.width, minSize);
        newBounds.height = Math.max(newBounds.height, minSize);
        setBounds(newBounds);
    }

    @Override
    public final void setModified(boolean modified)
    {
        // Passing false clears the generated mark on state-2 fonts, so getObjectRefCount stops
        // counting them until setObjectRefs(null) marks them again.
        if (!modified)
        {
            final ArrayList<PdfFont2> cs = ((TextContent) helper).getFonts();
            for (int i = cs.size()-1; i>=0; --i)
            {
                PdfFont2 f = cs.get(i);
                if (f.getState() == 2)
                {
                    f.setGenerated(false);
                }
            }
        }
        super.setModified(modified);
    }

    /**
     * Falls back to a white background, black text and 12-point Helvetica. A font size of 0 counts
     * as unset.
     */
    private void applyDefaults()
    {
        if (color == null)
        {
            color = new RgbColor(0xFFFFFF);
        }
        if (textColor == null)
        {
            textColor = new RgbColor(0x000000);
        }
        if (textColorBackup == null)
        {
            textColorBackup = textColor;
        }
        if (alignment == 0)
        {
            alignment = 0;
        }
        if (fontSize == 0)
        {
            fontSize = 12.0f;
        }
        if (fontName == null)
        {
            fontName = "Helvetica";
        }
    }

    @Override
    protected final void writeTo(DataOutputStream stream) throws IOException
    {
        super.writeTo(stream);
        stream.writeBytes("/DA");
        // Builds the /DA string from the fill color operator, an optional TL leading, then the
        // helper font's name and the size with two decimals. For example, a stored leading of 1450
        // is written as 14.5 TL.
        StringBuffer buf = new StringBuffer();
        buf.append(PdfUtils.fillColorOperator(textColor, false));
        if (leading != 0)
        {
            buf.append(' ').append(leading / 100.0f).append(" TL");
        }
        buf.append(" /").append(((TextContent) helper).font.getFontName()).append(' ').append(PdfUtils.formatFloat(fontSize, 2)).append(" Tf");
        writer.writeString(buf.toString(), stream);
        // /BS is written only when the width differs from 1.0, and /Q only when the alignment is
        // nonzero.
        if (borderWidth != 1.0f)
        {
            stream.writeBytes("/BS<<");
            stream.writeBytes("/W ");
            stream.writeBytes(PdfUtils.formatFloat(borderWidth, 3));
            stream.writeBytes(">>");
        }
        if (alignment != 0)
        {
            stream.writeBytes("/Q ");
            stream.writeBytes(Integer.toString(alignment));
        }
        stream.writeBytes("/DS");
        // colour as upper-case RRGGBB
        RgbColor c = textColor;
        StringBuffer hex = new StringBuffer();
        // A channel below 16 gets a leading zero so it always takes two digits. For example, red
        // 10, green 200 and blue 5 give 0AC805.
        if (c.red < 16)
        {
            hex.append('0');
        }
        hex.append(Integer.toHexString(c.red).toUpperCase());
        if (c.green < 16)
        {
            hex.append('0');
        }
        hex.append(Integer.toHexString(c.green).toUpperCase());
        if (c.blue < 16)
        {
            hex.append('0');
        }
        hex.append(Integer.toHexString(c.blue).toUpperCase());
        // Alignment 1 maps to center and 2 to right; any other value maps to left. A result looks
        // like "font: <display name> 12.0pt; text-align:center; color:#0AC805".
        writer.writeString("font: " + ((TextContent) helper).font.getDisplayName() + ' ' + fontSize + "pt" + "; text-align:" +
                ((alignment == 1) ? "center" : ((alignment == 2) ?
                        "right" : "left")) + "; color:#" + hex.toString(), stream);

        if (rotation != 0)
        {
            stream.writeBytes("/Rotate ");
            stream.writeBytes(Integer.toString(rotation));
        }
    }

    @Override
    protected final int parseIntent(String type)
    {
        // A null type gives 0, and an unrecognized type gives 1. Only the typewriter name is
        // matched ignoring case.
        if (type == null)return 0;
        if (type.equals("/FreeText"))return 1;
        if (type.equals("/FreeTextCallout"))return 2;
        if (type.equalsIgnoreCase("/FreeTextTypeWriter"))return 3;
        return 1;
    }

    @Override
    public final RgbColor getForegroundColor()
    {
        return textColor;
    }

    @Override
    public final RgbColor getBackgroundColor()
    {
        return color;
    }

    @Override
    protected final String getProcSet()
    {
        // Empty contents give just /ProcSet[/PDF]. Otherwise /Text is added along with a /Font
        // dictionary that maps each font's display name to its first reference. contents must not
        // be null here.
        StringBuffer buf = new StringBuffer();
        buf.append("/ProcSet[/PDF");
        if (contents.length() == 0)
        {
            buf.append(']');
        }
        else
        {
            buf.append("/Text]");
            buf.append("/Font<<");

            final ArrayList<PdfFont2> cs = ((TextContent) helper).getFonts();
            for (int i = 0, N = cs.size(); i < N; ++i)
            {
                PdfFont2 f = cs.get(i);
                buf.append('/').append(f.getDisplayName()).append(' ').append(f.getFirstRef().toString());
            }
            buf.append(">>");
        }
        return buf.toString();
    }

    @Override
    protected final int getSubtypeFlags(int annoIntent)
    {
        // The result depends on the intent field, not on the argument.
        if (intent == 3)
            return 8;
        else if (intent == 2)
            return 9;
        else
            return 7;
    }

    @Override
    protected final int mapSubtype(int annoSubtype)
    {
        return 3;
    }

    @Override
    public final Vector getAppearance(XYRect dimensions, int index, boolean forPrint)
    {
        return helper.getAppearance(dimensions, index, forPrint);
    }

    @Override
    public final void setBorderWidth(float width)
    {
        // invalidate forces the appearance to be rebuilt; setModified(true) also goes through the
        // font handling in setModified.
        borderWidth = width;
        invalidate();
        setModified(true);
    }

    @Override
    public final boolean isSelectable()
    {
        return intent != 3 && intent != 2;
    }

    @Override
    public final void setBorderState(int s)
    {
        // Forwards to the superclass's setState, because this class overrides setState to mean
        // text color.
        super.setState(s);
    }

    @Override
    protected final String getSubtypeName()
    {
        return "FreeText";
    }

    @Override
    public final void prepareRenderObject(RenderObject ro)
    {
        super.prepareRenderObject(ro);
        if (ro instanceof TextRun)
        {
            TextRun tr = (TextRun) ro;
            PdfFont2.fromRenderFont(tr.style3, ((TextContent) helper).annotation.manager.document);
        }

    }

    @Override
    public final void setState(int s)
    {
        // s is read as ARGB, and its alpha byte becomes a percentage. For example, alpha 128 gives
        // 128*100/255 = 50 under integer division.
        textColor = new RgbColor(s);
        textColorBackup = textColor;
        opacity = ((s >> 24) & 0xff)*100/255;
        invalidate();
        setModified(true);
    }

    public final void setFontSize(float size)
    {
        this.fontSize = size;
        ((TextContent) helper).setFontSize(size);
        invalidate();
        // Marks the change through bit 2 of changeFlags and the manager's flag directly, rather
        // than through setModified.
        changeFlags |= 2;
        manager.modified = true;
    }

    @Override
    protected final String getContent()
    {
        AnnotationStream content = helper;
        getVisibleBounds();
        // The helper's bytes are decoded with the platform default charset.
        byte[] bytes = content.toByteArray();
        return new String(bytes);
    }

    @Override
    protected final void contentChanged()
    {
        invalidate();
    }

    @Override
    public final ArrayList getFonts()
    {
        return ((TextContent) helper).getFonts();
    }

    @Override
    public final int getObjectRefCount()
    {
        // Sums getFlags over state-2 fonts marked generated. For example, two such fonts with
        // flags 2 and 3 need 5 references.
        int count = 0;
        final ArrayList<PdfFont2> cs = ((TextContent) helper).getFonts();
        for (int i = cs.size()-1; i>=0; --i)
        {
            PdfFont2 f = cs.get(i);
            if (f.getState() == 2 && f.isGenerated())
            {
                count += f.getFlags();
            }
        }
        return count;
    }

    @Override
    public final void setObjectRefs(PdfRef refs[])
    {
        // Null clears the references of every state-2 font and marks each as generated. Otherwise
        // refs is used in list order, getFlags() entries per generated font, so it must be at
        // least as long as getObjectRefCount() returns.
        int count = 0;
        if (refs == null)
        {
            final ArrayList<PdfFont2> cs = ((TextContent) helper).getFonts();
            for (int i = cs.size()-1; i>=0; --i)
            {
                PdfFont2 f = cs.get(i);
                if (f.getState() == 2)
                {
                    f.clearRefs();
                    f.setGenerated(true);
                }
            }
        }
        else
        {
            final ArrayList<PdfFont2> cs = ((TextContent) helper).getFonts();
            for (int i = 0, N = cs.size(); i < N; ++i)
            {
                PdfFont2 f = cs.get(i);
                if (f.getState() == 2 && f.isGenerated())
                {
                    int fl = f.getFlags();
                    for (int j = 0; j < fl; ++j)
                    {
                        // count runs across all fonts in list order. With flags 2 and 3, the first
                        // font takes refs[0] and refs[1], and the second takes refs[2] through
                        // refs[4].
                        f.addRef(refs[count]);
                        ++count;
                    }
                }
            }
        }
    }

    public final XYRect insetBounds()
    {
        // Insets every side by twice the border offset. For example, offset 3 turns bounds
        // (10,20,100,50) into (16,26,88,38).
        XYRect bounds = super.getBounds();
        int b = getBorderOffset() * 2;
        return new XYRect(bounds.x + b, bounds.y + b, bounds.width - b * 2, bounds.height - b * 2);
    }

    public final TextContent getTextContent()
    {
        return (TextContent) helper;
    }

    public final XYRect getCharRect(int cp)
    {
        // An even cp yields a rect one unit wide at the left edge of the rect from getCaretRect;
        // an odd cp yields one at its right edge.
        XYRect r = ((TextContent) helper).getCaretRect(cp);
        return cp % 2 == 0 ? new XYRect(r.x, r.y, 1, r.height) : new XYRect(r.x + r.width, r.y, 1, r.height);
    }

    public final int getLineHeight()
    {
        return ((TextContent) helper).getDefaultFont().getLineHeight(0);
    }

    // Returns a caret index: two positions per character box (before and after).
    public final int hitTestIndex(int pdfX, int pdfY)
    {
        Vector cbs = ((TextContent) helper).getBlocks();
        // With no boxes, or with both coordinates equal to Integer.MAX_VALUE, the result is twice
        // the box count, which is the caret after the last box.
        int result = cbs.size() * 2;
        if (result > 0 && (pdfX != Integer.MAX_VALUE || pdfY != Integer.MAX_VALUE))
        {
            CharBox last = null;
            for (int i = 0; i < result/2; ++i)
            {
                CharBox cb = (CharBox) cbs.elementAt(i);
                // Boxes whose y2 is less than pdfY are passed over, and the last of them is
                // remembered for the checks below.
                if (pdfY > cb.y2)
                {
                    last = cb;
                    continue;
                }
                if (pdfY < cb.y1)
                {
                    // Before the first box the caret is 0. If the previous box ends before this
                    // one starts and the point lies before that end, the caret goes after the
                    // previous box.
                    if (last == null)return 0;
                    if (pdfY < last.y2 && last.y2 < cb.y1)return 2*(i - 1) + 1;
                }
                if (pdfX <= cb.x1)
                {
                    result = i * 2;
                    // Left of a box, the caret normally goes before it. If the previous box on the
                    // line is not a newline and is horizontally nearer, the caret goes after that
                    // box instead. For example, with last.x2=100, cb.x1=110 and pdfX=103, 3 < 7
                    // selects the previous box.
                    if (last != null && last.character != '\n')
                    {
                        if (pdfX - last.x2 < cb.x1 - pdfX && pdfY <= last.y2)
                        {
                            return 2*(i - 1) + 1;
                        }
                    }
                    return result;
                }
                if (pdfX <= cb.x2)
                {
                    result = i * 2;
                    // Inside a box, the nearer half decides the side. For example, with x1=10,
                    // x2=20 and pdfX=16, 6 > 4 gives 2i+1.
                    return pdfX - cb.x1 > cb.x2 - pdfX ? result + 1 : result;
                }
                if (cb.character == '\n')
                {
                    // Past a newline box, the caret stops before the newline, at the end of that
                    // line.
                    return 2 * i;
                }
                last = cb;
            }
        }
        return result;
    }
}
