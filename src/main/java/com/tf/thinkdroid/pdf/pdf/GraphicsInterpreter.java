/*
 * Reads content streams operator by operator. Operands pile up in a list until a keyword that
 * isn't part of an object arrives; execute then dispatches on it and the list is cleared. The
 * graphics state is a chain of UnaryNode copies linked by parent, pushed by q and by forms and
 * popped by Q. Resources form a stack that is searched innermost first for fonts, colour spaces,
 * patterns, XObjects and ExtGStates. Text keeps two matrices, the line matrix here and the text
 * matrix in state.userMatrix, and glyph advances move only the second. Forms enter run again with
 * their own lexer, so the lexer, line matrix and resource stack are saved and restored around
 * them.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the content streams of a page (and of its forms and annotation appearances): keeps the
 * graphics state (state, saved through its parent links), builds paths, sets colours, fonts and
 * text positions, and hands paths, text and images to a content renderer (out).
 */
final class GraphicsInterpreter
{
  /** The current graphics state; state.parent is the state saved by the last q. */
  UnaryNode state;
  /**
   * Receives every painting call, and its isVisible result can end reading early.
   */
  final ContentRenderer out;
  final PdfXrefTable xref;
  /** The page's base transformation, from default user space to the device. */
  final float[] baseMatrix;
  /** Set for an interpreter that runs inside another one (a Type3 glyph): it doesn't end the page. */
  boolean nested;

  private final int pageNum;
  /** The resource dictionaries in force, innermost last. */
  private final Vector<PDFDict> resources = new Vector<PDFDict>();
  /**
   * One FontResourceMap per resource dictionary, made on first use, so each font map is built only
   * once per interpreter.
   */
  private final Hashtable<PDFDict, FontResourceMap> fontMaps = new Hashtable<PDFDict, FontResourceMap>();
  /**
   * The operands read since the last operator; execute reads them by position, and they are
   * cleared after every operator.
   */
  private final Vector<Object> operands = new Vector<Object>();
  /**
   * The lexer of the stream now running; run saves and restores it, so after a form the outer
   * stream goes on with its own lexer.
   */
  private ObjectLexer lexer;
  /**
   * Start of the current text line: BT and Tm set it, and Td, TD, T* and the quote operators move
   * it; showing text moves only the text matrix.
   */
  private float[] lineMatrix = { 1, 0, 0, 1, 0, 0 };
  /**
   * The number of forms open inside each other; drawForm refuses a form beyond 21 levels.
   */
  private int formDepth;
  /** Whether the path being built is to become a clip (W or W*), and with which rule. */
  private int pendingClip;

  GraphicsInterpreter(PdfXrefTable xref, ContentRenderer out, int pageNum, PDFDict pageResources, int hDpi, int vDpi,
      PdfRect box, PdfRect cropBox, int rotate)
  {
    this.xref = xref;
    this.out = out;
    this.pageNum = pageNum;
    if (pageResources != null)
      this.resources.add(pageResources);
    // The first state is built from the resolution, page box and rotation, and sits at the bottom
    // of the parent chain.
    this.state = new UnaryNode(hDpi, vDpi, box, rotate, true);
    // A copy of the initial matrix, kept apart from the state's own array.
    this.baseMatrix = this.state.matrix.clone();
    out.setMatrix(this.state.matrix);
    out.reset(0, this.state);
  }

  /** The offset in the content stream being read, for messages. */
  final int getPos()
  {
    return this.lexer != null ? this.lexer.getPosition() : -1;
  }

  // ---- graphics state ----

  final void saveState()
  {
    // The new state is a clone whose parent is the old state; drawing goes on in the clone, so Q
    // only has to drop it.
    UnaryNode saved = this.state;
    this.state = (UnaryNode) saved.clone();
    this.state.parent = saved;
    this.out.onBeginText();
  }

  final void restoreState()
  {
    UnaryNode saved = this.state.parent;
    // A Q without a matching q finds no parent and is ignored.
    if (saved == null)
      return;
    this.state = saved;
    this.out.onEndText();
    this.out.beginSegment(this.state);
  }

  // ---- content streams ----

