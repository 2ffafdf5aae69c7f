/*
 * Provides one shared evaluator, created on the first getInstance call under the class lock. Its
 * evaluate passes the array of numbers to STDEVP's population standard deviation.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.func.standard.statistical.STDEVP;
import com.tf.spreadsheet.dex.FunctionEvaluator;

/**
 * Singleton evaluator that delegates to {@link STDEVP}.
 */
public class FunctionFacade implements FunctionEvaluator {
  private static FunctionEvaluator instance;
  
  private FunctionFacade() {
    super();
  }
  
  public static FunctionEvaluator getInstance() {
    synchronized (FunctionFacade.class) {
      if (instance == null) {
        instance = new FunctionFacade();
      }
    }
    
    return instance;
  }
   
  public final double evaluate(double[] args) throws FunctionException {
    return STDEVP.populationStdev(args);
  }

}
