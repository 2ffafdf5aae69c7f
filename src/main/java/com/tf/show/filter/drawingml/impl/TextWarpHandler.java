/*
 * Records the prst warp name at element start. At element end, if a name was given, stores it on
 * the text format's body properties, creating them when absent. It also turns the context adjust
 * values into label and count pairs attached to the same body properties.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.LabelCount;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideFormulaEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.Attributes;

final class TextWarpHandler extends BaseDrawingMLHandler {

    /**
     * Carries the name from startElement to endElement; it is overwritten at each start and
     * becomes null when prst is absent.
     */
    private String presetWarp = null;

    public TextWarpHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        presetWarp = attributes.getValue("prst");
    }

    @Override
    public final void endElement(String name) {

        if (presetWarp != null) {
            TextFormat currentTextFormat = getContext().textFormat;
            TextBodyProperties bodyProperties = null;
            
            // When objectKey is defined the existing body properties are reused instead of
            // replaced.
            if(currentTextFormat.isDefined(TextFormat.objectKey)){
                bodyProperties = currentTextFormat.getBodyProperties();
            }else{
                bodyProperties = new TextBodyProperties();
                currentTextFormat.setBodyProperties(bodyProperties);
            }
            bodyProperties.setStringValue(presetWarp);
            
            Collection formulaEntryCollection = getContext().adjustValues;
            if (formulaEntryCollection != null) {
                // text warp의 adjustvalue 정보를 처리
                ArrayList<LabelCount> arr = new ArrayList<LabelCount>();
                Iterator it = formulaEntryCollection.iterator();
                while (it.hasNext()) {
                    GuideFormulaEntry formulaEntry = ((GuideFormulaEntry)it.next());
                    String name1 = formulaEntry.name;
                    String strForm = formulaEntry.formula.toString();
                    // Strips the val prefix so text such as val 50000 becomes 50000. Any text that
                    // is not then a plain integer makes parseInt throw NumberFormatException.
                    if(strForm.contains("val")){
                        strForm = strForm.replace("val ", "");
                    }

                    LabelCount tb = TextBodyProperties.createTextBodyCreator();
                    tb.label = name1;
                    tb.count = Integer.parseInt(strForm);

                    arr.add(tb);
                }
                bodyProperties.setListValue(arr);
                
                // Adjust values are cleared only here, so they stay on the context when presetWarp
                // is null.
                getContext().adjustValues = null;
            }  
        }
    }
    
    
}