  /**
   * Runs a page's contents: a stream, or an array of streams that are read as one. topLevel is
   * set for a page's own contents.
   */
  final void display(Object contents, boolean topLevel)
  {
    // The streams of an array run one after another as one content; items that aren't streams are
    // skipped, and once out.isVisible() is true no further stream is started.
    if (contents instanceof PDFArray)
    {
      PDFArray array = (PDFArray) contents;
      for (int i = 0; i < array.size(); i++)
      {
        Object item = array.getItem(i);
        if (item instanceof PdfStream)
          run((PdfStream) item);
        if (this.out.isVisible())
          return;
      }
    }
    else if (contents instanceof PdfStream)
    {
      run((PdfStream) contents);
    }
    if (topLevel)
      this.out.onBeginGroup();
  }

  private void run(PdfStream stream)
  {
    ObjectLexer saved = this.lexer;
    this.lexer = new ObjectLexer(this.xref, stream);
    PdfParser parser = new PdfParser(this.xref, this.lexer, false);
    this.operands.clear();
    int count = 0;
    while (true)
    {
      // The current token is looked at before it's consumed, which tells operators and operands
      // apart without a second read.
      PdfNumber token = parser.token;
      if (token.type == ObjectLexer.EOF)
        break;
      if (token.type == ObjectLexer.KEYWORD && isOperator((String) token.value))
      {
        String op = (String) parser.nextToken();
        // An inline image goes to inlineImage, which also reads past its data.
        if (op == "BI")
          inlineImage(parser);
        else
          execute(op);
        this.operands.clear();
        // Every 64th operator (count 64, 128, …) asks out.isVisible() and stops the stream when
        // it's true, so a long stream can end early.
        if ((++count & 63) == 0 && this.out.isVisible())
          break;
      }
      else
      {
        this.operands.add(parser.nextObject());
      }
    }
    stream.close();
    this.lexer = saved;
  }

  private static boolean isOperator(String word)
  {
    // Array, dictionary and procedure delimiters and the words true, false and null belong to
    // operand objects; any other keyword is an operator.
    return word != "[" && word != "]" && word != "<<" && word != ">>" && word != "true" && word != "false"
        && word != "null" && word != "{" && word != "}";
  }

  private float num(int i)
  {
    // A missing or non-numeric operand reads as 0, so a short operand list never throws here.
    Object o = i < this.operands.size() ? this.operands.get(i) : null;
    return o instanceof Number ? ((Number) o).floatValue() : 0.0F;
  }

  private boolean hasNumbers(int n)
  {
    // Checks the last n operands, not the first n, and needs at least n operands in all.
    if (this.operands.size() < n)
      return false;
    for (int i = this.operands.size() - n; i < this.operands.size(); i++)
      if (!(this.operands.get(i) instanceof Number))
        return false;
    return true;
  }

  private Object arg(int i)
  {
    return i < this.operands.size() ? this.operands.get(i) : null;
  }

