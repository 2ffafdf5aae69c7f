/*
 * Resolves theme-based line, fill, background and shadow formats for a presentation shape, and
 * builds unique theme and layout names. resolveStyleFormat finds the shape's slide and its style
 * reference, then asks one of the lookup helpers for the theme entry at the reference index. Each
 * lookup reads the theme of the slide's resolved theme key; when the entry is missing it moves to
 * the parent from doc.getParentOf, and it stops at a master. The context that is found is
 * recolored with the reference color and alpha, then converted into a Format. The name helpers
 * read an optional "N_name" prefix and count upward until no existing theme, or no layout of the
 * same master, has that name.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeNameHolder;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.show.common.CommonStrings;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Provides some convenience methods for managing and composing various themes.
 */
public final class ShowThemeUtil
{
    /**
     * master 객체를 가지고 올 수 있는지 여부를 판단해서 master 객체를 반환한다. 가져올수 있는 master 가 없다면
     * null을 반환. master 가져올 수 있는 객체 - Master : 자기 자신의 스타일 가져옴 - Layout : 자기
     * Master 의 스타일 가져옴 - Slide : 자신으로부터 layout 을 찾아오고 그 layout 에서 master 를 반환
     */
    public static Master toMaster(ShowDoc doc, DrawingContext drawingContext) {
        // A master resolves to itself and a layout to its master. A plain slide resolves first to
        // its layout and then to that layout's master; any other drawing context yields null.
        if (drawingContext instanceof Master) {
            return (Master) drawingContext;
        } else if (drawingContext instanceof Layout) {
            return doc.getMasterOf((Layout) drawingContext);
        } else if (drawingContext instanceof Slide) {
            Slide slide = (Slide) drawingContext;
            return doc.getMasterOf(doc.getLayoutOf(slide));
        }
        return null;
    }

    /**
     * Resolves the theme format referenced by the shape's style reference.
     *
     * @param styleType
     * <li>{@link StyleType#lnRef}
     * <li>{@link StyleType#fillRef}
     * <li>{@link StyleType#bgRef}
     * <li>{@link StyleType#effectRef}
     *
     * @return Line Format - lnRef, Fill Format - fillRef, bgRef, Shadow Format - effectRef
     */
    public static Format resolveStyleFormat(ShowAutoShape ashape, StyleType styleType, boolean isFilledShape) {
        
        Format result = null;
        
        // Without an owning slide there is no document or theme to consult, so nothing can be
        // resolved.
        Slide slide = ShowShapeUtil.getSlideOf(ashape);

        if (slide == null) {
            return null;
        }

        ShowDoc doc = slide.doc;
        
        // When the document or the slide's theme key is missing, no branch runs and the method
        // returns the initial null.
        if (doc != null && slide.resolveThemeKey() != null) {
        
            // get theme style 
            StyleRef styleRef = ashape.getStyleRef(styleType);
            
            //션립에서 얻어낸 정보가 없으면 수행해봐야 필요가 없다.
            if(styleRef == null) {
                return null;
            }
            
            // Each branch takes the theme entry at styleRef.refIdx, recolors it with the reference
            // color and converts it; a missing entry leaves result null.
            switch (styleType) {
			case lnRef :
				LineFormatContext linef = findLineContext(doc, slide, styleRef.refIdx);
				
				if(linef != null){
					if (linef.color != null) {
						// The reference color is merged into the theme line color. A reference
						// alpha other than 255 replaces the line alpha with a fraction from 0 to
						// 1, so 51 becomes 0.2; an alpha of 255 keeps the theme's own alpha.
						linef.color = linef.color.merge(styleRef.color);

						if (styleRef.alpha != 255) {
							linef.alpha = styleRef.alpha / 255.0;
						}
					}
					
					result = linef.createLineFormat();
				}
				break;
			case fillRef: {
				// Filled shapes take a picture fill from the theme. Both duotone colors, when
				// present, are merged with the reference color, and the reference alpha is not
				// applied here.
				if (isFilledShape) {
					BlipFormatContext filledBlipFormat = findBlipFillContext(doc, slide, styleRef.refIdx);

					if (filledBlipFormat != null) {
						if (filledBlipFormat.duotoneColor != null) {
							filledBlipFormat.duotoneColor = filledBlipFormat.duotoneColor.merge(styleRef.color);
						}
						if (filledBlipFormat.duotoneSecondColor != null) {
							filledBlipFormat.duotoneSecondColor = filledBlipFormat.duotoneSecondColor.merge(styleRef.color);
						}

						result = filledBlipFormat.toBlipFormat();
					}
				} else {
					// Other shapes take a plain fill context, which buildFillFormat recolors
					// according to its fill type.
					FillFormatContext fillFC = findFillContext(doc, slide, styleRef.refIdx);
					result = buildFillFormat(fillFC, styleRef);
				}
				break;
			}

			case bgRef: {
				if (isFilledShape) {
					// Background references follow the same picture-or-fill split as fillRef, but
					// use the background lookups.
					BlipFormatContext bgBlipFormat = findBgBlipContext(doc, slide, styleRef.refIdx);

					if (bgBlipFormat != null) {
						if (bgBlipFormat.duotoneColor != null) {
							bgBlipFormat.duotoneColor = bgBlipFormat.duotoneColor.merge(styleRef.color);
						}
						if (bgBlipFormat.duotoneSecondColor != null) {
							bgBlipFormat.duotoneSecondColor = bgBlipFormat.duotoneSecondColor.merge(styleRef.color);
						}

						result = bgBlipFormat.toBlipFormat();
					}
				} else {
					FillFormatContext bgFillContext = findBgFillContext(doc, slide, styleRef.refIdx);
					result = buildFillFormat(bgFillContext, styleRef);
				}
				break;
			}
			case effectRef:
				ShadowFormatContext shadowFC = null;
				EffectFormatContext efff = findEffectContext(doc, slide, styleRef.refIdx);

				if (efff != null) {
					// Only the shadow part of the theme effect is used, so an effect entry without
					// a shadow gives a null result.
					shadowFC = efff.shadowFormatContext;
				}

				if (shadowFC != null) {

					if (shadowFC.shadowColor != null) {
						shadowFC.shadowColor = shadowFC.shadowColor.merge(styleRef.color);

						if (styleRef.alpha != 255) {
							shadowFC.alpha = styleRef.alpha / 255.0;
						}
					}

					result = shadowFC.getShadowFormat();
				}

				break;
			default :
				break;

			}
        }

        return result;
    }
    
