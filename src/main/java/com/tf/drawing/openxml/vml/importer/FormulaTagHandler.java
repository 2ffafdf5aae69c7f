package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.TagHandler;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.Formula;

import org.xml.sax.Attributes;

/**
 * This handler supports the "formulas" element.
 */
final class FormulaTagHandler extends TagHandler {
    
    final VmlShapeParser parser;
    
    /**
     * Sole constructor.
     */
    FormulaTagHandler(VmlShapeParser parser) {
        super(new String[] { // Patterns.
                "formulas" });
        
        this.parser = parser;
    }
    
    /**
     * Elements without an eqn add nothing, so positions in fArray count only formulas that had
     * one. Formulas are appended in document order.
     */
    @Override
    public final void startElement(final String namespaceURI, final Attributes atts) {
        /** Formula */
        Formula formula;
        /** The raw string value of the "eqn" */
        String eqn;
        
        // check the "eqn" attribute
        if (ComplexType.hasAttribute(null, "eqn", atts)) {
            // retrieve the "eqn" value
            eqn = atts.getValue("eqn");

            // parse eqn string to formula
            formula = new Formula();
            // Once parse returns, the formula is added whatever the eqn contained.
            formula.parse(eqn);

            // add parsed formula to Formula array
            parser.fArray.add(formula);
        }
    }
}