  private void execute(String op)
  {
    UnaryNode s = this.state;
    // Operators not listed fall to the default and change nothing; each case reads only the
    // operands it expects.
    switch (op)
    {
    // graphics state
    case "q": saveState(); break;
    case "Q": restoreState(); break;
    case "cm":
      // cm with fewer than six numbers is ignored; a valid cm tells the renderer through
      // beginSegment.
      if (hasNumbers(6))
      {
        s.concatMatrix(num(0), num(1), num(2), num(3), num(4), num(5));
        this.out.beginSegment(s);
      }
      break;
    // Widths, dash lengths and the dash phase are passed scaled by 100, so 0.5 w hands over 50.
    case "w": s.setMiterLimit(num(0) * 100.0F); break;
    case "J": s.lineCap = (int) num(0); break;
    case "j": s.lineJoin = (int) num(0); break;
    case "M": s.flatness = num(0); break;
    case "d":
      if (arg(0) instanceof PDFArray)
      {
        PDFArray a = (PDFArray) arg(0);
        // An empty array gives a null dash, and non-numeric entries count as 0; [3 2] 1 d gives
        // {300, 200} with phase 100.
        float[] dash = a.size() > 0 ? new float[a.size()] : null;
        for (int i = 0; dash != null && i < dash.length; i++)
        {
          Object v = a.getItem(i);
          dash[i] = v instanceof Number ? ((Number) v).floatValue() * 100.0F : 0.0F;
        }
        s.setDash(dash, num(1) * 100.0F);
      }
      break;
    case "ri": case "i": break;
    case "gs": setExtGState(arg(0)); break;

    // paths
    case "m": if (hasNumbers(2)) s.moveTo(num(0), num(1)); break;
    case "l": if (hasNumbers(2)) s.lineTo(num(0), num(1)); break;
    case "c": if (hasNumbers(6)) s.curveTo(num(0), num(1), num(2), num(3), num(4), num(5)); break;
    case "v":
      // v takes the current point as its first control point; y below uses its end point as the
      // second one.
      if (hasNumbers(4))
        s.curveTo(s.getCurrentX(), s.getCurrentY(), num(0), num(1), num(2), num(3));
      break;
    case "y": if (hasNumbers(4)) s.curveTo(num(0), num(1), num(2), num(3), num(2), num(3)); break;
    case "h": s.closePath(); break;
    case "re":
      // The rectangle becomes a closed four-corner subpath, so 10 20 30 40 re visits (10,20),
      // (40,20), (40,60) and (10,60).
      if (hasNumbers(4))
      {
        float x = num(0), y = num(1), w = num(2), h = num(3);
        s.moveTo(x, y);
        s.lineTo(x + w, y);
        s.lineTo(x + w, y + h);
        s.lineTo(x, y + h);
        s.closePath();
      }
      break;

    // painting
    case "S": paint(false, true, false); break;
    case "s": s.closePath(); paint(false, true, false); break;
    case "f": case "F": paint(true, false, false); break;
    case "f*": paint(true, false, true); break;
    case "B": paint(true, true, false); break;
    case "B*": paint(true, true, true); break;
    case "b": s.closePath(); paint(true, true, false); break;
    case "b*": s.closePath(); paint(true, true, true); break;
    // n paints nothing but, like the painting operators, applies a pending clip and clears the
    // path.
    case "n": paint(false, false, false); break;
    // W only marks the clip; paint applies the mark once the path is painted and then clears it.
    case "W": this.pendingClip = 1; break;
    case "W*": this.pendingClip = 2; break;
    // Shading fills are not drawn.
    case "sh": break;

    // colour
    case "CS": setColorSpace(false, lookupColorSpace(arg(0))); break;
    case "cs": setColorSpace(true, lookupColorSpace(arg(0))); break;
    case "SC": case "SCN": setColor(false); break;
    case "sc": case "scn": setColor(true); break;
    // The device space is set before the colour, so setColor reads the components in that space;
    // setting the space first resets the colour to the space's default.
    case "G": setColorSpace(false, new DeviceGrayColorSpace()); setColor(false); break;
    case "g": setColorSpace(true, new DeviceGrayColorSpace()); setColor(true); break;
    case "RG": setColorSpace(false, new RgbColorSpace()); setColor(false); break;
    case "rg": setColorSpace(true, new RgbColorSpace()); setColor(true); break;
    case "K": setColorSpace(false, new CmykColorSpace()); setColor(false); break;
    case "k": setColorSpace(true, new CmykColorSpace()); setColor(true); break;

    // text
    case "BT":
      // BT resets both text matrices to the identity; the state gets a copy, so advances don't
      // move the line start.
      this.lineMatrix = new float[] { 1, 0, 0, 1, 0, 0 };
      setTextMatrix(this.lineMatrix.clone());
      break;
    case "ET": this.out.onEndSubpath(); break;
    // Each text state change is stored in the state and then reported to the renderer together
    // with the state.
    case "Tc": s.charSpacing = num(0); this.out.onBeginImage(s); break;
    case "Tw": s.wordSpacing = num(0); this.out.onEndSubpath(s); break;
    // Tz takes a percentage: 100 becomes 1.0 and 50 becomes 0.5.
    case "Tz": s.horizontalScale = num(0) / 100.0F; this.out.onEndImage(s); break;
    case "TL": s.setLeading(num(0)); break;
    // The font size is kept in state.lineWidth, which showString and showArray read as the text
    // size.
    case "Tf": setFont(arg(0), num(1)); break;
    case "Tr": s.renderMode = (int) num(0); this.out.onBeginSubpath(s); break;
    case "Ts": s.textRise = num(0); this.out.onPaintPath(s); break;
    case "Td": moveText(num(0), num(1)); break;
    // TD sets the leading from the negated vertical offset, so 0 -14 TD gives a leading of 14 for
    // later T* operators.
    case "TD": s.setLeading(-num(1)); moveText(num(0), num(1)); break;
    case "Tm":
      if (hasNumbers(6))
      {
        this.lineMatrix = new float[] { num(0), num(1), num(2), num(3), num(4), num(5) };
        setTextMatrix(this.lineMatrix.clone());
      }
      break;
    case "T*": moveText(0, -s.leading); break;
    // Tj, ', " and TJ ignore a string operand of the wrong type instead of failing.
    case "Tj": if (arg(0) instanceof PDFString) showString(((PDFString) arg(0)).value); break;
    case "'":
      moveText(0, -s.leading);
      if (arg(0) instanceof PDFString)
        showString(((PDFString) arg(0)).value);
      break;
    // The " operator takes word spacing, character spacing and the string, in that order, and
    // moves to the next line before showing.
    case "\"":
      s.wordSpacing = num(0);
      s.charSpacing = num(1);
      moveText(0, -s.leading);
      if (arg(2) instanceof PDFString)
        showString(((PDFString) arg(2)).value);
      break;
    case "TJ": if (arg(0) instanceof PDFArray) showArray((PDFArray) arg(0)); break;

    // objects
    case "Do": doXObject(arg(0)); break;

    default:
      // marked content, compatibility sections and Type3 glyph metrics need no action
      break;
    }
  }

