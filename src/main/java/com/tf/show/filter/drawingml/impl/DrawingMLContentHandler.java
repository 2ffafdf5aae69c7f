/*
 * Routes the start, end and character events of DrawingML markup to tag handlers. At depth zero, a
 * map from an element's local name to a shared handler instance decides what runs, and nothing is
 * pushed. A top-level theme or themeOverride instead opens a handler tree on handlerStack: each
 * nested element is served by whatever child handler the current top returns, and its end pops it.
 * When the tree's root ends, the parsed theme or override is wrapped and added to the slide
 * handler as a related part. Character data is also recorded into the text builder of the shared
 * styles, split into runs of character classes.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.base.TFLog;
import com.tf.common.openxml.TransitionCallback;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeNameHolder;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeStyleSheetHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BaseStylesOverrideTagHandler;
import com.tf.show.ShowConfig;
import com.tf.show.filter.xml.importer.PptxSlideHandler;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Keeps parse state in its fields between callbacks, so start, end and character calls must arrive
 * in document order.
 */
public final class DrawingMLContentHandler implements TransitionCallback {

  /**
   * Holds the handlers of the open elements below a top-level theme or themeOverride. When it is
   * empty, dispatch goes through handlersByTag instead.
   */
  protected Stack handlerStack = new Stack();

  private DrawingMLTagHandler parentHandler = null;
  /**
   * The name attribute of the theme being parsed, held until that theme ends and then cleared.
   */
  private String themeName = null;




  /**
   * Shape, text and effect state for the registered handlers. The constructor also hands it to the
   * slide handler as drawingImporter, and character data is recorded into its textState.
   */
  public ShapeProperties styles;
  /**
   * Maps an element's local name to its handler. Several names point to one instance, so that
   * instance's state is shared among those tags. An unmapped name yields null from getTagHandler.
   */
  public HashMap handlersByTag;

