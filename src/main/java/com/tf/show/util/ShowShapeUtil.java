/*
 * Static helpers for presentation shapes: locale queries, bounds access through a shape's
 * container, and above all preparing a copied shape for a slide, layout or master. duplicateShape
 * makes a detached copy. When the source has a placeholder, it also stores the simple class name
 * of the source container under SHAPE_KEY_9. adaptShapeToSlide later reads and removes that marker
 * to decide whether the shape is crossing to a different kind of slide. It then binds the copy's
 * resolve parent to a matching placeholder and rebuilds its text styles. mergeInheritedProperties
 * folds in values along the resolve-parent chain.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.LocaleIds;
import com.tf.common.i18n.LocaleUtil;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShape.Key;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.common.ShowConstants;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextUtils2;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class ShowShapeUtil implements ShowConstants {

    // Constants   
	public static final String fileSeparator = System.getProperty("file.separator");
	
	private static int idCounter = 1;
	static boolean initialized = false;	
	
	private static int noValue = -1;

	public static Locale getUiLocale(){
		return LocaleUtil.getUiLocale();
	}

	/**
	 * Falls back to Locale.US when the system locale is null or has no LCID mapping (getLcid
	 * returns -1), so the result is never null.
	 */
	public static Locale getSafeLocale(){
		Locale locale = LocaleUtil.getSystemLocale();
        if(locale == null || LocaleIds.getLcid(locale) == -1){
            locale = Locale.US;
        }
		return locale;
	}

	/**
	 * Compares the language code by prefix, so both the current and the legacy codes for Hebrew
	 * ("he"/"iw") and Yiddish ("yi"/"ji") match; a null locale throws.
	 */
	public static boolean isRtlLocale(Locale locale){
		String language = locale.getLanguage();
		return language.startsWith("ar") || language.startsWith("fa")
				|| language.startsWith("ur") || language.startsWith("he")
				|| language.startsWith("iw") || language.startsWith("yi")
				|| language.startsWith("ji");
	}

	/**
	 * Copies row index of pairTable into a new array; if the lookup throws, for example on an
	 * out-of-range index, the error is logged at debug level and any entry not yet copied stays 0.
	 */
	public static int[] getPairAt(int index) {
		int[] p = new int[2];
		try {
			p[0] = pairTable[index][0];
			p[1] = pairTable[index][1];
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return p;
	}

	//------------------------------------------------------------------------
	//		Shape bound utilities
	//------------------------------------------------------------------------
	/**
	 * IShape의 Bounding Rectangle을 구한다.
	 */
	public static final Rectangle getShapeBounds(IShape shape) {
		// Only a bounds object that implements ShapeBoundsProvider can produce a rectangle; any
		// other bounds type makes this return null, so callers must check for null.
		ShapeCopyable shapeBounds = shape.getBounds();
		if(shapeBounds instanceof ShapeBoundsProvider) {
			return ((ShapeBoundsProvider)shapeBounds).getShapeBounds(shape);
		}
		return null;
	}

	/**
	 * IShape의 Bounding Rectangle을 설정한다.
	 */
	public static final void setShapeBounds(IShape shape, Rectangle shapeBounds) {
		// The shape's own container turns the rectangle into a region, so the shape must already
		// have a container.
		shape.setBounds(shape.getContainer().createRegion(shapeBounds));
	}

	//------------------------------------------------------------------------
	//		Generic utilities
	//------------------------------------------------------------------------
	/**
	 * title, body, textbox, table, chart 를 들고 있는 slide 를 얻어낸다.
	 * shape 의 최상위 shape 까지 거슬러올라가서 그 container 인 slide 를 찾도록 한다.
	 * 
	 * @param shape - the shape to be checked
	 * @return The slide of the shape
	 */
	public   static final Slide getSlideOf(IShape shape) {
		// The container is taken from the top-level shape rather than the shape itself and is cast
		// to Slide, so a top-level container of another type throws ClassCastException.
		return (Slide) ShapeUtil.getTopLevelShape(shape).getContainer();
	}

	/**
	 * All edits go to proto.copy(); a copy without a placeholder is returned as soon as
	 * BOOL_PROP_0 is removed.
	 */
	public static final IShape adaptShapeToSlide(IShape proto, Slide targetSlide, DrawingModelListener listener,
			boolean forImport, boolean forLayout) {
		IShape shape = proto.copy();
		shape.remove(IShape.BOOL_PROP_0);

		if (!ShapePlaceholders.hasPlaceholder(shape)) {
			return shape;
		}

		// shape type 75, table, media and group shapes
		boolean isCleanupShape = shape.getShapeType() == 75
				|| shape instanceof ShowTableShape
				|| shape instanceof ShowMediaShape || shape instanceof GroupShape;

		ShowDoc showDoc = targetSlide.doc;
		int phType = ShapePlaceholders.getPlaceholderType(shape);
		IShape resolveRef;
		// On a master the reference is looked up by placeholder type alone; on other targets
		// findMatchingShape compares against the shape itself.
		if (targetSlide.isMaster()) {
			resolveRef = ShapePlaceholders
					.findMasterShape((Master) targetSlide, phType);
		} else {
			resolveRef = ShapePlaceholders.findMatchingShape(targetSlide, shape);
		}

		// For example, a shape duplicated from a Layout has the marker "Layout"; adapted onto a
		// plain Slide, thisClass is "Slide" and differentSlide becomes true, as it also does when
		// the marker is absent.
		String srcClass = (String) shape
				.getAdditionalProperty(IShape.SHAPE_KEY_9);
		String clsName = targetSlide.getClass().toString();
		String thisClass = clsName.substring(clsName.lastIndexOf(".") + 1);

		boolean differentSlide = srcClass == null
				|| !srcClass.equals(thisClass);
		// Removed at once, so no returned shape keeps the marker, whichever branch below returns.
		shape.removeAdditionalProperty(IShape.SHAPE_KEY_9);

		// The alignment index derived from the placeholder type later selects the text range taken
		// from the layout and the theme.
		int alignType = TextUtils2.mapAlignment(phType);

		// Layout and master targets always return inside this block; other targets return here
		// only when the parent holds a matching shape.
		if (resolveRef == null && differentSlide) {
			// no matching placeholder on the target slide: resolve against the owning slide
			Slide ancestor = showDoc.getParentOf(targetSlide);
			if (ancestor != null) {
				// A layout parent supplies both the resolve parent and the text document to apply;
				// a master parent instead has its styles merged into the shape's own text document
				// first.
				if (ancestor.isLayout()) {
					IShape layoutRef = ShapePlaceholders.findMatchingShape(
							ancestor, shape);
					if (layoutRef != null) {
						shape.setResolveParent(layoutRef);
						DefaultStyledDocument textDoc = ShowTextUtil
								.getTextDocument(layoutRef);
						ShowTextUtil.applyStyles(shape, textDoc, textDoc, true);
					}
				} else {
					IShape masterRef = ShapePlaceholders.findMasterShape(
							(Master) ancestor, phType);
					if (masterRef != null) {
						shape.setResolveParent(masterRef);
					}
					ShowTextUtil.mergeStyles(
							ShowTextUtil.getTextDocument(shape),
							(Master) ancestor, showDoc, phType);
					DefaultStyledDocument textDoc = ShowTextUtil
							.getTextDocument(shape);
					ShowTextUtil.applyStyles(shape, textDoc, textDoc, true);
				}
			}
			if (targetSlide.isLayout()) {
				// layout 의 각 slide 에서 첫번째 matching shape 이 이 shape 을 계승하도록 한다.
				if (ShapePlaceholders.toCategory(phType) != 1) {
					ShapeContainer allShapes;
					// Each slide using this layout has only its first shape of this placeholder
					// type rebound; it takes the new shape's placeholder idx, with a placeholder
					// property created if it had none.
					for (Integer id : (ArrayList<Integer>) showDoc.getSlideIdsForLayout((Layout) targetSlide)) {
						allShapes = ShapePlaceholders.findSlideShapes(
								showDoc.getSlideById(id), phType);
						if (allShapes.size() > 0) {
							IShape refShape = allShapes
									.getShapeByOrder(0);
							refShape.addModelListener(null);
							// The client data is cloned and edited, then installed with
							// setClientData, so the slide shape's existing client data object is
							// not edited directly.
							ShowClientData clientData = (ShowClientData) refShape
									.getClientData().clone();
							int phIdx = ShapePlaceholders
									.getPlaceholderIdx(shape);
							if (clientData.phProp == null) {
								clientData.phProp = new PlaceholderProperty(
										(short) 0, (short) 0, (short) -2);
							}
							clientData.phProp.idx = (short) phIdx;
							refShape.setClientData(clientData);
							refShape.setResolveParent(shape);
							refShape.removeModelListener(null);
							DefaultStyledDocument textDoc = ShowTextUtil
									.getTextDocument(shape);
							ShowTextUtil.applyStyles(refShape, textDoc,
									textDoc, true);
						}
					}
				}
				return shape;
			}
			if (targetSlide.isMaster()) {
				// matching placeholder 가 없는 경우 applyMasterStyles 를 적용한다.
				ShowTextUtil.applyStyles(shape, (Master) targetSlide,
						targetSlide.doc, true);

				// master 의 layout, layout의 slide 의 shape 들이 이 shape 을 계승하도록 한다.
				IShape layoutShape;
				// For each layout of this master, every shape of this placeholder type is rebound
				// to the new shape. For each slide of that layout, a matching shape's resolve
				// parent is rebound to the new shape when that parent does not belong to the
				// layout.
				for (Integer layoutId : (ArrayList<Integer>) showDoc
						.getLayoutIdsForMaster((Master) targetSlide)) {
					Layout layout = showDoc.getLayoutById(layoutId);
					ShapeContainer matched = ShapePlaceholders.findSlideShapes(
							layout, phType);
					for (int i = 0; i < matched.size(); i++) {
						layoutShape = matched.getShapeByOrder(i);
						layoutShape.addModelListener(null);
						layoutShape.setResolveParent(shape);
						layoutShape.removeModelListener(null);
						DefaultStyledDocument textDoc = ShowTextUtil
								.getTextDocument(layoutShape);
						ShowTextUtil.mergeStyles(textDoc,
								(Master) targetSlide, showDoc, phType);
						ShowTextUtil.applyStyles(layoutShape, textDoc, textDoc,
								true);
					}

					ShapeRange layoutRange = (ShapeRange) layout
							.getShapeContainer();
					for (Integer figureId : (ArrayList<Integer>) showDoc.getSlideIdsForLayout(layout)) {
						ShapeContainer types = ShapePlaceholders
								.findSlideShapes(showDoc
										.getSlideById(figureId), phType);
						for (int i = 0; i < types.size(); i++) {
							layoutShape = types.getShapeByOrder(i);
							IShape layoutRef = (IShape) layoutShape
									.getResolveParent();
							if (layoutRef != null
									&& !layoutRange.hasShape(layoutRef)) {
								layoutRef.addModelListener(null);
								layoutRef.setResolveParent(shape);
								layoutRef.removeModelListener(null);
								DefaultStyledDocument textDoc = ShowTextUtil
										.getTextDocument(layoutRef);
								ShowTextUtil.mergeStyles(textDoc,
										(Master) targetSlide, showDoc, phType);
								ShowTextUtil.applyStyles(layoutShape, textDoc,
										textDoc, true);
							}
						}
					}
				}
				return shape;
			}
			// Table, media, group and type-75 shapes have their placeholder property cleared
			// before returning.
			if (ShapePlaceholders.findMatchingShape(ancestor, shape) != null) {
				if (isCleanupShape) { 
					// reset the placeholder property
					((ShowClientData)shape.getClientData()).phProp = null;
				}
				return shape;
			}
		}

		if (targetSlide.isLayout()
				&& (ShapePlaceholders.isObjectPlaceholder(shape) || ShapePlaceholders
						.getPlaceholderType(shape) == 2)) {
			// layout의 object ph나 body ph가 추가될 때마다 PlaceholderProperty 의 idx property
			// 값을 부여한다. idx 는 13부터 시작함.
			int phIdx = Math.max(ShapePlaceholders
					.getPlaceholderIdx(shape) + 1, 13);
			{
				ShapeContainer container = targetSlide.getShapeContainer();
				// Example: own idx 4, with existing layout shapes at idx 13 and 15, gives max(5,
				// 13) = 13, then 14, then 16, one above the highest idx in use.
				for (int i = 0; i < container.size(); i++) {
					phIdx = Math.max(phIdx, ShapePlaceholders
							.getPlaceholderIdx(container.getShapeByOrder(i))
							+ 1);
				}
			}
			ShapePlaceholders.setPlaceholderIdx(shape, phIdx);

			// master 로부터 직접 찾는다.
			Master master = showDoc.getMasterOf((Layout) targetSlide);
			// The earlier lookup is replaced by the master's shape for this placeholder type,
			// because a layout resolves directly against its master.
			resolveRef = ShapePlaceholders.findMasterShape(master, phType);
			if (resolveRef != null) {
				shape.setResolveParent(resolveRef);
			}
			DefaultStyledDocument textDoc = ShowTextUtil
					.getTextDocument(shape);
			ShowTextUtil.mergeStyles(textDoc, master, showDoc,
					phType);
			// The document is fetched again after mergeStyles, so applyStyles works on whatever
			// document the shape holds at that point.
			textDoc = ShowTextUtil.getTextDocument(shape);
			ShowTextUtil.applyStyles(shape, textDoc, textDoc, true);
		} else {
			// Here the shape inherits shape properties from the parent's matching placeholder; a
			// null resolveRef makes mergeInheritedProperties a no-op.
			Slide ancestor = showDoc.getParentOf(targetSlide);
			if (ancestor != null) {
				if (ancestor.isMaster()) {
					resolveRef = ShapePlaceholders.findMasterShape(
							(Master) ancestor, phType);
				} else {
					resolveRef = ShapePlaceholders.findMatchingShape(
							ancestor, shape);
				}
				mergeInheritedProperties(shape, resolveRef);

				// Cleanup-type shapes lose their client text box, and tables also lose their line
				// and fill formats, instead of inheriting text.
				if (isCleanupShape) {
					shape.setClientTextbox(null);
					if (shape instanceof ShowTableShape) {
						shape.setLineFormat(null);
						shape.setFillFormat(null);
					}
				} else {
					// 텍스트를 계승한다.
					DefaultStyledDocument srcDoc = ShowTextUtil
							.getTextDocument(shape);
					if (srcDoc != null) {
						// Styles are reset first. Each paragraph and run is then filled from the
						// layout's partial style, when one exists, before the theme's. The
						// paragraph level selects the range, so level 1 paragraphs take range
						// (alignType, 1).
						srcDoc.resetStyles();
						DefaultStyledDocument layoutDoc = null;
						if (ancestor.isLayout() && resolveRef != null) {
							layoutDoc = ShowTextUtil
									.getTextDocument(resolveRef);
						}
						ShowDocument theme = ShowThemeUtil.toMaster(
								showDoc, ancestor);
						TextElement paragraph;
						TextElement run;
						MutableTextNode pStyles;
						MutableTextNode rStyles;
						TextChangeListener layoutStyle = null;
						TextChangeListener phStyle = null;
						TextElement _grandchild = srcDoc.getRootElement();
						for (int l = 0; l < _grandchild.getChildCount(); l++) {
							paragraph = _grandchild.getChild(l);
							int evn = paragraph.getLevel();
							pStyles = (MutableTextNode) paragraph
									.getContent();
							if (layoutDoc != null) { // layout의 partial
														// style
								layoutStyle = layoutDoc
										.getTextRange(alignType, evn);
								ShowTextUtil.copyAttributes(srcDoc, pStyles,
										layoutStyle, true);
							}
							// theme 의 partial style
							phStyle = theme.getTextRange(alignType,
									evn);
							ShowTextUtil.copyAttributes(srcDoc, pStyles,
									phStyle, true);

							for (int i = 0; i < paragraph.getChildCount(); i++) {
								run = paragraph.getChild(i);
								rStyles = (MutableTextNode) run.getContent();
								if (layoutStyle != null) { // layout의 partial
															// style
									ShowTextUtil.copyAttributes(srcDoc,
											rStyles, layoutStyle, false);
								}
								// theme 의 partial style
								ShowTextUtil.copyAttributes(srcDoc, rStyles,
										phStyle, false);
							}
						}
						// 나머지 scheme 을 부여한다.
						ShowTextUtil.applyStyles(shape, showDoc, showDoc,
								true);
					}
				}
			}
			// Also reached when the target has no parent: if nothing is defined under
			// OBJECT_PROP_13, an unfilled FillFormat is set, and if OBJECT_PROP_14 is undefined,
			// an invisible LineFormat.
			if (!isCleanupShape) {
				if (!shape.isDefined(IShape.OBJECT_PROP_13)) {
					FillFormat fillFormat = new FillFormat();
					fillFormat.setFilled(false);
					shape.setFillFormat(fillFormat);
				}
				if (!shape.isDefined(IShape.OBJECT_PROP_14)) {
					LineFormat lineFormat = new LineFormat();
					lineFormat.setVisible(false);
					shape.setLineFormat(lineFormat);
				}
			}
		}
		return shape;
	}

    /**
     * Walks srcShape and then each resolve parent in turn. Plain keys other than OBJECT_PROP_6 and
     * OBJECT_PROP_7 are copied only when destShape lacks them, so the nearest ancestor wins.
     * Effect keys are merged one level deeper: destShape's Format, or else the ancestor's, is
     * copied, missing sub-keys are filled from the ancestor, and the copy is put back.
     */
    private static void mergeInheritedProperties(IShape destShape, IShape srcShape) {
        IShape resolveShape = srcShape;
        while (resolveShape != null) {
            Set<Key> keyEntries = resolveShape.getKeySet();
            for (Key key : keyEntries) {
                if(!ShapeTypes.isEffectKey(key)){
                // no resolve with placeholder
                if(key != IShape.OBJECT_PROP_6 && key != IShape.OBJECT_PROP_7){
                // undefined properties are extended to the master.
                if (!destShape.isDefined(key)) {
                    destShape.put(key, resolveShape.get(key));
                      }
                }
                } else {
                    Format newFormat;
                    boolean cloned = false;
                    if(destShape.isDefined(key)){
                        // The stored Format is copied rather than edited in place, and the filled
                        // copy replaces it under the same key.
                        final Format copyOfFormat = ((Format)destShape.get(key)).copyFormat();
                        newFormat = copyOfFormat;
                        cloned = true;
                    } else {
                        newFormat = ((Format)resolveShape.get(key)).copyFormat();
                    }
                    if(cloned){
                        Format udpFormat = (Format)resolveShape.get(key);
                        Set<Key> tmpSet = udpFormat.getKeySet();
                        for (Key tmpKey : tmpSet) {
                            if(!newFormat.isDefined(tmpKey)){
                                newFormat.put(tmpKey,udpFormat.get(tmpKey));
                            }
                        }
                    }
                    destShape.put(key, newFormat);
                }
            }
            resolveShape = (IShape) resolveShape.getResolveParent();
        }

    }

	/**
	 * Tables are copied with copyTable(true) and keep the bounds it gives them; other shapes are
	 * copied and get the source bounds. The result has no container and no RESOLVE_PARENT key.
	 */
	public static final IShape duplicateShape(IShape shape, boolean isSlideShape) {
		IShape newShape;
		if (shape instanceof ShowTableShape) {
			newShape = ((ShowTableShape) shape).copyTable(true);
		} else {
			newShape = shape.copy();
		}

		// A copy that inherits its placeholder only through a resolve parent gets that parent's
		// placeholder property in its own client data, so the property survives when
		// RESOLVE_PARENT is removed below.
		if (!ShapePlaceholders.hasPlaceholder(newShape)
				 && newShape.getResolveParent() != null) {
			PlaceholderProperty phProp = ShapePlaceholders
					.getPlaceholder((IShape) newShape.getResolveParent());
			ShowClientData clientData;
			if(!newShape.isDefined(IShape.OBJECT_PROP_6)){
				clientData = new ShowClientData();
				newShape.setClientData(clientData);
			} else {
				 clientData = (ShowClientData) newShape.getClientData();
			}
			clientData.phProp = phProp;
		}

		if (!(shape instanceof ShowTableShape)) {
			// set bounding box for all
			newShape.setBounds(shape.getBounds());
		}
		newShape.remove(Format.RESOLVE_PARENT);

		// The marker is taken from the source shape's container, which must therefore be non-null
		// here.
		if (ShapePlaceholders.hasPlaceholder(shape)) {
			String container = shape.getContainer().getClass().toString();
			String parentClass = container.substring(container
					.lastIndexOf(".") + 1);
			newShape.putAdditionalProperty(IShape.SHAPE_KEY_9, parentClass);
		}
		newShape.setContainer(null);

		return newShape;
	}

	public static String getDefaultShowFontName() {
		return FontManager.getDefaultFontNameForShow();
	}

	public static boolean isShapeId(IShape shape, int id) {
		return shape.getShapeID() == id;
	}
	
	/**
	 * Linear scan over the document's slides; returns the document index of the first slide with
	 * this slideId, or -1 when none has it.
	 */
	public static int getSlideIndexById(ShowDoc doc, int id){
		for (Slide slide : (ArrayList<Slide>) doc.getSlides()) {
			if(slide.slideId == id){
				return doc.getIndexOf(slide);
			}
		}
		return -1;
	}
}