    private static Format buildFillFormat(FillFormatContext fill, StyleRef refStyle){
        // Returns null when no context was found. Otherwise the context is recolored by fill type
        // and converted, and fill types not listed below are converted with their theme colors
        // unchanged.
        FillFormat result = null;
        if (fill != null) {
            if (fill.fillType != null) {
                switch (fill.fillType) {
                // Type 0 merges only the primary color and its alpha.
                case 0: {
                    fill.fillColor = fill.fillColor.merge(refStyle.color);
                    
                    if (refStyle.alpha != 255) {
                        fill.alpha = refStyle.alpha / 255.0;
                    }
                    
                    break;
                }

                // Types 1 and 2 recolor both the primary color and the second color, applying the
                // same reference alpha to each.
                case 1:
                case 2: {
                    
                    // For Solid Fill Color.
                    fill.fillColor = fill.fillColor.merge(refStyle.color);
                    
                    if (refStyle.alpha != 255) {
                        fill.alpha = refStyle.alpha / 255.0;
                    }
                    
                    // for Gradient fill
                    fill.secondColor = fill.secondColor.merge(refStyle.color);
                    
                    if (refStyle.alpha != 255) {
                        fill.secondAlpha = refStyle.alpha / 255.0;
                    }
                    break;
                }
                
                case 10 : {
                    List<GradientColorElement> gradClrs = fill.gradClrs;
                    for(int i=0 ; i<gradClrs.size() ; i++){
                        
                        // Each gradient stop is merged with the reference color. When the alpha
                        // differs from 255, a copy of that color is used instead: its deep-copied
                        // operation group gets an appended setAlpha, so styleRef.color's own
                        // operations stay unchanged.
                        DrawingMLMSOColor alphaColor = refStyle.color;
                        
                        if (refStyle.alpha != 255) {
                            alphaColor = new DrawingMLMSOColor(refStyle.color);
                            GroupColorOperation grpClrOp = refStyle.color.colorOperation.deepCopy();
                            grpClrOp.add(ColorOperations.setAlpha(refStyle.alpha / 255.0F));
                            alphaColor.colorOperation = grpClrOp;
                        }
                        
                        final DrawingMLMSOColor result1 = ((DrawingMLMSOColor) gradClrs.get(i).color).merge(alphaColor);
                        GradientColorElement alphaGradClrElem = new GradientColorElement(result1, gradClrs.get(i).pos);
                        // The stop is replaced by a new element that keeps its position but
                        // carries the merged color.
                        gradClrs.set(i, alphaGradClrElem);
                    }
                    break;
                }
                }
            }
            result = fill.toFillFormat();
        }
        return result ;
        
    }
    