  /**
   * True between the start and end of a top-level extLst. While it is set, registered handlers get
   * no start or end calls, so elements inside an extension list are skipped.
   */
  private boolean inExtLst = false;

//CHECKSTYLE:OFF
  public DrawingMLContentHandler(PptxSlideHandler pptxSlideHandler) {
    // Every handler receives this instance, through which it can reach filterContext, as
    // NoFillHandler does via owner.
    handlersByTag = new HashMap();
    styles = new ShapeProperties();
    
    filterContext = pptxSlideHandler;
    // From here on, the slide handler and the tag handlers work on the same ShapeProperties
    // object.
    pptxSlideHandler.drawingImporter = styles;
    
    BaseDrawingMLHandler dmlth;

    // Shape properties
    handlersByTag.put("bgRef", new StyleRefHandler2(this));
    // One handler instance serves both xfrm and txXfrm.
    final BaseDrawingMLHandler xfrmHandler = new ShapeTransformHandler(this);
    handlersByTag.put("txXfrm", xfrmHandler);
    handlersByTag.put("xfrm", xfrmHandler);
    handlersByTag.put("off", new OffsetHandler2(this));
    handlersByTag.put("ext", new TransformHandler(this));
    handlersByTag.put("chOff", new OffsetHandler(this));
    handlersByTag.put("chExt", new ExtentHandler(this));
    handlersByTag.put("prstGeom", new PresetGeometryHandler(this));
    handlersByTag.put("custGeom", new ShapeGeometryHandler(this));
    handlersByTag.put("cxnLst", new PathListInitHandler(this));
    handlersByTag.put("cxn", new ConnectionSiteHandler(this));
    handlersByTag.put("pos", new AdjustPointHandler(this));
    handlersByTag.put("rect", new GeomRectHandler(this));

    BaseDrawingMLHandler tempTagHandler = new PathListHandler(this);
    handlersByTag.put("pathLst", tempTagHandler);

    // Path list
    handlersByTag.put("close", new PathCloseHandler(this));
    handlersByTag.put("lnTo", new Path2DLineToTagHandler(this));
    handlersByTag.put("arcTo", new PathArcToHandler(this));
    handlersByTag.put("quadBezTo", new PathQuadBezierHandler(this));
    handlersByTag.put("cubicBezTo", new CubicBezierToHandler(this));
    handlersByTag.put("moveTo", new Path2DMoveToTagHandler(this));
    handlersByTag.put("pt", new PathPointHandler(this));

    handlersByTag.put("gdLst", new FormulaListHandler(this));
    handlersByTag.put("avLst", new ListResetHandler(this));
    handlersByTag.put("gd", new FormulaHandler(this));

    handlersByTag.put("noFill", new NoFillHandler(this));

    handlersByTag.put("solidFill", new FillHandler(this));

    // Lines
    final LineFormatTagHandler lineFormatHandler = new LineFormatTagHandler(this);
    // Normal lines
    handlersByTag.put("ln", lineFormatHandler);
    // Table cell lines
    handlersByTag.put("lnL", lineFormatHandler);
    handlersByTag.put("lnR", lineFormatHandler);
    handlersByTag.put("lnT", lineFormatHandler);
    handlersByTag.put("lnB", lineFormatHandler);
    handlersByTag.put("lnBlToTr", lineFormatHandler);
    handlersByTag.put("lnTlToBr", lineFormatHandler);
    handlersByTag.put("prstDash", new LineDashHandler(this));
    handlersByTag.put("round", new LineStyleHandler(this));
    handlersByTag.put("bevel", new LineResetHandler(this));
    handlersByTag.put("miter", new LineStyleTagHandler(this));
    // headEnd and tailEnd each get their own LineEndHandler, unlike the line tags above, which
    // share one instance.
    handlersByTag.put("headEnd", new LineEndHandler(this));
    handlersByTag.put("tailEnd", new LineEndHandler(this));

    // Pattern fill
    handlersByTag.put("pattFill", new FillPropertiesHandler(this));
    handlersByTag.put("fgClr", new FillColorAlphaHandler(this));
    handlersByTag.put("bgClr", new FillAlphaHandler(this));

    // Gradient fill
    handlersByTag.put("gradFill", new GradientFillHandler(this));
    handlersByTag.put("gsLst", new GradientStopListHandler(this));
    handlersByTag.put("gs", new GradientStopHandler(this));
    handlersByTag.put("lin", new GradientFillTagHandler(this));
    handlersByTag.put("path", new GeometryPathHandler(this));
    handlersByTag.put("fillToRect", new GradientFillRectHandler(this));
    handlersByTag.put("tileRect", new GradientRectHandler(this));

    // Blip fill
    handlersByTag.put("blipFill", new FillPropertiesHandler2(this));
    handlersByTag.put("blip", new BlipEmbedHandler(this));
    handlersByTag.put("clrChange", new ResetFillHandler(this));
    handlersByTag.put("duotone", new BlipColorHandler(this));
    handlersByTag.put("srcRect", new FillRectHandler(this));
    handlersByTag.put("tile", new TileFillHandler(this));
    handlersByTag.put("stretch", new PassThroughHandler(this));
    handlersByTag.put("fillRect", new StretchFillRectHandler(this));

    // Blip effects
    handlersByTag.put("biLevel", new BlipThresholdHandler(this));
    handlersByTag.put("alphaModFix", new AlphaModulateFixedEffectTagHandler(this));
    handlersByTag.put("grayscl", new BlipAlphaHandler(this));

    // Shape effects
    handlersByTag.put("effectLst", new ShapePropertiesHandler(this));

    // Outer shadow
    handlersByTag.put("outerShdw", new OuterShadowHandler(this));
    handlersByTag.put("prstShdw", new OuterShadowHandler2(this));

    // Inner shadow
    handlersByTag.put("innerShdw", new InnerShadowEffectTagHandler(this));

    // Glow
    handlersByTag.put("glow", new GlowEffectHandler(this));

    // Reflection
    handlersByTag.put("reflection", new ReflectionEffectHandler(this));
    // Soft edge
    handlersByTag.put("softEdge", new SoftEdgeHandler(this));

    // 3D scene
    handlersByTag.put("scene3d", new Scene3DHandler3(this));

    final BaseDrawingMLHandler camera3dHandler = new Scene3DHandler(this);
    handlersByTag.put("camera", camera3dHandler);
    final BaseDrawingMLHandler light3dHandler = new Scene3DTagHandler(this);
    handlersByTag.put("lightRig", light3dHandler);
    final BaseDrawingMLHandler rotationHandler = new Scene3DRotationHandler(this);
    handlersByTag.put("rot", rotationHandler);
    final BaseDrawingMLHandler anchorHandler = new Scene3DRotationHandler2(this);
    handlersByTag.put("anchor", anchorHandler);
    handlersByTag.put("norm", new Scene3DHandler2(this));
    handlersByTag.put("up", new Scene3DOffsetHandler(this));

    // 3D properties

    dmlth = new Sp3dExtensionHandler(this);
    // A top-level extLst toggles inExtLst in start and end, muting the registered handlers of
    // every element inside it.
    handlersByTag.put("extLst", dmlth);

    handlersByTag.put("sp3d", new Shape3DHandler(this));
    
    handlersByTag.put("bevelT", new Shape3DCircleHandler(this));
    handlersByTag.put("bevelB", new Shape3DSizeHandler(this));
    handlersByTag.put("extrusionClr", new Shape3DColorHandler(this));
    handlersByTag.put("contourClr", new FlushColorHandler(this));

    // Hyperlink
    final BaseDrawingMLHandler clickHandler = new HyperlinkTagHandler(this);
    // Click and hover hyperlinks share one handler instance.
    handlersByTag.put("hlinkClick", clickHandler);
    handlersByTag.put("hlinkHover", clickHandler);

    // Connection points
    final BaseDrawingMLHandler connectionHandler = new ConnectionHandler(this);
    handlersByTag.put("stCxn", connectionHandler);
    handlersByTag.put("endCxn", connectionHandler);

    // Shape styles
    handlersByTag.put("style", new StyleRefsHandler(this));
    // dmlth is reused as a variable, but each put stores the instance it holds at that moment. So
    // lnRef through fontRef share this StyleRefHandler, while extLst keeps its
    // Sp3dExtensionHandler.
    dmlth = new StyleRefHandler(this);
    handlersByTag.put("lnRef", dmlth);
    handlersByTag.put("fillRef", dmlth);
    handlersByTag.put("effectRef", dmlth);
    handlersByTag.put("fontRef", dmlth);

    // / Text body properties
    handlersByTag.put("bodyPr", new BodyPropertiesHandler(this));
    handlersByTag.put("prstTxWarp", new TextWarpHandler(this));
    handlersByTag.put("noAutofit", new NoAutofitHandler(this));
    handlersByTag.put("normAutofit", new NormAutofitHandler(this));
    handlersByTag.put("spAutoFit", new TextAutoFitHandler(this));

    // / Text runs
    // // General handler
    final BaseDrawingMLHandler paragraphHandler = new ParagraphHandler(this);
    handlersByTag.put("p", paragraphHandler);
    // // Region
    final BaseDrawingMLHandler runHandler = new GeometryPathHandler2(this);
    handlersByTag.put("r", runHandler);
    // // Text
    final BaseDrawingMLHandler textRunHandler = new TextRunHandler(this);
    handlersByTag.put("t", textRunHandler);
    handlersByTag.put("br", new LineBreakHandler(this));

    // // Paragraph properties
    // // // Spacing
    final BaseDrawingMLHandler spacingHandler = new LineSpacingPercentHandler(this);
    handlersByTag.put("spcPct", spacingHandler);
    handlersByTag.put("spcPts", new SpacingPointsHandler(this));

    // // Bullet attributes
    handlersByTag.put("buClrTx", new BulletOffHandler(this));
    handlersByTag.put("buClr", new BulletEndHandler(this));
    handlersByTag.put("buSzTx", new ResetBulletFlagHandler(this));
    handlersByTag.put("buSzPct", new BulletSizeHandler(this));
    handlersByTag.put("buFontTx", new ResetFontFlagHandler(this));
    handlersByTag.put("buFont", new TypefaceHandler(this));
    handlersByTag.put("buNone", new ResetFlagHandler(this));
    handlersByTag.put("buAutoNum", new BulletAutoNumHandler(this));
    handlersByTag.put("buChar", new BulletCharHandler(this));
    handlersByTag.put("buBlip", new EmptyHandler(this));

    // // Tab handling
    final BaseDrawingMLHandler tabSetHandler = new TabSetHandler(this);
    handlersByTag.put("tabLst", tabSetHandler);
    handlersByTag.put("tab", new TabStopHandler(this));

    // // Typefaces
    handlersByTag.put("latin", new TypefaceTagHandler(this));
    // Each typeface tag gets its own TypefaceTagHandler instance, so they share no state.
    handlersByTag.put("ea", new TypefaceTagHandler(this));
    handlersByTag.put("cs", new TypefaceTagHandler(this));
    handlersByTag.put("sym", new TypefaceTagHandler(this));

    // // Hyperlink sound
    handlersByTag.put("snd", new HyperlinkSoundHandler(this));

    // / Text run styles
    final BaseDrawingMLHandler runPropsHandler = new RunPropertiesHandler(this);
    // Default, run and end-of-paragraph run properties share one handler.
    handlersByTag.put("defRPr", runPropsHandler);
    handlersByTag.put("rPr", runPropsHandler);
    handlersByTag.put("endParaRPr", runPropsHandler);
    
    BaseDrawingMLHandler paragraphPropsHandler = new ParagraphPropertiesHandler(this);
    // pPr, defPPr and all nine level tags share one paragraph properties handler.
    handlersByTag.put("pPr", paragraphPropsHandler);
    handlersByTag.put("defPPr", paragraphPropsHandler);
    handlersByTag.put("lvl1pPr", paragraphPropsHandler);
    handlersByTag.put("lvl2pPr", paragraphPropsHandler);
    handlersByTag.put("lvl3pPr", paragraphPropsHandler);
    handlersByTag.put("lvl4pPr", paragraphPropsHandler);
    handlersByTag.put("lvl5pPr", paragraphPropsHandler);
    handlersByTag.put("lvl6pPr", paragraphPropsHandler);
    handlersByTag.put("lvl7pPr", paragraphPropsHandler);
    handlersByTag.put("lvl8pPr", paragraphPropsHandler);
    handlersByTag.put("lvl9pPr", paragraphPropsHandler);
    
    BaseDrawingMLHandler textStylesHandler = new TextStylesHandler(this);
    handlersByTag.put("defaultTextStyle", textStylesHandler);
    handlersByTag.put("otherStyle", textStylesHandler);

    // // Text field
    handlersByTag.put("fld", new TextFieldHandler(this));


    // COLORS
    BaseDrawingMLHandler colorHandler = new ColorSchemeHandler(this);
    handlersByTag.put("schemeClr", colorHandler);
    // Reassigning colorHandler leaves earlier entries untouched, so each color element keeps its
    // own handler type.
    colorHandler = new RgbColorHandler(this);
    handlersByTag.put("scrgbClr", colorHandler);
    colorHandler = new HexColorHandler(this);
    handlersByTag.put("srgbClr", colorHandler);
    colorHandler = new ColorHandler(this);
    handlersByTag.put("prstClr", colorHandler);
    colorHandler = new RgbColorHandler2(this);
    handlersByTag.put("sysClr", colorHandler);
    colorHandler = new HslColorHandler(this);
    handlersByTag.put("hslClr", colorHandler);

    // COLOR MODIFIERS
    // Grayscale
    handlersByTag.put("gray", new ColorGrayscaleHandler(this));
    handlersByTag.put("comp", new ColorTransformHandler(this));
    handlersByTag.put("inv", new GrayscaleColorTagHandler(this));
    // Alpha & Color Modifiers
    handlersByTag.put("alphaMod", new ColorPercentHandler(this));
    handlersByTag.put("alphaOff", new ColorOperationHandler(this));
    handlersByTag.put("alpha", new AlphaColorHandler(this));
    // Modifiers
    handlersByTag.put("sat", new ColorShadeHandler(this));
    handlersByTag.put("satMod", new ColorTintHandler(this));
    handlersByTag.put("tint", new ColorOperationHandler2(this));
    handlersByTag.put("shade", new PositiveFixedAlphaHandler(this));
    handlersByTag.put("lumOff", new ColorShadeTagHandler(this));
    handlersByTag.put("lum", new ColorLuminanceTagHandler(this));
    handlersByTag.put("lumMod", new ColorTintTagHandler(this));
    // HUE Offsets
    handlersByTag.put("hue", new ColorHueHandler(this));
    handlersByTag.put("hueOff", new ColorRotationHandler(this));
    handlersByTag.put("hueMod", new ColorSaturationHandler(this));
    handlersByTag.put("satOff", new ColorSaturationHandler2(this));
    // RGB transformations
    handlersByTag.put("red", new ColorAlphaHandler2(this));
    handlersByTag.put("redOff", new ColorAlphaOffHandler2(this));
    handlersByTag.put("redMod", new ColorAlphaModHandler2(this));
    handlersByTag.put("green", new ColorAlphaHandler(this));
    handlersByTag.put("greenOff", new ColorAlphaOffHandler(this));
    handlersByTag.put("greenMod", new ColorAlphaModHandler(this));
    handlersByTag.put("blue", new BlueHandler(this));
    handlersByTag.put("blueOff", new BlueOffHandler(this));
    handlersByTag.put("blueMod", new BlueModHandler(this));
    handlersByTag.put("gamma", new ColorInvertHandler(this));
    handlersByTag.put("invGamma", new InverseColorTagHandler(this));
  }
//CHECKSTYLE:ON
  
