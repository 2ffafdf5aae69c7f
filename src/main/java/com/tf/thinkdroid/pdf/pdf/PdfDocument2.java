/*
 * Opens a PDF document, either from a caller's RandomAccessFile or from a path, and renders the
 * annotations on its pages. Loading reads up to 1024 leading bytes to tell a DRM-wrapped file from
 * a plain PDF, then builds the cross-reference table and resolves any encryption through a
 * security handler. It then parses the catalog, outline range and page labels, reporting progress
 * when the listener implements Resizable. Both constructors run loadDocument and, on any of its
 * four exceptions, call close and rethrow, so a failed load releases the stream and cached
 * objects. drawAnnotations draws one page's contents and annotation appearances from the loaded
 * catalog, and close tears down the shared stream, file and trailer fields.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.render.Resizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Loads a portable document file. The header is checked, the
 * cross-reference data is read, encryption is handled and the document
 * catalog is parsed. The page's annotations can then be drawn.
 */
/*package*/ final class PdfDocument2
{
  /*package*/ PdfXrefTable trailer;
  /*package*/ ParseContext catalog;
  /*package*/ OutlineRange pageTree;

  /**
   * Built last in loadDocument from the parsed catalog; it stays null if loading stops early.
   */
  private PageLabels pageLabels;

  /**
   * Version number read from the PDF header.
   */
  private double pdfVersion;
  /**
   * Version of the DRM format.
   */
  private double drmVersion;
  private final double defaultZoom = 1.0;
  /**
   * Supported DRM version, "1.00".
   */
  private final String drmVersionString = "1.00";

  /**
   * Loading runs in a fixed order: header scan, cross-reference table, encryption, catalog,
   * outline range, page labels. Each step relies on the fields set by the steps before it.
   */
  private void loadDocument(String password, String ownerPassword)
  throws BadCatalogException, DRMException, DamagedException, EncryptedException
  {
    // Progress is reported only when the listener implements Resizable; any other listener object
    // is ignored here.
    Resizable prog =
      (progressListener instanceof Resizable)
      ? (Resizable) progressListener : null;
    stream.reset();

    pdfVersion = 0.0;
    // The header scan reads at most 1024 bytes and stops early at end of stream. Each byte is
    // widened to a char, so only single-byte markers can be matched in the prefix.
    StringBuffer headerLine = new StringBuffer(1024);
    for (int i = 0; i < 1024; ++i)
    {
      int ch = stream.read();
      if (ch == -1) break;
      headerLine.append((char) ch);
    }
    String prefix = headerLine.toString();

    // The DRM check runs first. A prefix holding both the DRM header and a matching footer is
    // rejected even if it also contains "%PDF-". Only a prefix with neither marker is treated as
    // damaged.
    if (this.checkDrmHeader(prefix))
      throw new DRMException();
    else if (!this.checkPdfHeader(prefix))
      throw new DamagedException();

    // The second argument climbs through 10, 50, 85, 95 and 100 as each stage finishes.
    if (prog != null)
      prog.setSize(2, 10);
    // The header checks seek the stream to the marker they find, so the stream sits at the header
    // when the table is built.
    this.trailer = new PdfXrefTable(this.stream, prog);
    // If the listener reports ready, loading returns here and leaves catalog, pageTree and
    // pageLabels null.
    if (prog != null && prog.isReady()) return;
    boolean passed = true;

    // Encryption is handled only when /Encrypt resolves to a dictionary. For any other value,
    // passed stays true and no credentials are checked.
    Object encryptObj = this.trailer.trailer.lookup("/Encrypt");
    if (encryptObj instanceof PDFDict)
    {
      PDFDict securityDict = (PDFDict) encryptObj;
      Object filter = securityDict.lookup("/Filter");

      SecurityHandler securityHandler;

      /*
       * See if we can handle this file, and if we can, get the
       * corresponding handler.
       */
      if (filter == "/Standard")
      {
        securityHandler = new StandardSecurityHandler(this, encryptObj);
      }
      else if (filter instanceof String && ((String) filter).startsWith("/"))
      {
        // An unknown handler name also sets the shared static error flag. A missing or non-name
        // filter only logs a message.
        PdfLog.errorOccurred = true;
        PdfLog.log(
          -1,
          new StringBuffer()
          .append("Couldn't find the ").append(filter)
          .append(" security handler")
          .toString());
        securityHandler = null;
      }
      else
      {
        PdfLog.log(
          -1,
          "Missing or invalid 'Filter' entry in encryption dictionary");
        securityHandler = null;
      }

      // With no handler, passed becomes false, and the method throws EncryptedException below.
      if (securityHandler == null)
      {
        passed = false;
      }
      else if (!securityHandler.isIdentity())
      {
        boolean success = true;

        Object key;
        // Credentials are built only when at least one password is supplied. Otherwise
        // authenticate receives null.
        if (password != null || ownerPassword != null)
        {
          key = securityHandler.createCredentials(password, ownerPassword);
        }
        else
        {
          key = null;
        }

        success = securityHandler.authenticate(key);
        if (!success)
          PdfLog.log(-1, "Incorrect password");

        if (!success)
          passed = false;
        else
        {
          // On success, the handler's permissions, key, key length, version and crypt method are
          // handed to the cross-reference table.
          this.trailer.setEncryption(
            securityHandler.getPermissions(),
            securityHandler.isAuthenticated(), securityHandler.getKey(),
            securityHandler.getKeyLength(),
            securityHandler.getVersion(), securityHandler.getCryptMethod());
        }
      }
      else
      {
        // no authorization needed
      }
    }

    if (!passed)
      throw new EncryptedException();

    if (prog != null)
      prog.setSize(2, 50);

    /*
     * Parse the document catalog.
     */
    try
    {
      // A syntax error in the catalog is rethrown as BadCatalogException with the same message.
      this.catalog = new ParseContext(this.trailer);
    }
    catch (SyntaxException exc)
    {
      throw new BadCatalogException(exc.getMessage());
    }
    if (prog != null && prog.isReady()) return;
    if (prog != null)
    {
      prog.setSize(2, 85);
    }
    // The outline range is built from the catalog's outlines together with the trailer's table.
    this.pageTree = new OutlineRange(this.catalog.outlines, this.trailer);
    if (prog != null)
    {
      prog.setSize(2, 95);
    }
    this.pageLabels = new PageLabels(this.catalog);
    if (prog != null)
    {
      prog.setSize(2, 100);
    }
  }

  /**
   * Closes the document and releases its resources.
   */
  /*package*/ final void close()
  {
    // The stream is closed first. An IOException while closing the file is ignored, so close
    // always goes on to release the trailer.
    this.stream.close();

    if (this.file != null)
    {
      try
      {
        this.file.close();
      }
      catch (IOException exc)
      {
      }
    }

    if (this.trailer != null)
    {
      // Cached objects are cleared and the trailer reference is dropped. After close, getInfo has
      // no trailer to read.
      if (this.trailer.cachedObjects != null)
      {
        this.trailer.cachedObjects.clear();
      }

      this.trailer = null;
    }
  }

  /*package*/ final synchronized void drawAnnotations(
    ContentRenderer renderer,
    int pageNum, int width, int height,
    int clipFlags,
    boolean whiteBg,
    boolean printIt, boolean lowQuality)
  {
    /*
     * Get the page.
     */
    ParseContext cat = this.catalog;
    // The page comes from the catalog captured at the start of this synchronized call.
    Page page = cat.getPage(pageNum);

    /*
     * Get the page's rotation.
     */
    int rotate = 0 + page.getRotation();
    // Only one correction of 360 is applied, so 450 becomes 90 and -90 becomes 270.
    if (rotate >= 360) rotate -= 360;
    else if (rotate < 0) rotate += 360;

    /*
     * Compute the page's bounding box.
     */
    PdfRect bbox = new PdfRect();

    // The crop box edges are copied into a new rectangle, so the interpreter never holds the
    // page's own rectangle object.
    bbox.left = page.attributes.cropBox.left;
    bbox.bottom = page.attributes.cropBox.bottom;
    bbox.right = page.attributes.cropBox.right;
    bbox.top = page.attributes.cropBox.top;

    final GraphicsInterpreter canvas = new GraphicsInterpreter(
      page.document, renderer, page.pageNumber,
      page.attributes.resources,
      width, height,
      bbox, null, rotate);

    /*
     * Render the annotations for the selected page.
     */
    if (!renderer.isVisible())
    {
      // The page contents are resolved if they are an indirect reference. They are then drawn
      // between a save and a restore, so the annotations start from the same graphics state as the
      // page.
      Object finalAp = page.contents;
      if (finalAp instanceof PdfRef)
        finalAp = page.document.loadObject((PdfRef) finalAp);
      if (finalAp != null)
      {
        canvas.saveState();
        canvas.display(finalAp, true);
        canvas.restoreState();
      }
      // Annotations are drawn only when the renderer has an output and that output allows
      // annotations.
      if (renderer.output != null)
      {
        if (!renderer.output.noAnnotations)
        {
          // Every call replaces page.info with a fresh annotation tree built from the page's
          // annotations.
          page.info = new AnnotationTree(
            page.document, cat, page.getAnnotations());

          final PDFDict acroForm;
          {
            acroForm =
              cat.acroForm instanceof PDFDict
              ? cat.acroForm : null;
          }
          if (acroForm != null)
          {
            Object obj = acroForm.lookup("/NeedAppearances");
            /*
             * If NeedAppearances is on, walk the form fields and
             * generate their appearances.
             */
            if (obj instanceof Boolean &&
                  ((Boolean) obj).booleanValue())
            {
              final AnnotationTree at = page.info;
              final PDFDict acroForm2 = acroForm;
              final Object obj2 =
                acroForm2.lookup("/Fields");
              if (obj2 instanceof PDFArray)
              {
                for (int i = 0;
                i < ((PDFArray) obj2).items.size();
                     ++i)
                {
                  PdfRef ref;
                  Object field =
                    ((PDFArray) obj2).getRawItem(i);
                  // The raw item is checked first so an indirect field keeps its reference before
                  // getItem resolves it. A direct field gets a reference of -1, -1 instead.
                  if (field instanceof PdfRef)
                  {
                    ref = (PdfRef) field;
                    field = ((PDFArray) obj2).getItem(i);
                  }
                  else
                    ref = new PdfRef(-1, -1);
                  if (field instanceof PDFDict)
                  {
                    at.applyToEntry(
                      (PDFDict) field,
                      ref,
                      null,
                      acroForm2);
                  }
                }
              }
            }
          }
          final int entries =
            page.info.entries.size();
          if (entries > 0)
          {
            for (int ndx = 0;
            ndx < page.info.entries.size(); ++ndx)
            {
              AnnotationEntry entry =
                page.info.getEntry(ndx);
              // skip links and annotations with flag 0x2 or 0x20 set
              if (
                (entry.flags & 2)
                == 0 &&
                (entry.flags &
                  0x20) == 0 &&
                !entry.subtype.equals("/Link"))
              {
                Object ap;
                // An indirect appearance is loaded through the entry's own table. A null result
                // falls back to the entry's fallbackAppearance.
                if (entry.appearance instanceof PdfRef)
                  ap = entry.xref.loadObject((PdfRef) entry.appearance);
                else
                  ap = entry.appearance;
                if (ap == null) ap = entry.fallbackAppearance;
                String sub = entry.subtype;
                NumberOperand border = entry.border;
                float x1 = entry.x1;
                float y1 = entry.y1;
                float x2 = entry.x2;
                float y2 = entry.y2;
                // The annotation's object number is what gets passed on as the caching renderer's
                // clipFlags.
                int flags = entry.ref.objectNumber;
                {
                  {
                    final float[] vEFormMatrix = new float[6];

                    final float[] vEBBox = new float[4];

                    final float[] inverse_ctm = new float[6];
                    CachingRenderer cachingRenderer =
                      (CachingRenderer) canvas.out;
                    // While AnnotationManager is enabled, any pending path is flushed and the
                    // renderer is switched to mode 1 for this entry. It is flushed again and set
                    // back to mode 0 at the end of the entry.
                    if (AnnotationManager.isEnabled())
                    {
                      cachingRenderer.flushPendingPath();
                      cachingRenderer.mode = 1;
                      cachingRenderer.clipFlags = flags;
                    }
                    float[] ctm = canvas.state.matrix;
                    final float[] ptm = canvas.baseMatrix;

                    // These lines compute the inverse of the current 2x3 affine matrix. For
                    // example, a ctm of 2 0 0 2 10 20 gives det 1/4 and an inverse of 0.5 0 0 0.5
                    // -5 -10.
                    float det =
                      1.0f / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
                    inverse_ctm[0] = ctm[3] * det;
                    inverse_ctm[1] = -ctm[1] * det;
                    inverse_ctm[2] = -ctm[2] * det;
                    inverse_ctm[3] = ctm[0] * det;
                    inverse_ctm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * det;
                    inverse_ctm[5] = (ctm[1] * ctm[4] - ctm[0] * ctm[5]) * det;

                    // Each corner of the annotation rectangle is mapped through the base matrix
                    // into device space, then back through the inverse ctm into current user
                    // space. The min and max values that follow make the result independent of
                    // corner order and of any flip.
                    float f_x =
                      x1 * ptm[0] + y1 * ptm[2] + ptm[4];
                    float f_y =
                      x1 * ptm[1] + y1 * ptm[3] + ptm[5];
                    float g_x =
                      f_x * inverse_ctm[0] + f_y * inverse_ctm[2] + inverse_ctm[4];
                    float g_y =
                      f_x * inverse_ctm[1] + f_y * inverse_ctm[3] + inverse_ctm[5];
                    f_x =
                      x2 * ptm[0] + y2 * ptm[2] + ptm[4];
                    f_y =
                      x2 * ptm[1] + y2 * ptm[3] + ptm[5];
                    float h_x =
                      f_x * inverse_ctm[0] + f_y * inverse_ctm[2] + inverse_ctm[4];
                    float h_y =
                      f_x * inverse_ctm[1] + f_y * inverse_ctm[3] + inverse_ctm[5];

                    float min_x =
                      g_x > h_x ? h_x : g_x;
                    float max_x =
                      g_x > h_x ? g_x : h_x;
                    float min_y =
                      g_y > h_y ? h_y : g_y;
                    float max_y =
                      g_y > h_y ? g_y : h_y;
                    if (ap instanceof PdfStream)
                    {
                      PDFDict apDict =
                        ((PdfStream) ap).getDictionary();

                      Object obj =
                        apDict.lookup("/BBox");
                      if (obj instanceof PDFArray)
                      {
                        // Each of the four bounding box values that is not a Number becomes 0.
                        for (int i = 0; i < 4; ++i)
                        {
                          final Object temp =
                            ((PDFArray) obj).getItem(i);
                          vEBBox[i] =
                            temp instanceof Number
                            ? ((Number) temp).floatValue()
                            : 0.0f;
                        }
                      }
                      else
                      {
                        PdfLog.log(
                          canvas
                          .getPos(),
                          "Bad form bounding box");
                        // The continue moves to the next entry. It skips the border drawing and
                        // the renderer mode reset further down.
                        continue;
                      }
                      obj = apDict.lookup("/Matrix");
                      if (obj instanceof PDFArray)
                      {
                        for (int i = 0; i < 6; ++i)
                        {
                          final Object temp =
                            ((PDFArray) obj).getItem(i);
                          vEFormMatrix[i] =
                            temp instanceof Number
                              ? ((Number) temp).floatValue()
                              : 0.0f;
                        }
                      }
                      else
                      {
                        // When /Matrix is absent or not an array, the identity matrix 1 0 0 1 0 0
                        // is used.
                        vEFormMatrix[0] =
                          vEFormMatrix[3] = 1.0f;
                        vEFormMatrix[1] =
                          vEFormMatrix[2] = vEFormMatrix[4] = vEFormMatrix[5] = 0.0f;
                      }

                      /*
                       * Scale the form's transformed bounding box onto
                       * the annotation rectangle.
                       */
                      f_x =
                        vEBBox[0] * vEFormMatrix[0] + vEBBox[1] * vEFormMatrix[2] + vEFormMatrix[4];
                      f_y =
                        vEBBox[0] * vEFormMatrix[1] + vEBBox[1] * vEFormMatrix[3] + vEFormMatrix[5];
                      g_x =
                        vEBBox[2] * vEFormMatrix[0] + vEBBox[3] * vEFormMatrix[2] + vEFormMatrix[4];
                      g_y =
                        vEBBox[2] * vEFormMatrix[1] + vEBBox[3] * vEFormMatrix[3] + vEFormMatrix[5];

                      float min_ux =
                        f_x > g_x ? g_x : f_x;
                      float max_ux =
                        f_x > g_x ? f_x : g_x;
                      float min_uy =
                        f_y > g_y ? g_y : f_y;
                      float max_uy =
                        f_y > g_y ? f_y : g_y;

                      // The scales map the form's transformed box onto the annotation box. For
                      // example, a bbox of 0 0 100 50 with the identity matrix, drawn into a
                      // rectangle from 200,300 to 400,400, gives xscale 2, yscale 2 and a final
                      // matrix of 2 0 0 2 200 300.
                      float xscale, yscale;

                      if (max_ux == min_ux)
                        xscale = 1;                   // avoid divide by 0
                      else
                        xscale = (max_x - min_x) / (max_ux - min_ux);
                      if (max_uy == min_uy)
                        yscale = 1;                   // avoid divide by 0
                      else
                        yscale = (max_y - min_y) / (max_uy - min_uy);

                      vEFormMatrix[0] *= xscale;
                      vEFormMatrix[2] *= xscale;
                      vEFormMatrix[4] =
                        min_x + xscale * (vEFormMatrix[4] - min_ux);

                      vEFormMatrix[1] *= yscale;
                      vEFormMatrix[3] *= yscale;
                      vEFormMatrix[5] =
                        min_y + yscale * (vEFormMatrix[5] - min_uy);

                      PDFDict fontsDict;

                      {
                        // The appearance's /Resources dictionary is passed as fontsDict. It is
                        // null when the entry is missing or not a dictionary.
                        Object resources =
                          apDict.lookup("/Resources");
                        fontsDict =
                          resources instanceof PDFDict ? (PDFDict) resources : null;
                      }

                      canvas.drawForm(
                        (PdfStream) ap,
                        fontsDict,
                        vEFormMatrix, vEBBox,
                        false, false,
                        null, false,
                        false,
                        false,
                        null, null);
                    }
                    else if (ap instanceof Vector)
                    {
                      // appearance is a list of rectangles
                      boolean isHighlight =
                        sub.equals("/Highlight");
                      // The list entries are PdfRect values in hundredths of a unit, and only the
                      // four text-markup subtypes are drawn from them.
                      boolean isUnderline =
                        sub.equals("/Underline")
                        || sub.equals("/Squiggly");
                      boolean isStrike =
                        sub.equals("/StrikeOut");
                      // Nothing is drawn unless the border exists and its value is above zero.
                      if (
                        (isHighlight || isUnderline
                          || isStrike)
                        && border != null && border.value > 0.)
                      {
                        // Underline and strike-out set a type-2 RGB stroke colour space, and
                        // highlight sets a type-2 RGB fill colour space. Either one is replaced
                        // only if it is not already type 2.
                        if (!isHighlight)
                        {
                          if (canvas.state.getStrokeRasterizer().getType() != 2)
                          {
                            canvas.state.strokePattern = null;
                            canvas.state.strokeRasterizer = new RgbColorSpace();
                                                      }
                        }
                        else if (canvas.state.getFillRasterizer().getType() != 2)
                        {
                          canvas.state.fillPattern = null;
                          canvas.state.fillRasterizer = new RgbColorSpace();
                                                  }
                        // The three colour components come from the border's minimum, maximum and
                        // scale fields, converted to fixed point.
                        FixedPointVector g_Color =
                          new FixedPointVector();
                        g_Color.values[0] =
                          FixedPointVector.toFixed(border.minimum);
                        g_Color.values[1] =
                          FixedPointVector.toFixed(border.maximum);
                        g_Color.values[2] =
                          FixedPointVector.toFixed(border.scale);
                        if (isHighlight)
                        {
                          canvas.state.appendPath(
                            g_Color);
                          // An opaque highlight switches the blend mode to 1.
                          if (canvas.state.fillAlpha == 1.0)
                            canvas.state.blendMode = 1;
                        }
                        else
                        {
                          canvas.state.appendWorkPath(
                            g_Color);
                        }
                        int max_y1 =
                          ((Vector) ap)
                          .size();
                        for (int i1 = 0; i1 < max_y1;
                        ++i1)
                        {
                          // The path is reset for each rectangle, so every rectangle is drawn as
                          // its own shape.
                          canvas.state.resetPath();
                          PdfRect bbox2 =
                            (PdfRect) ((Vector) ap)
                              .elementAt(i1);
                          // Dividing by 100 turns, for example, a left edge of 12345 into 123.45.
                          f_x =
                            bbox2.left / 100.0f;             // convert to user space
                          f_y =
                            bbox2.bottom / 100.0f;
                          g_x =
                            bbox2.right / 100.0f;
                          g_y =
                            bbox2.top / 100.0f;
                          float temp_x =
                            f_x * ptm[0] + f_y * ptm[2] + ptm[4];
                          float temp_y =
                            f_x * ptm[1] + f_y * ptm[3] + ptm[5];
                          float point1_x =
                            temp_x * inverse_ctm[0] + temp_y * inverse_ctm[2] + inverse_ctm[4];
                          float point1_y =
                            temp_x * inverse_ctm[1] + temp_y * inverse_ctm[3] + inverse_ctm[5];
                          temp_x =
                            g_x * ptm[0] + g_y * ptm[2] + ptm[4];
                          temp_y =
                            g_x * ptm[1] + g_y * ptm[3] + ptm[5];
                          float point2_x =
                            temp_x * inverse_ctm[0] + temp_y * inverse_ctm[2] + inverse_ctm[4];
                          float point2_y =
                            temp_x * inverse_ctm[1] + temp_y * inverse_ctm[3] + inverse_ctm[5];
                          float leftX =
                            point1_x > point2_x
                            ? point2_x
                            : point1_x;
                          float rightX =
                            point1_x > point2_x
                            ? point1_x
                            : point2_x;
                          float lowerY =
                            point1_y > point2_y
                            ? point2_y
                            : point1_y;
                          float upperY =
                            point1_y > point2_y
                            ? point1_y
                            : point2_y;

                          // The rounded ends use a quarter of the height. A height of 12 gives 3,
                          // so the straight top edge runs from 3 in from the left to 3 in from the
                          // right. Each end curve's control points lie on the rectangle's side
                          // edges.
                          if (isHighlight)
                          {
                            float cornerRotundity =
                              (upperY -
                                lowerY) / 4;
                            float startX =
                              leftX + cornerRotundity;
                            float endX =
                              rightX - cornerRotundity;
                            canvas.state.moveTo(
                              startX, upperY);
                            canvas.state.lineTo(
                              endX, upperY);
                            canvas.state.curveTo(
                              endX + cornerRotundity,
                              upperY - cornerRotundity,
                              endX + cornerRotundity,
                              lowerY + cornerRotundity,
                              endX, lowerY);
                            canvas.state.lineTo(
                              leftX, lowerY);
                            canvas.state.curveTo(
                              startX - cornerRotundity,
                              lowerY + cornerRotundity,
                              startX - cornerRotundity,
                              upperY - cornerRotundity,
                              startX, upperY);
                            canvas.state.closePath();
                            // Each highlight rectangle is handed to the output as soon as its path
                            // is closed.
                            canvas.out.
                            setClipping(
                              canvas.state,
                              false);
                          }
                          else
                          {
                            /*
                             * Underlines sit at 13% and strike-outs at
                             * 43% of the rectangle's height.
                             */
                            float markerThickness =
                              Math.abs(
                                upperY -
                                lowerY);
                            // A height of 10, for example, puts an underline 1.3 and a strike-out
                            // 4.3 above the bottom edge.
                            float fixedOffset =
                              isStrike
                              ? (markerThickness
                              * 43.0f) / 100
                              : (markerThickness
                              * 13.0f) / 100;
                            float yOffset =
                              lowerY + fixedOffset;
                            canvas.state.moveTo(
                              leftX, yOffset);
                            canvas.state.lineTo(
                              rightX,
                              yOffset);
                            canvas.out.
                            onSetColor(
                              canvas.state);
                          }
                        }
                      }
                    }
                    // now render border, if appropriate
                    if (
                      sub.equals("/Link")
                      && border != null
                      && border.value > 0.)
                    {
                      if (canvas.state.getStrokeRasterizer().getType() != 2)
                      {
                        canvas.state.strokePattern = null;
                        canvas.state.strokeRasterizer = new RgbColorSpace();
                                              }
                      FixedPointVector g_Color =
                        new FixedPointVector();
                      g_Color.values[0] =
                        FixedPointVector.toFixed(border.minimum);
                      g_Color.values[1] =
                        FixedPointVector.toFixed(border.maximum);
                      g_Color.values[2] =
                        FixedPointVector.toFixed(border.scale);
                      canvas.state.appendWorkPath(
                        g_Color);
                      // The unit diagonal (1, 1) is mapped through the base matrix and then the
                      // inverse ctm. Scalar is that vector's length divided by the square root of
                      // 2, so identity matrices give 1.
                      float delta_x =
                        (ptm[0] + ptm[2])
                        * inverse_ctm[0] + (ptm[1]
                        + ptm[3])
                        * inverse_ctm[2];
                      float delta_y =
                        (ptm[0] + ptm[2])
                        * inverse_ctm[1] + (ptm[1]
                        + ptm[3])
                        * inverse_ctm[3];
                      float scalar =
                        (float) Math.sqrt(
                          0.5d * (delta_x * delta_x
                            + delta_y * delta_y));
                      // convert to user space units
                      canvas.state.miterLimit =
                        (float) (scalar
                          * border.value * 100.);
                      double[] dashes =
                        border.values;
                      // Dashes are applied only for border kind 2 with a non-empty array, each
                      // scaled the same way as the width.
                      if (
                        border.kind == 2
                        && dashes.length > 0)
                      {
                        // convert to user space units
                        float[] fixedDashes =
                          new float[dashes.length];
                        for (int i1 = 0;
                        i1 < dashes.length; ++i1)
                          fixedDashes[i1] =
                            (float) (scalar
                              * dashes[i1] * 100.);
                        canvas.state.setDash(
                          fixedDashes, 0.0f);
                      }
                      canvas.state.resetPath();
                      canvas.state.moveTo(
                        min_x, max_y);
                      canvas.state.lineTo(
                        max_x, max_y);
                      // Kind 5 draws only the top edge. Every other kind closes the full
                      // rectangle.
                      if (border.kind != 5)
                      {
                        canvas.state.lineTo(
                          max_x, min_y);
                        canvas.state.lineTo(
                          min_x, min_y);
                        canvas.state.closePath();
                      }
                      canvas.out.
                      onSetColor(canvas.state);
                    }
                    cachingRenderer =
                      (CachingRenderer) canvas.out;
                    if (AnnotationManager.isEnabled())
                    {
                      cachingRenderer.flushPendingPath();
                      cachingRenderer.mode = 0;
                    }
                  }
                }
              }
            }

            renderer.
            onEndGroup();
          }
        }
      }
      // All remaining saved states are unwound until the root state is reached.
      while (canvas.state.parent != null)
        canvas.restoreState();
      // The group is ended on the interpreter's output only when the interpreter is not nested.
      if (!canvas.nested)
      {
        canvas.out.onEndGroup();
      }
    }
  }

  /*package*/ final Object getInfo()
  {
    // The /Info entry is returned as stored, which may be an indirect reference or null.
    return this.trailer.trailer.lookup("/Info");
  }

  /*package*/ PdfDocument2(
    RandomAccessFile docOnDisk, String password, String ownerPassword,
    Object progressListener)
  throws BadCatalogException, DRMException, DamagedException, EncryptedException
  {
    this.file = docOnDisk;

    this.progressListener = progressListener;
    this.trailer = null;
    this.catalog = null;
    this.pageTree = null;
    this.pageLabels = null;

    try
    {
      // The stream covers the whole file, with its length cast to int. An IOException here is
      // ignored and leaves the stream unset.
      this.stream = new FileStream(this.file, 0, false, (int) this.file.length(), null);
    }
    catch (IOException exc)
    {
    }
    try
    {
      this.loadDocument(password, ownerPassword);
    }
    catch (DamagedException exc)
    {
      // The file field is cleared before close, so the caller's RandomAccessFile stays open after
      // a failed load.
      this.file = null;
      this.close();
      throw exc;
    }
    catch (EncryptedException exc)
    {
      this.file = null;
      this.close();
      throw exc;
    }
    catch (BadCatalogException exc)
    {
      this.file = null;
      this.close();
      throw exc;
    }
    catch (DRMException exc)
    {
      this.file = null;
      this.close();
      throw exc;
    }
  }

  /*package*/ PdfDocument2(
    String path, String password,
    String ownerPassword,
    Object progressListener)
  throws BadCatalogException, DRMException, DamagedException, EncryptedException,
            OpenFileException
  {
    this.progressListener = progressListener;
    this.path = path;
    this.file = null;
    this.stream = null;
    this.trailer = null;
    this.catalog = null;
    this.pageTree = null;
    this.pageLabels = null;

    try
    {
      // The file is opened read-only. A missing file becomes OpenFileException carrying the path.
      this.file = new RandomAccessFile(this.path, "r");
    }
    catch (FileNotFoundException exc)
    {
      throw new OpenFileException("Couldn't open file '" + this.path + "'");
    }

    try
    {
      this.stream = new FileStream(this.file, 0, false, (int) this.file.length(), null);
    }
    catch (IOException exc)
    {
    }
    try
    {
      this.loadDocument(password, ownerPassword);
    }
    catch (DamagedException exc)
    {
      // Here close also closes the file that this constructor opened itself.
      this.close();
      throw exc;
    }
    catch (EncryptedException exc)
    {
      this.close();
      throw exc;
    }
    catch (BadCatalogException exc)
    {
      this.close();
      throw exc;
    }
    catch (DRMException exc)
    {
      this.close();
      throw exc;
    }
  }

  /**
   * Looks for the "%PDF-" header, seeks the stream to it and reads the
   * version that follows. Versions above 1.7 only produce a warning.
   */
  private boolean checkPdfHeader(String hdr)
  {
    // The version token runs from just after "%PDF-" to the first whitespace or the end of the
    // prefix; for example "%PDF-1.4\n" gives "1.4".
    boolean retCode;
    int jPDFHeader = hdr.indexOf("%PDF-");
    if (jPDFHeader < 0)
    {
      PdfLog.log(-1, "May not be a PDF file (continuing anyway)");
      retCode = false;
    }
    else
    {
      this.stream.seek(jPDFHeader);
      int version_e =
        jPDFHeader + 5;
      while (version_e < hdr.length()
             && !ObjectLexer.isWhitespace(hdr.charAt(version_e)))
      {
        ++version_e;
      }
      try
      {
        this.pdfVersion = Double.parseDouble(
          hdr.substring(jPDFHeader + 5, version_e));
        if (this.pdfVersion > 1.7001)
        {
          PdfLog.log(-1,
                          new StringBuffer()
                            .append("PDF version ")
                            .append(hdr.substring
                                      (jPDFHeader + 5, version_e))
                            .append(" -- supports version 1.7")
                            .append(" (continuing anyway)")
                            .toString());
        }
      }
      catch (NumberFormatException exc)
      {
        // An unparsable version leaves pdfVersion at the 0.0 set by loadDocument. The header still
        // counts as found.
        PdfLog.log(-1,
                        new StringBuffer()
                          .append("Weird PDF version string '")
                          .append(hdr.substring(jPDFHeader + 5, version_e))
                          .append(" '(continuing anyway)")
                          .toString());
      }
      retCode = true;
    }
    return retCode;
  }

  private boolean checkDrmHeader(String hdr)
  {
    boolean retCode;
    // A missing marker is logged here, so every plain PDF produces this message before its PDF
    // header is checked.
    int jDRMHeader = hdr.indexOf(PDF_DRM_HEADER);
    if (jDRMHeader < 0)
    {
      PdfLog.log(-1, "May not be a NASCA DRM FILE");
      retCode = false;
    }
    else
    {
      // The stream is seeked to the DRM marker even when the footer check later fails. In that
      // case checkPdfHeader moves it again if it finds "%PDF-".
      this.stream.seek(jDRMHeader);
      int version_e =
        jDRMHeader + PDF_DRM_HEADER.length();
      while (version_e < hdr.length()
             && !ObjectLexer.isWhitespace(hdr.charAt(version_e)))
      {
        ++version_e;
      }
      try
      {
        this.drmVersion =
          Double.parseDouble(
            hdr.substring(jDRMHeader + PDF_DRM_HEADER.length(), version_e));
        // Only versions above 1.0001 produce the warning, which quotes drmVersionString as the
        // supported version.
        if (this.drmVersion > 1.0001)
        {
          PdfLog.log(-1,
                          new StringBuffer()
                            .append("Naska DRM version ")
                            .append(hdr.substring
                                      (jDRMHeader + PDF_DRM_HEADER.length(), version_e))
                            .append(" -- supports version ").append(drmVersionString)
                            .append(" (continuing anyway)")
                            .toString());
        }
      }
      catch (NumberFormatException exc)
      {
        PdfLog.log(-1,
                        new StringBuffer()
                          .append("Weird naska version string '")
                          .append(hdr.substring(jDRMHeader + PDF_DRM_HEADER.length(), version_e))
                          .append(" '(continuing anyway)")
                          .toString());
      }
      // The footer must start at or after the end of the header marker. Only the first occurrence
      // of the footer is checked, so an earlier copy of it causes rejection.
      int jFooter = hdr.indexOf(PDF_DRM_FOOTER);
      if (jFooter < 0 || jFooter < jDRMHeader + PDF_DRM_HEADER.length())
      {
        PdfLog.log(-1, "May not be a NASCA DRM FILE");
        retCode = false;
      }
      else
        retCode = true;
    }
    return retCode;
  }

  /*package*/ final long getLength()
  {
    long length;
    try
    {
      // The file length is preferred, then the stream length, and 0 if there is neither. An
      // IOException also yields 0.
      length =
        (this.file != null)
         ? this.file.length()
         : ((this.stream != null) ? this.stream.getLength() : 0);
    }
    catch (IOException exc)
    {
      length = 0;
    }
    return length;
  }

  /*package*/ RandomAccessFile file;
  /**
   * Used only in loadDocument, and only when it implements Resizable.
   */
  private Object progressListener;

  /**
   * The location in the filesystem of this document.
   */
  String path;

  /*package*/ AbstractPdfStream stream;

  /**
   * The DRM header marker to look for in the start of the file
   */
  private static final String PDF_DRM_HEADER = "<## NASCA DRM FILE - VER";

  /**
   * The DRM footer marker that must follow the header
   */
  private static final String PDF_DRM_FOOTER = "##>";
}