  // ---- painting ----

  private void paint(boolean fill, boolean stroke, boolean evenOdd)
  {
    UnaryNode s = this.state;
    // A path without segments paints nothing, but the pending clip and the path are still cleared
    // below.
    if (s.hasSegments())
    {
      // The renderer call depends on fill, stroke and rule: both give eoFillStroke or fillStroke,
      // fill alone gives endSegment (even-odd) or setClipping (nonzero), and stroke alone gives
      // onSetColor.
      if (fill && stroke)
      {
        if (evenOdd)
          this.out.eoFillStroke(s, false);
        else
          this.out.fillStroke(s, false);
      }
      else if (fill)
      {
        if (evenOdd)
          this.out.endSegment(s, false);
        else
          this.out.setClipping(s, false);
      }
      else if (stroke)
      {
        this.out.onSetColor(s);
      }
      // The clip is applied after painting, so one path both draws and clips, with the rule chosen
      // by W or W*.
      if (this.pendingClip == 1)
        this.out.clipNonZero(s);
      else if (this.pendingClip == 2)
        this.out.clipEvenOdd(s);
    }
    this.pendingClip = 0;
    s.resetPath();
  }

  // ---- colour ----

  private ColorSpace lookupColorSpace(Object name)
  {
    if (name instanceof String)
    {
      Object def = lookupResource("/ColorSpace", (String) name);
      // A name found under the /ColorSpace resources is built from its definition; otherwise the
      // name itself is tried, as for device space names, and anything unknown becomes DeviceGray.
      ColorSpace cs = ColorSpace.create(def != null ? def : name);
      if (cs != null)
        return cs;
    }
    return new DeviceGrayColorSpace();
  }

  private void setColorSpace(boolean fill, ColorSpace cs)
  {
    // Choosing a space sets the current colour to that space's default and drops any pattern on
    // the same side.
    FixedPointVector color = cs.getDefaults();
    if (fill)
    {
      this.state.setFillRasterizer(cs);
      this.state.appendPath(color);
      this.state.fillPattern = null;
    }
    else
    {
      this.state.setStrokeRasterizer(cs);
      this.state.appendWorkPath(color);
      this.state.strokePattern = null;
    }
  }

