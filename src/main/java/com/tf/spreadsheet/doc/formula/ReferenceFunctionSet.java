/*
 * Creates twelve function helpers for one document, in absolute and relative pairs, each built
 * from the document, two integer constants and three booleans. Absolute helpers pass false, true,
 * false as the trailing flags and relative helpers pass true, false, false. The constructor is the
 * only place here that sets the fields; eight are public and four private.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.CountIfFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.DefaultConverter;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.StringArgsFunction;
import com.tf.spreadsheet.doc.func.TextConverter;

public final class ReferenceFunctionSet
{
    public CalcState            absoluteRange;
    public CalcState            relativeRange;
    public ArgumentConverter    absoluteRef;
    public ArgumentConverter    relativeRef;
    public StringArgsFunction   absoluteArea;
    public StringArgsFunction   relativeArea;
    private SingleValueFunction absoluteSpan;
    public SingleValueFunction  relativeSpan;
    private CountIfFunction     absoluteCell;
    private CountIfFunction     relativeCell;
    private CriteriaMatcher     absoluteSheet;
    public CriteriaMatcher      relativeSheet;
    
    public ReferenceFunctionSet(WorkbookDocument document)
    {
        absoluteRange = new CalcState(document, 555893796, 286344226, false, true, false);
        relativeRange = new CalcState(document, 572670498, 286343457, true, false, false);
        // DefaultConverter is stored in an ArgumentConverter field, so callers see only the
        // ArgumentConverter type.
        absoluteRef   = new DefaultConverter(document, 1109541922, 303121442, false, true, false);
        relativeRef   = new ArgumentConverter(document, 572670498, 303120673, true, false, false);
        absoluteArea  = new StringArgsFunction(document, 1109541922, 303121442, false, true, false);
        relativeArea  = new StringArgsFunction(document, 572670498, 303120930, true, false, false);
        // Likewise, TextConverter is held through the SingleValueFunction type.
        absoluteSpan  = new TextConverter(document, 1109541922, 303121442, false, true, false);
        relativeSpan  = new SingleValueFunction(document, 572670498, 303120930, true, false, false);
        // The two cell helpers share one class and differ only in constants and flags, as do the
        // two sheet helpers below.
        absoluteCell  = new CountIfFunction(document, 1109541410, 303120930, false, true, false);
        relativeCell  = new CountIfFunction(document, 572670498, 303120930, true, false, false);
        absoluteSheet = new CriteriaMatcher(document, 1109541410, 303120930, false, true, false);
        relativeSheet = new CriteriaMatcher(document, 572670498, 303120930, true, false, false);
    }
}