    /**
     * Looks up line style t starting at the given slide, and each level uses the theme of its own
     * resolved key. A level with no theme ends the search with null. A level lacking the entry
     * passes the search to its parent until a master is reached.
     */
    public static LineFormatContext findLineContext(ShowDoc doc, Slide slide, int t) {
        
        while(true) {
            ShapeFormatProvider shapeFP = doc.getTheme(slide.resolveThemeKey());

            if(shapeFP == null) {
                return null;
            }
            LineFormatContext lineFC = shapeFP.getLineFormat(t);
            
            if (lineFC != null) {
                return lineFC;
            }

            // Stop at the master, otherwise continue with the parent.
            if (slide.isMaster()) {
                // lineFC is null at this point, so a master lacking the entry ends the search with
                // null.
                return lineFC;
            } else {
                slide = doc.getParentOf(slide);
            }
        }
    }

    /**
     * Same upward search as findLineContext, run over a different format list of the theme;
     * resolveStyleFormat uses it for fillRef on shapes that are not filled.
     */
    public static FillFormatContext findFillContext(ShowDoc doc, Slide slide, int t) {
        
        while(true) {
            ShapeFormatProvider shapeFP = doc.getTheme(slide.resolveThemeKey());
            
            if(shapeFP == null) {
                return null;
            }
            
            FillFormatContext bgFC = shapeFP.getBackgroundFormat(t);
            
            if (bgFC != null) {
                return bgFC;
            }

            // Stop at the master, otherwise continue with the parent.
            if (slide.isMaster()) {
                return bgFC;
            } else {
                slide = doc.getParentOf(slide);
            }
        }
    }

    /**
     * Find background fill context
     */
    private static FillFormatContext findBgFillContext(ShowDoc doc, Slide slide, int t) {
        
        // Same upward search as findLineContext; resolveStyleFormat uses it for bgRef on shapes
        // that are not filled.
        while(true) {
            ShapeFormatProvider shapeFP = doc.getTheme(slide.resolveThemeKey());

            if(shapeFP == null) {
                return null;
            }
            FillFormatContext fillFC = shapeFP.getFillFormat(t);
            
            if (fillFC != null) {
                return fillFC;
            }

            // Stop at the master, otherwise continue with the parent.
            if (slide.isMaster()) {
                return fillFC;
            } else {
                slide = doc.getParentOf(slide);
            }
        }
    }
    
    private static EffectFormatContext findEffectContext(ShowDoc doc, Slide slide, int t) {
        
        // Same upward search as the other lookups, but it returns null explicitly when the master
        // lacks the effect entry.
        while(true) {
            ShapeFormatProvider shapeFP = doc.getTheme(slide.resolveThemeKey());
            
            if(shapeFP == null) {
                return null;
            }
            
            EffectFormatContext effectFC = shapeFP.getEffectFormat(t);
            if ( effectFC != null) {
                return effectFC;
            }
            // Stop at the master, otherwise continue with the parent.
            if (slide.isMaster()) {
                return null;
            } else {
                slide = doc.getParentOf(slide);
            }
        }
    }
    
    private static BlipFormatContext findBlipFillContext(ShowDoc doc, Slide slide, int t) {
        
        // Same upward search, for the picture fills that fillRef requests for filled shapes.
        while(true) {
            ShapeFormatProvider shapeFP = doc.getTheme(slide.resolveThemeKey());
            if(shapeFP == null) {
                return null;
            }
            
            BlipFormatContext blipFillFC = shapeFP.getFillBlipFormat(t);
            
            if (blipFillFC != null) {
                return blipFillFC;
            }

            // Stop at the master, otherwise continue with the parent.
            if (slide.isMaster()) {
                return blipFillFC;
            } else {
                slide = doc.getParentOf(slide);
            }
        }
    }
    