  public PptxSlideHandler filterContext;
  
  /**
   * Dispatches an element start. With an empty stack, a registered handler runs directly and
   * nothing is pushed, so its end is found again by name. A theme or themeOverride opens a handler
   * tree, and any other unregistered top-level element is ignored. With a non-empty stack, the top
   * handler picks the child, which is started and pushed so that end can pop it.
   */
  @Override
  public final void start(String ns, String name, Attributes atts) throws SAXException {
    final DrawingMLTagHandler handler;
    DrawingMLTagHandler tagHandler = null;

    if (handlerStack.size() == 0) {
      BaseDrawingMLHandler registeredHandler = getTagHandler(name);
      if (registeredHandler != null) {
        // The flag is set before the check below, so the extLst start itself is suppressed along
        // with everything inside it.
        if (name.equals("extLst")) {
          inExtLst = true;
        }
        // A RuntimeException from a registered handler is logged with a stack trace and swallowed,
        // so parsing continues; the stack is untouched either way.
        try {
          if (!inExtLst) {
            registeredHandler.start(name, atts);
          }
          return;
        } catch (RuntimeException e) {
          TFLog.error(TFLog.Category.SHOW, "localName is : " + name + " Action - Start : ");
          e.printStackTrace();
          return;
        }
      }

      // Reached only when no registered handler has this name. The theme's name attribute is kept
      // for end, which applies it to the finished theme.
      if (name.equals("theme")) {
        // Both theme kinds get an import context of type THEME bound to the slide handler.
        DrawingMLImportContext context = new DrawingMLImportContext(Type.THEME, filterContext);
        tagHandler = new OfficeStyleSheetHandler(context);
        String temp = atts.getValue("name");
        if (temp != null) {
          themeName = temp;
        }
      } else if (name.equals("themeOverride")) {
          DrawingMLImportContext context = new DrawingMLImportContext(Type.THEME, filterContext);
          tagHandler = new BaseStylesOverrideTagHandler(context);
          tagHandler.setParent(parentHandler);
      }
    } else if (handlerStack.lastElement() != null) {

      // The current top handler decides which handler serves its child element.
      DrawingMLTagHandler child = ((DrawingMLTagHandler) handlerStack.lastElement()).getHandler(name);
      if (child != null) {
        tagHandler = child;
      } else {
        // Elements without a handler of their own are consumed silently
        tagHandler = new DrawingMLTagHandler(null) {
          @Override
          public final void start(String ns, Attributes atts) {
          }

          @Override
          public final void end(String ns) {
          }

          @Override
          public final void characters(char[] chars, int off, int e) {
          }
        };
      }
    }

    handler = tagHandler;
    // handler is null for an ignored top-level element, which then never reaches the stack.
    if (handler != null) {
      handler.start(name, atts);
      handlerStack.push(handler);
    }
  }