  private void setColor(boolean fill)
  {
    ColorSpace cs = fill ? this.state.getFillRasterizer() : this.state.getStrokeRasterizer();
    FixedPointVector color = new FixedPointVector();
    int n = 0;
    // Numeric operands become fixed-point components, at most 32 of them; a name operand instead
    // sets the fill or stroke pattern from the /Pattern resources.
    for (int i = 0; i < this.operands.size() && n < 32; i++)
    {
      Object o = this.operands.get(i);
      if (o instanceof Number)
        color.values[n++] = FixedPointVector.toFixed(((Number) o).doubleValue());
      else if (o instanceof String)
      {
        Object pattern = lookupResource("/Pattern", (String) o);
        if (fill)
          this.state.fillPattern = pattern;
        else
          this.state.strokePattern = pattern;
      }
    }
    // With no numbers, as in /P1 scn, the colour stays as it was and only the pattern changes,
    // unless the space has no components.
    if (n == 0 && cs.getComponentCount() > 0)
      return;
    if (fill)
      this.state.appendPath(color);
    else
      this.state.appendWorkPath(color);
  }

  private void setExtGState(Object name)
  {
    if (!(name instanceof String))
      return;
    Object obj = lookupResource("/ExtGState", (String) name);
    if (!(obj instanceof PDFDict))
      return;
    // Each key takes effect only when it is present and of the right type; any other key leaves
    // the state as it was.
    PDFDict gs = (PDFDict) obj;
    UnaryNode s = this.state;
    Object v = gs.lookup("/LW");
    if (v instanceof Number)
      s.setMiterLimit(((Number) v).floatValue() * 100.0F);
    v = gs.lookup("/LC");
    if (v instanceof Integer)
      s.lineCap = ((Integer) v).intValue();
    v = gs.lookup("/LJ");
    if (v instanceof Integer)
      s.lineJoin = ((Integer) v).intValue();
    v = gs.lookup("/ca");
    if (v instanceof Number)
      s.fillAlpha = ((Number) v).doubleValue();
    v = gs.lookup("/CA");
    if (v instanceof Number)
      s.strokeAlpha = ((Number) v).doubleValue();
    v = gs.lookup("/BM");
    if (v != null)
    {
      Integer mode = s.blendModeOf(v);
      if (mode != null)
        s.blendMode = mode.intValue();
    }
    v = gs.lookup("/op");
    if (v instanceof Boolean)
    {
      s.fillOverprint = ((Boolean) v).booleanValue();
      this.out.onBeginGroup(s);
    }
    v = gs.lookup("/OP");
    if (v instanceof Boolean)
    {
      s.strokeOverprint = ((Boolean) v).booleanValue();
      // With /OP but no /op, fill overprint follows stroke overprint.
      if (gs.lookup("/op") == null)
        s.fillOverprint = s.strokeOverprint;
      this.out.onEndGroup(s);
    }
    v = gs.lookup("/Font");
    // /Font must be a two-entry array of a font dictionary and a size; the font is created anew
    // each time, tagged "/GS", and not kept in fontMaps.
    if (v instanceof PDFArray && ((PDFArray) v).size() == 2)
    {
      Object fontRef = ((PDFArray) v).getRawItem(0);
      Object fontDict = ((PDFArray) v).getItem(0);
      Object size = ((PDFArray) v).getItem(1);
      if (fontDict instanceof PDFDict && size instanceof Number)
      {
        Font font = Font.create(this.xref, "/GS", fontRef instanceof PdfRef ? (PdfRef) fontRef : null, (PDFDict) fontDict);
        if (font != null)
        {
          s.pattern = font;
          s.lineWidth = ((Number) size).floatValue();
          this.out.onBeginText(s);
        }
      }
    }
  }

  // ---- text ----

  private void setTextMatrix(float[] m)
  {
    this.state.setMatrix(m[0], m[1], m[2], m[3], m[4], m[5]);
    // Every new text matrix also resets the device location to the origin and tells the renderer.
    this.state.setDeviceLocation(0.0F, 0.0F);
    this.out.onEndText(this.state);
  }

  /** Td: the next line starts at (tx, ty) in the current line's space. */
  private void moveText(float tx, float ty)
  {
    float[] l = this.lineMatrix;
    // Td translates in the line's own space: with line matrix [1 0 0 1 72 700], 0 -14 Td moves the
    // origin to (72, 686).
    l[4] = tx * l[0] + ty * l[2] + l[4];
    l[5] = tx * l[1] + ty * l[3] + l[5];
    // The line matrix changes in place, and the state gets a copy of it.
    setTextMatrix(l.clone());
  }

