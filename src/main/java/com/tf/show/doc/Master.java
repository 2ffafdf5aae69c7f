/*
 * Top of the slide hierarchy: a master holds text styles keyed by placeholder type and level, and
 * answers theme, colour map and headers itself instead of asking a parent. Its name lives in its
 * theme, read and written through the document's theme table under themeKey. After release the
 * style store is null, so calling the text range methods then would throw NullPointerException.
 */
package com.tf.show.doc;

import com.tf.drawing.ColorMap;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLTheme;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextUtils2;
import com.tf.show.util.ShowThemeUtil;

import java.net.URI;

/**
 * This is the class that manages a Master data.
 *
 */
public class Master extends Slide implements ShowDocument {

    public String masterID;

    /** master text style */
    public MasterStyleContext masterTextStyle;

    public boolean preserve;

    /**
     * Constructor
     */
    public Master(){
        this.masterTextStyle = new MasterStyleContext("master");
        this.preserve = false;
    }

    public Master(ShowDoc doc){
        super(doc);
        this.masterTextStyle = new MasterStyleContext("master");
        this.preserve = false;
    }

    @Override
    public final TextChangeListener setTextRange(int placeholderType, int level, TextChangeListener textRange){
        // Type and level are combined into one key by pairHash; getTextRange builds the key the
        // same way.
        int hash = TextUtils2.pairHash(placeholderType, level);
        // The listener returned by putStyle gets the level and is handed back instead of the
        // argument.
        TextChangeListener newRange = masterTextStyle.putStyle(hash, textRange);
        newRange.setLevel(level);
        return newRange;
    }

    @Override
    public final TextChangeListener getTextRange(int placeholderType, int level){
        int hash = TextUtils2.pairHash(placeholderType, level);
        return masterTextStyle.getStyle(hash);
    }

    @Override
    public final boolean isMaster(){
        return true;
    }

    @Override
    public final boolean isLayout(){
        return false;
    }

    @Override
    public final IShape getRootShape() {
        return background;
    }

    /**
     * @see com.tf.show.doc.Slide#computeHeaderFooter()
     */
    @Override
    public final ShowHeaderFooter computeHeaderFooter(){
        ShowHeaderFooter ret;
        if(headersFooters != null){
            ret = headersFooters;
        }
        else{
            // With no headers of its own or in the document, an empty document-wide set is created
            // and kept for later calls.
            if(doc.headerFooter == null){
                doc.headerFooter = new ShowHeaderFooter();
            }
            ret = doc.headerFooter;
        }
        return ret;
    }

    @Override
    public final ColorMap resolveColorMap(){
        return colorMap;
    }
    
    @Override
    public final URI resolveThemeKey() {
        return themeKey;
    }

    @Override
    public final String getName(){
        String ret = ((DrawingMLTheme)doc.getTheme(themeKey)).getName();
        // A theme without a name gets a generated one, written back to the theme so the next call
        // finds it.
        if(ret == null){
            ret = ShowThemeUtil.getCustomThemeName(doc);
            setName(ret);
        }
        return ret;
    }

    @Override
    public final void setName(String name){
        ((DrawingMLTheme)doc.getTheme(themeKey)).setName(name);
    }

    @Override
    public final void release(){

        super.release();

        masterTextStyle.clear();
        masterTextStyle = null;
    }
}
