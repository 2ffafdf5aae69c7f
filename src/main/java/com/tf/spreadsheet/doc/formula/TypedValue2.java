package com.tf.spreadsheet.doc.formula;

/**
 * A value that carries a value class; FormulaValues reads it and sets it only when it is 0 or
 * assignable.
 */
public interface TypedValue2 {

    /**
     *
     * @return value class
     */
    public byte getValueClass();

    /**
     * Sets the value class.
     *
     * @param ptgClass
     *            the new value class
     */
    public void setValueClass(byte ptgClass);

    /**
     * @return true if the value class of the object can be set
     */
    public boolean isAssignable();

    /**
     * @return true if the object represents an array
     */
    public boolean isArray();

    public boolean isError();

    /**
     * Called when an evaluation starts.
     */
    public void beginEvaluation();

    /**
     * Called when an evaluation ends.
     */
    public void endEvaluation();

    /**
     * Forgets the cached results.
     */
    public void clearResult();
}