  private void setFont(Object name, float size)
  {
    // The size is stored even when the font name can't be resolved; in that case the previous font
    // stays.
    this.state.lineWidth = size;
    if (!(name instanceof String))
      return;
    Font font = findFont((String) name);
    if (font == null)
    {
      PdfLog.log(getPos(), "Unknown font tag '" + name + "'");
      return;
    }
    this.state.pattern = font;
    this.out.onBeginText(this.state);
  }

  private Font findFont(String name)
  {
    // Resources are searched from the innermost outwards, and a resource dictionary without a
    // /Font dictionary is skipped.
    for (int i = this.resources.size() - 1; i >= 0; i--)
    {
      PDFDict res = this.resources.get(i);
      Object fontsObj = res.lookup("/Font");
      if (!(fontsObj instanceof PDFDict))
        continue;
      FontResourceMap map = this.fontMaps.get(res);
      if (map == null)
      {
        Object raw = res.get("/Font");
        // The raw /Font entry gives the reference when the font dictionary is indirect.
        map = new FontResourceMap(this.xref, raw instanceof PdfRef ? (PdfRef) raw : null, (PDFDict) fontsObj, this.out, 0, 0);
        this.fontMaps.put(res, map);
      }
      Font font = map.getFont(name);
      if (font != null)
        return font;
    }
    return null;
  }

  private void showArray(PDFArray array)
  {
    for (int i = 0; i < array.size(); i++)
    {
      Object item = array.getItem(i);
      if (item instanceof PDFString)
        showString(((PDFString) item).value);
      else if (item instanceof Number)
        advanceText(-((Number) item).floatValue() / 1000.0F * this.state.lineWidth * this.state.horizontalScale);
    }
  }

  /** Moves the text matrix along the baseline by tx text space units. */
  private void advanceText(float tx)
  {
    float[] m = this.state.userMatrix;
    // Only the translation changes: tx is carried along the text x axis, adding tx*a to e and tx*b
    // to f.
    this.state.setMatrix(m[0], m[1], m[2], m[3], tx * m[0] + m[4], tx * m[1] + m[5]);
    this.state.setDeviceLocation(0.0F, 0.0F);
  }

  private void showString(String text)
  {
    UnaryNode s = this.state;
    Font font = s.pattern;
    if (font == null)
    {
      PdfLog.log(getPos(), "No font in show");
      return;
    }
    GlyphInfo glyph = new GlyphInfo();
    int offset = 0;
    while (offset < text.length())
    {
      font.decodeChar(glyph, text, offset, text.length() - offset);
      // A length of zero or less is forced to 1, so the loop always moves forward.
      if (glyph.length <= 0)
        glyph.length = 1;
      // The advance is width/1000 times the size plus character spacing, with word spacing only
      // for a one-byte code 32, all times the horizontal scale; width 500, size 10, Tc 1 and scale
      // 1 give 6.
      float w = glyph.width / 1000.0F * s.lineWidth + s.charSpacing;
      if (glyph.length == 1 && glyph.code == 32)
        w += s.wordSpacing;
      w *= s.horizontalScale;
      float[] m = s.userMatrix;
      // the glyph's origin and advance in user space
      float x = s.textRise * m[2] + m[4];
      float y = s.textRise * m[3] + m[5];
      float dx = w * m[0];
      float dy = w * m[1];
      // a code that maps to several characters (a ligature such as "ff") shows each of them,
      // sharing the glyph's advance
      int n = Math.max(glyph.unicodeCount, 1);
      for (int k = 0; k < n; k++)
      {
        // Without Unicode values, the code itself is passed as the character.
        char unicode = glyph.unicodeCount > 0 ? (char) glyph.unicode[k] : (char) glyph.code;
        // Render modes 3 and 7 draw nothing, but the text still advances.
        if (s.renderMode != 3 && s.renderMode != 7)
          this.out.showGlyph(s, x + dx * k / n, y + dy * k / n, dx / n, dy / n, 0.0F, 0.0F, (char) glyph.code, unicode);
      }
      advanceText(w);
      offset += glyph.length;
    }
    // The renderer is told the run is over only after the whole string.
    this.out.finishTextRun(s);
  }

