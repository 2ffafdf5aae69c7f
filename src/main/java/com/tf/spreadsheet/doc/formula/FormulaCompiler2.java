/*
 * Holds the state a formula compiler works from: the document, a byte stream writer bound to it,
 * an empty stack, a lenient flag, locale symbols and an external reference formatter. All
 * construction goes through the four-argument constructor, which sets every field.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;

import java.util.Stack;

public final class FormulaCompiler2 {
	protected WorkbookDocument document;
	private FormulaByteStream writer;
	private Stack stack;
	public boolean lenient;
	private LocaleSymbols formats;
	protected ExternalRefFormatter context;

	/**
	 * Uses the document's formula renderer as the formatter and a new LocaleSymbols, and leaves
	 * lenient false until the public field is changed.
	 */
	public FormulaCompiler2(final WorkbookDocument document) {
		this(document, document.getFormulaRenderer(), false);
	}

	private FormulaCompiler2( final WorkbookDocument document, final ExternalRefFormatter aConverter,
			final boolean lenient) {
		this(document, aConverter, new LocaleSymbols(), false);
	}

	private FormulaCompiler2(final WorkbookDocument document, final ExternalRefFormatter aConverter,
			final LocaleSymbols symbols, final boolean lenient) {
		this.document = document;
		writer = new FormulaByteStream(document, 0);
		stack = new Stack();
		this.lenient = lenient;
		this.formats = symbols;
		this.context = aConverter;
	}
}