  /**
   * Mirrors start. Top-level registered elements are ended by name lookup. Inside a handler tree,
   * the top handler is ended and popped. At depth one, the root's result becomes a related part of
   * the slide handler.
   */
  @Override
  public final void end(String arg0, String name) {
    DrawingMLTagHandler endHandler = null;
    if (  handlerStack.size() == 0) {
      BaseDrawingMLHandler tagHandler = getTagHandler(name);
      if (tagHandler != null) {
        // The flag is cleared before the check, so the extLst end itself runs even though its
        // start was skipped.
        if (name.equals("extLst")) {
          inExtLst = false;
        }
        try {
          if (!inExtLst) {
            tagHandler.end(name);
          }
        } catch (RuntimeException e) {
          // Unlike start, this logs the exception text but prints no stack trace.
          TFLog.error(TFLog.Category.SHOW, "localName is : " + name + " Action - End : \n" + e);
        }
      }
    } else if (handlerStack.size() > 1) {
      ((DrawingMLTagHandler) handlerStack.lastElement()).end(name);
      // Popped after end, so the parent handler becomes the top again for the next sibling.
      handlerStack.pop();
    } else {
      // Depth one means the root of a theme or themeOverride tree is ending.
      if (name.equals("theme")) {
        // The root's parsed object must be an office style sheet. Otherwise control falls through
        // to the generic end-and-pop below, and no theme is added.
        Object themeObj = ((DrawingMLTagHandler) handlerStack.lastElement()).getObject();
        if (themeObj instanceof DrawingMLCTOfficeStyleSheet) {
          DrawingMLTagHandler temp = (DrawingMLTagHandler) handlerStack.lastElement();
          temp.end(name);

          // The name saved in start is applied once and then cleared, so it cannot carry over to
          // the next theme.
          ThemeNameHolder theme = new DrawingMLTheme((DrawingMLCTOfficeStyleSheet) themeObj);
          if (themeName != null) {
            theme.setName(themeName);
            themeName = null;
          }
          filterContext.addRelatedPart(theme);
          handlerStack.pop();
          return;
        }
      } else if (name.equals("themeOverride")) {
          Object themeObj = ((DrawingMLTagHandler)this.handlerStack.lastElement()).getObject();
          if (themeObj instanceof DrawingMLCTBaseStylesOverride) {
              ((DrawingMLTagHandler)this.handlerStack.lastElement()).end(name);

              // The override handler converts what it collected into a shape format provider,
              // which is added just like a theme.
              ShapeFormatProvider theme = ((BaseStylesOverrideTagHandler)this.handlerStack.lastElement()).toThemeCore(); 
              this.filterContext.addRelatedPart(theme);
              this.handlerStack.pop();
              return;
          }
      } else {
        // For any other root element, its handler is remembered on the slide handler as
        // lastHandler before it is ended.
        endHandler = (DrawingMLTagHandler) handlerStack.lastElement();
        filterContext.lastHandler = endHandler;
      }

      DrawingMLTagHandler temp = (DrawingMLTagHandler) handlerStack.lastElement();

      if (temp == null) {
        if (ShowConfig.DEBUG) {
          TFLog.info(TFLog.Category.SHOW, "localName is : " + name + " - workingHandlers.lastElement() is null ");
        }
      }
      ((DrawingMLTagHandler) handlerStack.lastElement()).end(name);
      handlerStack.pop();
    }
  }

