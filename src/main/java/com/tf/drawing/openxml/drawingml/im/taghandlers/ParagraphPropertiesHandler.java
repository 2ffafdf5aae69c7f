/*
 * Builds the paragraph properties of DrawingML text. start reads the element's attributes into a
 * new DrawingMLCTTextParagraphProperties, getNewHandler creates a handler for each allowed child,
 * and notifyElementEnd copies each child's finished object into the matching field. Spacing, tab
 * stops, default run properties and extensions are matched by element name. The four bullet groups
 * are recognised by asking a fresh group handler whether it claims the name. Each child kind, and
 * each bullet group, is handed a handler at most once per instance.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

import org.xml.sax.Attributes;

public final class ParagraphPropertiesHandler extends DrawingMLTagHandler {

    /**
     * Each flag is set when its first handler is handed out; once it is set, getNewHandler no
     * longer creates that kind of handler.
     */
    private boolean lnSpcDone  = false;
    private boolean spcBefDone = false;
    private boolean spcAftDone = false;
    
    // _EG_TextBulletColor
    private boolean bulletColorDone    = false;
    
    // _EG_TextBulletSize
    private boolean bulletSizeDone     = false;
    
    // _EG_TextBulletTypeface
    private boolean bulletTypefaceDone = false;
    
    // _EG_TextBullet
    private boolean bulletDone         = false;
    
    private boolean tabLstDone  = false;
    private boolean defRPrDone  = false;
    private boolean extLstDone  = false;
    
    public ParagraphPropertiesHandler(DrawingMLImportContext dmlic) {
        super(dmlic);
    }
    
    @Override
    public final void start(String qname, Attributes atts) {
        super.start(qname, atts);
        
        // Created before the attribute loop because every branch writes through this cast, and
        // notifyElementEnd relies on it too.
        object = new DrawingMLCTTextParagraphProperties();
        
        // read attributes
        int len = atts.getLength();
        for(int i=0; i<len; i++) {
            String attName = atts.getLocalName(i);
            String attValue = atts.getValue(i);
            
            // Attributes are matched by local name. Unrecognised names are skipped, and fields for
            // absent attributes keep their defaults. algn and fontAlgn are kept as raw strings,
            // the boolean attributes go through the inherited stringToBoolean, and the numeric
            // ones go through their simple-type parsers.
            if(attName.equals("marL")) {
                ((DrawingMLCTTextParagraphProperties)object).marL = DrawingMLSTTextMargin.parse(attValue);
            } else if(attName.equals("marR")) {
                ((DrawingMLCTTextParagraphProperties)object).marR = DrawingMLSTTextMargin.parse(attValue);
            } else if(attName.equals("lvl")) {
                ((DrawingMLCTTextParagraphProperties)object).lvl = DrawingMLSTTextIndentLevelType.parse(attValue);
            } else if(attName.equals("indent")) {
                ((DrawingMLCTTextParagraphProperties)object).indent = DrawingMLSTTextIndent.parse(attValue);
            } else if(attName.equals("algn")) {
                ((DrawingMLCTTextParagraphProperties)object).algn = attValue;
            } else if(attName.equals("defTabSz")) {
                ((DrawingMLCTTextParagraphProperties)object).defTabSz = DrawingMLSTCoordinate32.parse(attValue);
            } else if(attName.equals("rtl")) {
                ((DrawingMLCTTextParagraphProperties)object).rtl = stringToBoolean(attValue);
            } else if(attName.equals("eaLnBrk")) {
                ((DrawingMLCTTextParagraphProperties)object).eaLnBrk = stringToBoolean(attValue);
            } else if(attName.equals("fontAlgn")) {
                ((DrawingMLCTTextParagraphProperties)object).fontAlgn = attValue;
            } else if(attName.equals("latinLnBrk")) {
                ((DrawingMLCTTextParagraphProperties)object).latinLnBrk = stringToBoolean(attValue);
            } else if(attName.equals("hangingPunct")) {
                ((DrawingMLCTTextParagraphProperties)object).hangingPunct = stringToBoolean(attValue);
            }
        }
        
    } // END START
    
    @Override
    public final DrawingMLTagHandler getNewHandler(String qname) {
        DrawingMLTagHandler newHandler = null;
        
        // The three spacing children share TextSpacingHandler, and each branch returns as soon as
        // its handler is made. Because of the else-if chain, a repeated spacing name skips the
        // bullet-color probe but still goes on to the later probes.
        if(qname.equals("lnSpc")) {
            if(!lnSpcDone) {
                newHandler = new TextSpacingHandler(getContext());
                newHandler.setParent(this);
                
                lnSpcDone = true;
                return newHandler;
            }
        } else if(qname.equals("spcBef")) {
            if(!spcBefDone) {
                newHandler = new TextSpacingHandler(getContext());
                newHandler.setParent(this);
                
                spcBefDone = true;
                return newHandler;
            }
        } else if(qname.equals("spcAft")) {
            if(!spcAftDone) {
                newHandler = new TextSpacingHandler(getContext());
                newHandler.setParent(this);
                
                spcAftDone = true;
                return newHandler;
            }
        } else if(!bulletColorDone) {
            TextBulletColorHandler textBulletColorHandler = new TextBulletColorHandler(getContext());
            newHandler = textBulletColorHandler.getHandler(qname);
            if(newHandler != null) {
                textBulletColorHandler.setParent(this);
                textBulletColorHandler.start("_EG_TextBulletColor", null);
                
                bulletColorDone = true;
                return newHandler;
            }
        } 
        
        // The size, typeface and bullet groups are probed in that order in the same way, each only
        // until it has claimed one element. The first group whose getHandler returns non-null
        // wins, and the method returns at once.
        if(!bulletSizeDone) {
            TextBulletSizeHandler textBulletSizeHandler = new TextBulletSizeHandler(getContext());
            newHandler = textBulletSizeHandler.getHandler(qname);
            if(newHandler != null) {
                textBulletSizeHandler.setParent(this);
                textBulletSizeHandler.start("_EG_TextBulletSize", null);
                
                bulletSizeDone = true;
                return newHandler;
            }
        }
        
        if(!bulletTypefaceDone) {
            BulletTypefaceHandler bulletTypefaceHandler = new BulletTypefaceHandler(getContext());
            newHandler = bulletTypefaceHandler.getHandler(qname);
            if(newHandler != null) {
                bulletTypefaceHandler.setParent(this);
                bulletTypefaceHandler.start("_EG_TextBulletTypeface", null);
                
                bulletTypefaceDone = true;
                return newHandler;
            }
        }
        
        if(!bulletDone) {
            BulletHandler bulletHandler = new BulletHandler(getContext());
            newHandler = bulletHandler.getHandler(qname);
            if(newHandler != null) {
                bulletHandler.setParent(this);
                bulletHandler.start("_EG_TextBullet", null);
                
                bulletDone = true;
                return newHandler;
            }
        }
        
        // tabLst
        if(qname.equals("tabLst")) {
            if(!tabLstDone) {
                newHandler = new TabStopListHandler(getContext());
                newHandler.setParent(this);

                tabLstDone = true;
            }
        } else if(qname.equals("defRPr")) {
            if(!defRPrDone) {
                // defRPr uses the same character-properties handler type that other handlers here
                // use for rPr, so its result is a DrawingMLCTTextCharacterProperties.
                newHandler = new TextCharacterPropertiesHandler(getContext());
                newHandler.setParent(this);

                defRPrDone = true;
            }
        } else if(qname.equals("extLst")) {
            if(!extLstDone) {
                newHandler = new OfficeArtExtensionListHandler(getContext());
                newHandler.setParent(this);
                
                extLstDone = true;
            }
        }
        
        // Returns null for names that no branch claims and for repeats of tabLst, defRPr or
        // extLst. Only those three branches can make newHandler non-null at this point, because
        // every probe that found a handler has already returned.
        return newHandler;
    }
    
    @Override
    public final void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
        // The bullet results arrive under the names passed to the wrappers' start calls, not under
        // element names, so those four branches must stay in step with the strings used in
        // getNewHandler.
        if(qname.equals("lnSpc")) {
            ((DrawingMLCTTextParagraphProperties)object).lnSpc = (DrawingMLCTTextSpacing)childHandler.getObject();
        } else if(qname.equals("spcBef")) {
            ((DrawingMLCTTextParagraphProperties)object).spcBef = (DrawingMLCTTextSpacing)childHandler.getObject();
        } else if(qname.equals("spcAft")) {
            ((DrawingMLCTTextParagraphProperties)object).spcAft = (DrawingMLCTTextSpacing)childHandler.getObject();
        } else if(qname.equals("_EG_TextBulletColor")) {
            ((DrawingMLCTTextParagraphProperties)object)._EG_TextBulletColor = (DrawingMLEGTextBulletColor)childHandler.getObject();
        } else if(qname.equals("_EG_TextBulletSize")) {
            ((DrawingMLCTTextParagraphProperties)object)._EG_TextBulletSize = (DrawingMLEGTextBulletSize)childHandler.getObject();
        } else if(qname.equals("_EG_TextBulletTypeface")) {
            ((DrawingMLCTTextParagraphProperties)object)._EG_TextBulletTypeface = (DrawingMLEGTextBulletTypeface)childHandler.getObject();
        } else if(qname.equals("_EG_TextBullet")) {
            ((DrawingMLCTTextParagraphProperties)object)._EG_TextBullet = (DrawingMLEGTextBullet)childHandler.getObject();
        } else if(qname.equals("tabLst")) {
            ((DrawingMLCTTextParagraphProperties)object).tabLst = (DrawingMLCTTextTabStopList)childHandler.getObject();
        } else if(qname.equals("defRPr")) {
            ((DrawingMLCTTextParagraphProperties)object).defRPr = (DrawingMLCTTextCharacterProperties)childHandler.getObject();
        } else if(qname.equals("extLst")) {
            ((DrawingMLCTTextParagraphProperties)object).extLst = (DrawingMLCTOfficeArtExtensionList)childHandler.getObject();
        }
    } // NOTIFY ELEMENT END
    
} // END PARAGRAPH PROPERTIES HANDLER