    private static BlipFormatContext findBgBlipContext(ShowDoc doc, Slide slide, int t) {
        
        // Same upward search, for the picture fills that bgRef requests for filled shapes.
        while(true) {
            ShapeFormatProvider shapeFP = doc.getTheme(slide.resolveThemeKey());
            
            if(shapeFP == null) {
                return null;
            }

            BlipFormatContext blipFillFC = shapeFP.getBlipFormat(t);
            
            if (blipFillFC != null) {
                return blipFillFC;
            }

            // Stop at the master, otherwise continue with the parent.
            if (slide.isMaster()) {
                return blipFillFC;
            } else {
                slide = doc.getParentOf(slide);
            }
        }
    }
    

    /**
     * Returns a new name for a custom theme.
     * 
     * @return the unique name
     */
    public static String getCustomThemeName(ShowDoc doc) {
        // 기본 이름으로 세팅한다.
        String name = CommonStrings.getString("IDS_NAME_CUSTOM_THEME");
        // The localized default name is made unique against the names of the document's themes.
        return uniqueThemeName(doc, name);
    }
    
    private static String uniqueThemeName(ShowDoc doc, String name){
        String defaultName = name;
        // A name of exactly two underscore-separated parts with a numeric first part sets the
        // counter and the base, so "3_Office" gives counter 3 and base "Office". Otherwise, as
        // with "My_Theme_X" or "Custom", the counter stays 1 and the whole name is the base; a
        // failed parse is only logged.
        String[] split = name.split("_");
        int _i = 1;
        if(split.length == 2){
            try {
                _i = Integer.parseInt(split[0]);
                defaultName = split[1];
                
                name = (_i) + "_" + defaultName;
            } catch(Exception e){
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        
        // 겹치는 Theme Name 이 있으면 _i 를 붙여가면서 exists 하지 않을 때 까지 처리 한다.
        while(themeNameExists(doc, name)){
            // Trace for base "Office" when "Office" and "1_Office" exist: "Office" is taken,
            // giving "1_Office" and counter 2; that is taken, giving "2_Office" and counter 3;
            // "2_Office" is free and is returned.
            name = (_i) + "_" + defaultName;
            _i++;
        }
        return name;
    }
    
    private static boolean themeNameExists(ShowDoc doc, String themeName){
        // Only theme providers that carry a name take part, and the comparison is case-sensitive.
        for(ShapeFormatProvider sfp : (Collection<ShapeFormatProvider>) doc.themeList.values()) {
            if(sfp instanceof ThemeNameHolder) {
                ThemeNameHolder holder = (ThemeNameHolder) sfp;
                if(themeName.equals(holder.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns a layout name that is unique among the layouts of the layout's master.
     */
    public static String uniqueLayoutName(ShowDoc doc, Layout editSlide, String name){
        String defaultName = name;
        int _i = 1;
        
        // Uniqueness is checked only among the layouts of the edited layout's master, so the same
        // name may exist under another master.
        Master master = doc.getMasterOf(editSlide);
        
        String[] split = name.split("_");
        
        // Parsed the same way as theme names: "2_Title" restarts counting at 2 with base "Title".
        if(split.length == 2){
            try {
                _i = Integer.parseInt(split[0]);
                defaultName = split[1];
                
                name = (_i) + "_" + defaultName;
            } catch(Exception e){
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        
        // 겹치는 이름이 있으면 _i 를 붙여가면서 exists 하지 않을 때 까지 처리 한다.
        while(layoutNameExists(doc, master, name)){
            name = (_i) + "_" + defaultName;
            _i++;
        }
        return name;
    }
    
    private static boolean layoutNameExists(ShowDoc doc, Master master, String layoutName){
        Layout layout;
        ArrayList<Integer> DocTnPs;
        // Each layout id of the master is resolved through the document and its name is compared.
        // Because equals is called on layoutName, a layout whose name is null never matches.
        DocTnPs = (ArrayList<Integer>) doc.getLayoutIdsForMaster(master);
        Iterator<Integer> iterator = DocTnPs.iterator();
        while(iterator.hasNext()){
            layout = doc.getLayoutById(iterator.next().intValue());
            if(layoutName.equals(layout.getName())){
                return true;
            }
        }
        return false;
    }
}