  // ---- XObjects and forms ----

  private Object lookupResource(String category, String name)
  {
    // The innermost resource dictionary wins, and the first non-null entry found is returned.
    for (int i = this.resources.size() - 1; i >= 0; i--)
    {
      Object dict = this.resources.get(i).lookup(category);
      if (dict instanceof PDFDict)
      {
        Object value = ((PDFDict) dict).lookup(name);
        if (value != null)
          return value;
      }
    }
    return null;
  }

  private void doXObject(Object name)
  {
    if (!(name instanceof String))
      return;
    Object obj = lookupResource("/XObject", (String) name);
    if (!(obj instanceof PdfStream))
      return;
    PdfStream stream = (PdfStream) obj;
    PDFDict dict = stream.getDictionary();
    Object subtype = dict.lookup("/Subtype");
    // Form and Image XObjects are drawn; other subtypes are ignored.
    if (subtype == "/Form")
    {
      // A form without /Matrix gets the identity; without a usable /BBox it isn't clipped.
      float[] matrix = readNumbers(dict.lookup("/Matrix"), 6, new float[] { 1, 0, 0, 1, 0, 0 });
      float[] bbox = readNumbers(dict.lookup("/BBox"), 4, null);
      Object res = dict.lookup("/Resources");
      drawForm(stream, res instanceof PDFDict ? (PDFDict) res : null, matrix, bbox, false, false, null, false, false,
          false, null, null);
    }
    else if (subtype == "/Image")
    {
      Object raw = null;
      // The unresolved entry is looked up again so that the renderer gets the image's reference as
      // well as its stream.
      for (int i = this.resources.size() - 1; i >= 0 && raw == null; i--)
      {
        Object xobjects = this.resources.get(i).lookup("/XObject");
        if (xobjects instanceof PDFDict)
          raw = ((PDFDict) xobjects).get((String) name);
      }
      drawImage(raw, stream, dict);
    }
  }

  private static float[] readNumbers(Object obj, int n, float[] fallback)
  {
    // No array, or fewer than n items, gives the fallback; non-numeric items read as 0.
    if (!(obj instanceof PDFArray) || ((PDFArray) obj).size() < n)
      return fallback;
    float[] values = new float[n];
    for (int i = 0; i < n; i++)
    {
      Object v = ((PDFArray) obj).getItem(i);
      values[i] = v instanceof Number ? ((Number) v).floatValue() : 0.0F;
    }
    return values;
  }

