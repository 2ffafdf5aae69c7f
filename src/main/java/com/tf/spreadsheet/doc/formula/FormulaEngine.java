package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 *  스프레드시트 수식 문자열의 파서 권한을 갖는 수식 엔진 클래스.
 */
public final class FormulaEngine {

    /**
     * Transient working ranges, so they are left out of serialization.
     */
    protected transient SheetRange formulaBuffer = new SheetRange();
    protected transient SheetRange resultBuffer = new SheetRange();
    
    // 이하 생성자에서 초기화
    protected WorkbookDocument document;
    protected FormulaCompiler compiler;
    protected FormulaCompiler2 ptgWorkspace;
    protected FormulaEvaluator ptgPool;
    protected DataBarCache tokenTable;
    protected ReferenceFunctionSet helpers;

    /**
     *  FormulaEngine constructor
     *
     *  @param document 수식 엔진을 소유할 문서 객체
     */
    public FormulaEngine(WorkbookDocument document) {
        this.document = document;
        // The compiler uses the string table and the JVM default locale, so formulas are
        // translated from that locale's separators and keywords.
        this.compiler = new FormulaCompiler(this.document,
                this.document.getFormulaParser(), true, LocaleUtil.getDefaultLocale());
        this.ptgWorkspace = new FormulaCompiler2(this.document);
        this.ptgPool = new FormulaEvaluator(this.document);
        this.tokenTable = new DataBarCache(this.document);
        this.helpers = new ReferenceFunctionSet(this.document);
    }

    /**
     *  파서가 초기화되어있는 컴파일러를 리턴한다.
     *
     *  @return 컴파일러
     */
    public final FormulaCompiler getCompiler() {
        // One shared compiler keeps mutable per-compile state, so callers must not compile on it
        // concurrently.
        return this.compiler;
    }

    /**
     *  The argument converters and value collectors that the functions share.
     */
    public final ReferenceFunctionSet getHelpers() {
        return this.helpers;
    }

    /**
     *  PTG 풀을 리턴한다.
     *  
     *  @return PTG 풀
     */
    public final FormulaEvaluator getPtgPool() {
        return this.ptgPool;
    }

    /**
     *  The evaluator of compiled formulas (the same object as the PTG pool).
     */
    public final FormulaEvaluator getEvaluator() {
        return this.ptgPool;
    }

    /**
     *  TokenTable을 리턴한다.
     *  
     *  @return TokenTable
     */
    public final DataBarCache getTokenTable() {
        return this.tokenTable;
    }
}
