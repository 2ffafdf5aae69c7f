/*
 * Compiles formula text, or a sheet region, into encoded PTG bytes for the owning workbook,
 * reusing one set of pipeline objects across compiles. compileFormula first optionally rewrites
 * locale error names, logical keywords and separators into English form through the localizer.
 * initParser then resets the parser and selects the sink, tree rebuilder and classifier mode from
 * refType. The token tree is then passed through the rebuilder, document writer, optional string
 * table, classifier, resolver and flag scanner before the byte builder serializes it. Because
 * every stage keeps per-compile state in fields, compiles on one instance must not overlap.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ExternalBookRange;

import com.tf.spreadsheet.doc.Messages;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.parser.ParseException;
import com.tf.spreadsheet.doc.parser.TokenMgrError;

import java.io.StringReader;
import java.util.EmptyStackException;
import java.util.Locale;

public final class FormulaCompiler {
    /**
     * When true, compileFormula leaves the text as given and goes straight to parsing.
     */
    public boolean skipTranslation;
    /**
     * Passed as the relative flag by compileText, compileTextAsPtg, compileTextWithOffset and
     * compileFormulaArray; compileTextWithFlags takes its own value instead.
     */
    public boolean allowRelativeRefs;

    // Compiler state. The result buffer holds the encoded PTG bytes; the per-type
    // writers are allocated once and re-initialized per compile rather than rebuilt.
    private boolean useStringTable;
    /**
     * Created on the first initParser call and afterwards only reset with a new reader.
     */
    private FormulaParser lexer;
    /**
     * Whichever writer initParser picked for the current refType; the parse tree is accepted into
     * it and its token tree is read back.
     */
    private TokenTreeBuilder currentSink;
    private ParseState documentSink;
    private TokenClassifier ptgClassifier;
    private FunctionFlagScanner tokenPostProcessor;
    /**
     * Shares the string table with the compiler; initParser stores the refType and the sheet index
     * argument in it before each compile.
     */
    private PtgResolver contextState;
    private FormulaMemPtgTracker memPtgTracker;
    private PtgOperandFixer namePtgTracker;
    private FormulaLocalizer localizer;
    private FormulaPtgWriter ptgWriter;
    private ReferenceFormulaRewriter refPtgWriter;
    private ReferenceFormula arrayPtgWriter;
    private TokenFactory arrayBuilder;
    /**
     * Null when the current refType needs no rebuilding, so each caller tests it before visiting.
     */
    private BaseMemPtgTreeRebuilder ptgTreeRebuilder;
    private ReferenceTokenVisitor stringTable;
    private FormulaBytesBuilder resultBuffer;
    private WorkbookDocument document;
    private ExternalLinkResolver formatContext;

    /**
     * Builds the stages that every compile uses; the parser, the writers and the rebuilders are
     * created lazily in initParser.
     */
    public FormulaCompiler(WorkbookDocument document, ExternalLinkResolver formatContext, boolean useStringTable, Locale locale) {
        this.document = document;
        this.formatContext = formatContext;
        this.localizer = new FormulaLocalizer(this, locale);
        this.stringTable = new ReferenceTokenVisitor(document);
        this.contextState = new PtgResolver(document, this.stringTable);
        this.documentSink = new ParseState(document);
        this.ptgClassifier = new TokenClassifier(document.getFunctionManager());
        this.tokenPostProcessor = new FunctionFlagScanner(document);
        this.resultBuffer = new FormulaBytesBuilder(document);
        this.useStringTable = useStringTable;
    }

    /**
     *  주어진 문자열 수식을 Ptg에 대한 바이트 정보로 변환한다.
     *  문자열 수식에 자리 오프셋을 사용한 참조는 사용할 수 없다.
     *
     *  @param s 문자열 수식
     */
    public final byte[] compileText(String s, int sheetIndex, boolean isPossibleRelativeRefs) throws FormulaException {
        // Passes the field allowRelativeRefs, not the last argument, and refType 100, which
        // selects the FormulaPtgWriter sink, the mem-PTG tracker, classifier mode 0 and the
        // function flag scan.
        return this.compileFormula(s, sheetIndex, 0, 0, allowRelativeRefs, true, (byte) 100);
    }

    /**
     *  주어진 참조를 이용하여 그 참조와 연결된 단일 값이 있는 Ptg에 입력될 값을 생성한다.
     *
     *  @param r 입력될 값을 구할 참조
     *  @return  컴파일된 값
     */
    public final byte[] compileFormulaArray(SheetRegion r) {
        // Run with empty text only to reset the shared stages for refType 105; the tree is built
        // by hand below instead of being parsed.
        initParser("", r.getSheetIndex(this.document), 0, 0, allowRelativeRefs, false, (byte) 105);

        if (arrayBuilder == null) {
            arrayBuilder = new TokenFactory(document);
        }

        // 참조의 각 영역을 union 연산자로 묶은 토큰 트리를 만든다.
        TokenFactory factory = arrayBuilder;
        BooleanToken2 ppt;
        if (r != null && r.size() != 0) {
            int sheetIndex = r.getSheetIndex(factory.context);
            // All regions share one ExternalBookRange whose first and last sheet are both the
            // region's sheet, so a single index from formulaInfo is used for every reference
            // token.
            int bookIndex = factory.context.sheetLinks.getSheetIndex();
            ExternalBookRange ref = new ExternalBookRange(bookIndex, sheetIndex, sheetIndex);
            int refIndex = factory.context.formulaInfo.indexOf(ref);
            FormulaToken root = TokenFactory.createToken(refIndex, ref, r.getRaw(0));
            // The chain folds left: with three regions r0, r1 and r2, the root becomes
            // union(union(r0, r1), r2).
            for (int index = 1; index < r.size(); index++) {
                FormulaToken next = TokenFactory.createToken(refIndex, ref, r.getRaw(index));
                FormulaToken union = new NonRefToken((byte) 16);
                union.addChild(root);
                union.addChild(next);
                root = union;
            }
            ppt = new BooleanToken2();
            ppt.addChild(root);
        } else {
            ppt = null;
        }
        // Unlike compileFormula, the resolver runs first here, and neither the string table nor
        // the function flag scan is applied.
        contextState.visit(ppt);

        if (ptgTreeRebuilder != null)
            ptgTreeRebuilder.visit(ppt);
        documentSink.writeTo(ppt);
        ptgClassifier.classify(ppt);
        resultBuffer.visit(ppt);

        return resultBuffer.toBytes();
    }

    /**
     *  주어진 문자열 수식을 Ptg에 대한 바이트 정보로 변환한다.
     *  문자열 수식에는 주소를 사용할 수 없다.
     *
     *  @param s 문자열 수식
     */
    public final byte[] compileTextAsPtg(String s, int sheetIndex, boolean isPossibleRelativeRefs) throws FormulaException {
        // Uses refType 106, which selects the ReferenceFormulaRewriter sink, no tree rebuilder and
        // classifier mode 2.
        return this.compileFormula(s, sheetIndex, 0, 0, allowRelativeRefs, true, (byte) 106);
    }

    /**
     * 주어진 문자열 수식을 Ptg에 대한 바이트 정보로 변환한다.
     *
     * @param s  문자열 수식
     */
    public final byte[] compileTextWithFlags(String s, int sheetIndex,
            boolean relative, boolean isPossibleRelativeRefs) throws FormulaException {
        // Same pipeline as compileTextAsPtg, but the caller chooses the relative flag.
        return this.compileFormula(s, sheetIndex, 0, 0, relative,
                true, (byte) 106);
    }

    /**
     * 주어진 문자열 수식을 주어진 자리에 대한 오프셋을 적용해서
     * Ptg에 대한 바이트 정보로 변환한다.
     *
     * @param s   문자열 수식
     * @param row 입력될 수식의 row 위치
     * @param col 입력될 수식의 col 위치
     */
    public final byte[] compileTextWithOffset(String s, int row, int col, boolean isPossibleRelativeRefs) throws FormulaException {
        // Passes -1 as the sheet index and the row and column as offsets; refType 103 selects the
        // ReferenceFormula sink and classifier mode 1.
        return this.compileFormula(s, -1, row, col, allowRelativeRefs, true,
                (byte) 103);
    }

    /**
     *  주어진 문자열 수식을 Ptg에 대한 바이트 정보로 변환한다.
     *
     *  @param s 문자열 수식
     */
    public final byte[] compileFormula(String s, int firstIndex, int secondIndex, int thirdIndex, boolean relative,
            boolean IsFirstCompile, byte refType) throws FormulaException {
        // Within this method s is replaced by its translated form, so the error column ranges
        // built in the handlers below measure the translated text.
        byte[] ptgs;

        try {
            // 로케일 형식의 수식을 영문 형식으로 바꾼다.
            if (!skipTranslation) {
                FormulaLocalizer localizer = this.localizer;
                if (localizer.localeDiffers) {
                    String translated;
                    if (FormulaErrors.isLocalized()) {
                        // '#'로 시작하는 이름을 영문 이름으로 바꾼다.
                        int hashIndex = s.indexOf('#');
                        if (hashIndex >= 0) {
                            StringBuilder builder = null;
                            char[] chars = s.toCharArray();
                            int copied = 0;
                            // Each '#' is tried as the start of a localized error name; on a match
                            // the text since the last copy plus the default name is appended, and
                            // the scan continues after the matched name, otherwise one character
                            // later.
                            while (hashIndex != -1) {
                                int nameIndex = ErrorCode.matchChars(chars, hashIndex);
                                if (nameIndex != -1) {
                                    if (builder == null) {
                                        builder = new StringBuilder();
                                    }
                                    builder.append(s.substring(copied, hashIndex));
                                    builder.append(FormulaErrors.DEFAULT_ERROR_CHARS[nameIndex]);
                                    // copied moves past the localized name, whose length may
                                    // differ from the default name just appended.
                                    copied = FormulaErrors.errorChars[nameIndex].length + hashIndex;
                                    hashIndex = s.indexOf('#', copied);
                                    continue;
                                }
                                hashIndex = s.indexOf('#', hashIndex + 1);
                            }
                            // If no name matched, builder is still null and the input is kept
                            // unchanged.
                            if (builder != null && copied > 0) {
                                translated = builder.append(s.substring(copied)).toString();
                            } else {
                                translated = s;
                            }
                        } else {
                            translated = s;
                        }

                        // 로케일 키워드를 영문 키워드로 바꾼다.
                        String upper = translated.toUpperCase(Locale.ENGLISH);
                        int start = 0;
                        String keyword = LogicalValues.trueString();
                        int found = upper.indexOf(keyword);
                        if (found >= 0) {
                            StringBuilder builder = new StringBuilder();
                            while (found != -1) {
                                int end = keyword.length() + found;
                                // A match counts only when it ends the text or is followed by an
                                // operator character; for example a keyword of length 4 found at 5
                                // in text of length 10 ends at 9, and a letter there marks part of
                                // a longer name, so it is skipped.
                                if (end < upper.length() && !FormulaLocalizer.isOperatorChar(upper.charAt(end))) {
                                    found = upper.indexOf(keyword, end);
                                    continue;
                                }
                                builder.append(translated.substring(start, found));
                                builder.append(LogicalValues.defaultTrueString());
                                found = upper.indexOf(keyword, end);
                                start = end;
                            }
                            // start stays 0 when every match was skipped, so the builder is
                            // dropped and the text stays as it was.
                            if (start > 0) {
                                translated = builder.append(translated.substring(start)).toString();
                            }
                        }
                        // Upper-cased again because the logical-true replacement may have changed
                        // the length and positions.
                        upper = translated.toUpperCase(Locale.ENGLISH);
                        int secondStart = 0;
                        String secondKeyword = LogicalValues.falseString();
                        int secondFound = upper.indexOf(secondKeyword);
                        if (secondFound >= 0) {
                            StringBuilder builder = new StringBuilder();
                            while (secondFound != -1) {
                                int end = secondKeyword.length() + secondFound;
                                if (end < upper.length() && !FormulaLocalizer.isOperatorChar(upper.charAt(end))) {
                                    secondFound = upper.indexOf(secondKeyword, end);
                                    continue;
                                }
                                builder.append(translated.substring(secondStart, secondFound));
                                builder.append(LogicalValues.defaultFalseString());
                                secondFound = upper.indexOf(secondKeyword, end);
                                secondStart = end;
                            }
                            if (secondStart > 0) {
                                translated = builder.append(translated.substring(secondStart)).toString();
                            }
                        }
                    } else {
                        translated = s;
                    }
                    // 구분 문자가 다른 경우에만 구분 문자를 바꾼다.
                    LocaleSymbols localeFormat = localizer.localeFormat;
                    LocaleSymbols englishFormat = localizer.englishFormat;
                    // translateSeparators is called only when one of the four compared symbols
                    // differs between the locale and English.
                    if (!(localeFormat.decimalSeparator == englishFormat.decimalSeparator
                            && localeFormat.formulaFirstChar == englishFormat.formulaFirstChar
                            && localeFormat.formulaSecondChar == englishFormat.formulaSecondChar
                            && localeFormat.formulaFourthChar == englishFormat.formulaFourthChar)) {
                        char[] chars = localizer.translateSeparators(translated.toCharArray(),
                                localizer.localeFormat, localizer.englishFormat);
                        translated = new String(chars);
                    }
                    s = translated;
                }
            }

            // Parser and stages are reset only after translation, so the parser reads the English
            // form.
            initParser(s, firstIndex, secondIndex, thirdIndex, relative, IsFirstCompile, refType);

            // The parse tree is pushed into the sink chosen by initParser; getTokens then returns
            // the token tree it built.
            this.lexer.parse().accept(this.currentSink, null);
            BooleanToken2 ppt = this.currentSink.getTokens();

            // tree rebuilding이 필요한 경우 tree를 rebuilding한다.
            if (ptgTreeRebuilder != null)
                ptgTreeRebuilder.visit(ppt);
            // document 위의 token 요소들을 write한다.
            this.documentSink.writeTo(ppt);
            // string table이 필요한 경우, string을 string
            // table에 등록한다.
            if (useStringTable) {
                stringTable.visitTokens(ppt);
            }
            ptgClassifier.classify(ppt);
            contextState.visit(ppt);
            // Only refTypes 100, 101 and 102 get the function flag scan.
            switch (refType) {
            case 100:
            case 101:
            case 102:
                tokenPostProcessor.scan(ppt);
                break;
            default:
                break;
            }

            // initParser reset the buffer position and extra chunks, so toBytes holds only this
            // compile's output.
            this.resultBuffer.visit(ppt);

            ptgs = this.resultBuffer.toBytes();

        } catch (ParseException pe) {
            String msg = this.lexer.errorMessage;
            if (msg == null) {
                msg = Messages.getString("ID_MSG_FORMULA_CONTAINS_ERROR");
            }
            throw new FormulaException(pe, msg, lexer.errorBeginColumn,
                    lexer.errorEndColumn, null);
        } catch (IllegalArgumentException iae) {
            String msg = iae.getMessage();
            if (msg == null) {
                msg = Messages.getString("ID_MSG_FORMULA_CONTAINS_ERROR");
            }
            // Without parser positions, the error covers columns 1 to length - 1 of the translated
            // text.
            throw new FormulaException(iae, msg, 1, s.length() - 1, null);
        } catch (EmptyStackException ex) {
            // An EmptyStackException can also come from the localizer's bracket stack before
            // initParser ever ran; the parser is then created so its error columns can be read.
            if (this.lexer == null) {
                // 파서가 없으면 먼저 초기화한다.
                initParser(s, firstIndex, secondIndex, thirdIndex, relative, IsFirstCompile, refType);
            }
            int colBegin = this.lexer.errorBeginColumn;
            int colEnd = this.lexer.errorEndColumn;
            throw new FormulaException(ex, Messages.getString("ID_MSG_FORMULA_CONTAINS_ERROR"), colBegin, colEnd, null);
        } catch (TokenMgrError ex) {
            int colBegin = this.lexer.errorBeginColumn;
            int colEnd = this.lexer.errorEndColumn;
            throw new FormulaException(ex, Messages.getString("ID_MSG_FORMULA_CONTAINS_ERROR"), colBegin, colEnd, null);
        } catch (CFFormulaUnsupportedOperatorException uoe) {
            throw uoe;
        } catch (CFFormulaIllegalRangeException ire) {
            throw ire;
        } catch (CFFormulaUnsupportedReferenceException ure) {
            throw ure;
        } catch (Exception ex) {
            throw new FormulaException(ex, Messages.getString("ID_MSG_FORMULA_CONTAINS_ERROR"), 1, s.length() - 1, null);
        } catch (Throwable t) {
            // Anything not caught above is wrapped with its own message, which may be null.
            throw new FormulaException(t, t.getMessage(), 1, s.length() - 1, null);
        } finally {
            // Runs on success and on every failure, so strings registered in one compile never
            // carry into the next.
            this.stringTable.clear();
        }

        return ptgs;
    }

    /**
     *  Formula 컴파일에 필요한 객체들을 초기화한다.
     */
    private void initParser(String formulaString, int firstIndex, int secondIndex, int thirdIndex, boolean relative,
            boolean IsFirstCompile, byte refType) {
        // A fresh reader each time; the parser object itself is reused through reset.
        StringReader sr = new StringReader(formulaString);

        if (this.lexer == null) {
            this.lexer = new FormulaParser(sr);
        } else {
            this.lexer.reset(sr);
        }

        // sink compiler를 초기화한다.
        switch (refType) {
        case 100:
        case 102:
            if (this.ptgWriter == null) {
                this.ptgWriter = new FormulaPtgWriter(refType, this.document,
                        this.formatContext, relative, IsFirstCompile, firstIndex, secondIndex, thirdIndex);
            } else {
                this.ptgWriter.setContext(refType, firstIndex, secondIndex,
                        thirdIndex, relative, IsFirstCompile);
            }
            this.currentSink = this.ptgWriter;
            break;
        // refType 106 and 105 build the same rewriter field with different constructors, so
        // whichever case runs first decides how it is constructed; later calls only update its
        // context.
        case 106:

            if (this.refPtgWriter == null) {
                this.refPtgWriter = new ReferenceFormulaRewriter(refType,
                        this.document, this.formatContext, firstIndex,
                        relative, IsFirstCompile);
            } else {
                this.refPtgWriter.setContext(refType, firstIndex, secondIndex,
                        thirdIndex, relative, IsFirstCompile);
            }
            this.currentSink = this.refPtgWriter;
            break;
        case 105:
            if (this.refPtgWriter == null) {
                this.refPtgWriter = new ReferenceFormulaRewriter(refType,
                        this.document, this.formatContext, firstIndex,
                        relative, IsFirstCompile, (byte) 0);
            } else {
                this.refPtgWriter.setContext(refType, firstIndex, secondIndex,
                        thirdIndex, relative, IsFirstCompile);
            }
            this.currentSink = this.refPtgWriter;
            break;
        // Reached by refTypes 101, 103 and 104; on reuse the sheet index is always passed as -1.
        default:
            if (this.arrayPtgWriter == null) {
                this.arrayPtgWriter = new ReferenceFormula(refType,
                        this.document, this.formatContext, secondIndex,
                        thirdIndex, relative, IsFirstCompile);
            } else {
                this.arrayPtgWriter.setContext(refType, -1, secondIndex, thirdIndex,
                        relative, IsFirstCompile);
            }
             this.currentSink = this.arrayPtgWriter;
             break;
        }

        // context state를 초기화한다.
        this.contextState.firstIndex = refType;
        this.contextState.secondIndex = firstIndex;

        // ptg tree rebuilder를 초기화한다.
        switch (refType) {
        case 105:
            if (this.namePtgTracker == null) {
                this.namePtgTracker = new PtgOperandFixer();
            } else {
                this.namePtgTracker.reset();
            }
            this.ptgTreeRebuilder = this.namePtgTracker;
            break;

        case 100:
        case 102:
            if (this.memPtgTracker == null) {
                this.memPtgTracker = new FormulaMemPtgTracker();
            } else {
                this.memPtgTracker.reset();
            }
            this.ptgTreeRebuilder = this.memPtgTracker;
            break;
        default:
            // 기타의 경우에는 tree rebuilding이 필요하지 않다.
            this.ptgTreeRebuilder = null;
            break;
        }

        // initialize document sink compiler.
        this.documentSink.elements.found = false;
        // initialize ptg classifier.
        switch (refType) {
        case 100:
        case 101:
            this.ptgClassifier.refType = 0;
            break;
        case 102:
        case 103:
        case 104:
            this.ptgClassifier.refType = 1;
            break;
        default:
            this.ptgClassifier.refType = 2;
            break;
        }
        // initialize token post processor.
        this.tokenPostProcessor.hasFunction = false;
        this.tokenPostProcessor.functionIndex = 0;

        // initialize token byte buffer.
        this.resultBuffer.writer.position = 0;
        this.resultBuffer.extraChunks.clear();

    }
}