  /**
   * Runs a form XObject (or an annotation appearance) with its own resources, transformed by
   * matrix and clipped to bbox. The boolean and object arguments describe transparency groups
   * and soft masks, which are drawn as plain forms.
   */
  final void drawForm(PdfStream stream, PDFDict formResources, float[] matrix, float[] bbox, boolean transpGroup,
      boolean softMask, ColorSpace blendingColorSpace, boolean isolated, boolean knockout, boolean alpha,
      PDFFunction transferFunc, FixedPointVector backdropColor)
  {
    // Forms nested beyond this depth, such as one that draws itself, are skipped without a
    // message.
    if (this.formDepth > 20)
      return;
    this.formDepth++;
    // The form runs in a saved state, so its changes to matrix, colour and clip end with it at
    // restoreState.
    saveState();
    UnaryNode s = this.state;
    if (matrix != null)
    {
      s.concatMatrix(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
      this.out.beginSegment(s);
    }
    if (bbox != null)
    {
      // The bbox is made into a clip path, and the path is cleared afterwards so it doesn't join
      // the form's first path.
      s.resetPath();
      s.moveTo(bbox[0], bbox[1]);
      s.lineTo(bbox[2], bbox[1]);
      s.lineTo(bbox[2], bbox[3]);
      s.lineTo(bbox[0], bbox[3]);
      s.closePath();
      this.out.clipNonZero(s);
      s.resetPath();
    }
    if (formResources != null)
      this.resources.add(formResources);
    // A BT or Tm inside the form replaces the line matrix, so the outer one is put back after the
    // run.
    float[] savedLine = this.lineMatrix;
    run(stream);
    this.lineMatrix = savedLine;
    if (formResources != null)
      this.resources.remove(this.resources.size() - 1);
    restoreState();
    this.formDepth--;
  }

  // ---- images ----

  private void drawImage(Object ref, PdfStream stream, PDFDict dict)
  {
    Object w = dict.lookup("/Width");
    Object h = dict.lookup("/Height");
    if (!(w instanceof Integer) || !(h instanceof Integer))
    {
      PdfLog.log(getPos(), "Bad image parameters");
      return;
    }
    int width = ((Integer) w).intValue();
    int height = ((Integer) h).intValue();
    // /ImageMask must be exactly true; a /Decode that starts with 1 inverts the mask.
    boolean mask = Boolean.TRUE.equals(dict.lookup("/ImageMask"));
    if (mask)
    {
      Object decode = dict.lookup("/Decode");
      boolean invert = decode instanceof PDFArray && ((PDFArray) decode).getItem(0) instanceof Number
          && ((Number) ((PDFArray) decode).getItem(0)).intValue() == 1;
      this.out.drawMask(this.state, ref, stream, width, height, invert, false, true);
      return;
    }
    Object bpcObj = dict.lookup("/BitsPerComponent");
    int bpc = bpcObj instanceof Integer ? ((Integer) bpcObj).intValue() : 8;
    Object csObj = dict.lookup("/ColorSpace");
    // JPEG 2000 data may leave its colour space to the data itself
    if (csObj == null && stream instanceof JpxStream)
    {
      int comps = ((JpxStream) stream).getNumComponents();
      // Three components give RGB and four give CMYK; any other count leaves no space, which falls
      // back to DeviceGray below.
      csObj = comps == 3 ? "/DeviceRGB" : comps == 4 ? "/DeviceCMYK" : null;
    }
    // A named space is looked up in the resources; an array is built directly.
    ColorSpace cs = csObj == null ? new DeviceGrayColorSpace()
        : csObj instanceof String ? lookupColorSpace(csObj) : ColorSpace.create(csObj);
    if (cs == null)
      return;
    try
    {
      SampledColorMap colorMap = new SampledColorMap(bpc, dict.lookup("/Decode"), cs);
      Object smask = dict.lookup("/SMask");
      // A soft mask is used only when its own /Width and /Height are integers; otherwise the image
      // is drawn without it.
      if (smask instanceof PdfStream)
      {
        PDFDict maskDict = ((PdfStream) smask).getDictionary();
        Object mw = maskDict.lookup("/Width");
        Object mh = maskDict.lookup("/Height");
        if (mw instanceof Integer && mh instanceof Integer)
        {
          this.out.drawImage(this.state, ref, stream, width, height, colorMap, (PdfStream) smask,
              ((Integer) mw).intValue(), ((Integer) mh).intValue(), false, true);
          return;
        }
      }
      this.out.drawImage(this.state, ref, stream, width, height, colorMap, null, false, true);
    }
    catch (SyntaxException e)
    {
      // A SyntaxException while setting up or drawing the image is logged and the image is
      // skipped.
      PdfLog.log(getPos(), e.getMessage());
    }
  }

  /** Skips an inline image: its dictionary up to ID, then its data up to EI. */
  private void inlineImage(PdfParser parser)
  {
    // The inline image's dictionary is read and discarded up to the ID keyword.
    while (parser.token.type != ObjectLexer.EOF && parser.token.value != "ID")
      parser.nextObject();
    int c;
    int prev2 = -1;
    int prev1 = -1;
    // the data ends at white space, "EI", white space
    while ((c = this.lexer.readChar()) != -1)
    {
      if (prev2 != -1 && ObjectLexer.isWhitespace(prev2) && prev1 == 'E' && c == 'I')
      {
        int next = this.lexer.peekChar();
        if (next == -1 || ObjectLexer.isWhitespace(next))
          break;
      }
      prev2 = prev1;
      prev1 = c;
    }
    // The parser's token is read again from the lexer, because the raw reads moved past what it
    // held.
    parser.token = this.lexer.nextToken();
  }
}