  /**
   * Feeds character data to the shared text builder when it is active, and also to the handler on
   * top of the stack, if any.
   */
  @Override
  public final void charactersForNsHandler(char[] ch, int start, int length) {
    // Offsets recorded below are positions in the builder's text. They start from its current
    // length, taken before this chunk is appended.
    styles.textState.charIndex = styles.textState.getLength();
    final TextRunBuilder builder = styles.textState;
      if (builder.active) {
        String str = new String(ch, start, length);
        builder.lastCharClass = -1;
        int offset = builder.charIndex;
        // With forceRecord set, the whole chunk is recorded as class 0 at its start offset,
        // without classifying each character.
        if (builder.forceRecord) {
          builder.charClasses.put(offset, Integer.valueOf(0));
          builder.lastCharClass = 0;
        } else {

          // Record the start offset of every run of characters sharing one class;
          // the listed punctuation characters get classes of their own
          for (int i = start; i < (start + length); i++) {
            char c = ch[i];
            int val = builder.classifyChar(c);
            // Adding 1000 keeps these punctuation characters apart from other characters of the
            // same base class. Example: with charIndex 10, the chunk "ab.c", letters of class k
            // and '.' of class m, the entries become 10→k, 12→m+1000 and 13→k.
            boolean fExp = (c == '\\') || (c == ':') || (c == ')') || (c == '(') || (c == '%') || (c == '-') || (c == '.');
            if (fExp) {
              val += 1000;
            }
            if (builder.lastCharClass == -1) {
              builder.lastCharClass = val;
            } else if (builder.lastCharClass != val) {
              // pos is the absolute offset where the new class begins. The previous class is
              // stored at the offset where its own run began.
              int pos = builder.charIndex;
              pos += (i - start);

              builder.charClasses.put(offset, Integer.valueOf(builder.lastCharClass));
              offset = pos;
              builder.lastCharClass = val;

            }
          }
        }
        // The last run is stored after the loop, because the loop only stores a run once a
        // different class follows it.
        builder.charClasses.put(offset, Integer.valueOf(builder.lastCharClass));
        builder.text.append(str);
      }

    // This runs whether or not the builder is active. With an empty stack, no handler receives the
    // characters here.
    if (!handlerStack.empty()) {
      DrawingMLTagHandler handler = (DrawingMLTagHandler) handlerStack.lastElement();
      handler.characters(ch, start, length);
    }
  }

  // Returns the handler registered for the tag, or null if there is none.
  public final BaseDrawingMLHandler getTagHandler(String tag) {
    return (BaseDrawingMLHandler) handlersByTag.get(tag);
  }
}
