/*
 * Assigns each typed token of a formula tree a mode by calling beginEvaluation or endEvaluation on
 * it, driven by refType and by the parameter types of the functions the tokens feed. classify runs
 * two passes: classifyTree ends evaluation of assignable operands of operators, then
 * classifyChildren descends and passes each child the parameter classes of its argument slot and
 * an addClass flag. Each token is decided after its children. applyClass, hasArrayResult and
 * needsRefClass settle the remaining cases by walking up parent links.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionManager;

/**
 * Determines and assigns the evaluation class of each token in a formula
 * tree, based on the parameter types of the functions the tokens are passed to.
 */
public final class TokenClassifier {

    /**
     * Consulted only for function 4, whose parameter types are applied to every FixedIntToken,
     * whether it is the token being classified, a child argument or an ancestor.
     */
    private FunctionManager functionTable;
    /**
     * Must be set before classify; it is copied into the root's type2, picks the starting class
     * and steers needsValueClass and the begin or end choices.
     */
    byte refType;

    TokenClassifier(FunctionManager functionTable) {
        this.functionTable = functionTable;
    }

    final void classify(BooleanToken2 rootToken) {
        rootToken.type2 = refType;

        classifyTree(rootToken);

        // With refType 2 the root's children start in class 3; with 1 or an unset 0 they start in
        // class 1 and reach applyClass.
        int parentClass = (refType == 2) ? 3 : 1;

        classifyChildren(rootToken, rootToken, parentClass, parentClass, false);
    }

    /**
     * Decides the addClass flag. Example: refType 1 gives true under class 2 or 3 and false under
     * 1; refType 2 gives true for a function child with minArgs 1 or 2 whatever the class, else
     * only under class 3; other refTypes give true only under class 2.
     */
    private static boolean needsValueClass (byte type, int parentClass, FormulaToken child) {
        if (type == 1) {
          if (parentClass == 3 || parentClass == 2) {
            return true;
          }
        } else if (type == 2) {
          if (child instanceof FunctionToken) {
            BaseFunction f = ((FunctionToken) child).paramClass;
            if (f != null && (f.getMinArgs() == 1 || f.getMinArgs() == 2)) {
              return true;
            }
          } else if (parentClass == 3) {
            return true;
          }
        } else if (parentClass == 2) {
          return true;
        }
        
        return false;
    } 

    /**
     * rootToken is the parent that upward searches start from, and parentClass and parentClass2
     * are the two parameter types of the slot this token fills.
     */
    private void classifyChildren(FormulaToken rootToken, FormulaToken token, int parentClass,  int parentClass2, boolean addClass) {
      if (token instanceof BooleanToken2) {
          boolean parentAdd;
          for(int i=0; i<token.childCount(); i++) {
              FormulaToken child = token.getChild(i);

              parentAdd = needsValueClass(refType, parentClass, child);
              classifyChildren(token, child, parentClass, parentClass2, parentAdd);
          }
  
      } else if (token instanceof NonRefToken ||  token instanceof FixedIntToken || token instanceof PtgSized) {

          if(token instanceof FunctionToken || token instanceof FixedIntToken) {          
              
              BaseFunction f = null;
              int startIndex =0;

              if (token instanceof FixedIntToken) {
                f = functionTable.getFunction(4);
              } else {
                f = ((FunctionToken)token).paramClass;
                // With attribute 255 the first child is skipped, so parameter 0 is matched to
                // child 1.
                if (token instanceof AreaPtg && ((AreaPtg) token).attribute == 255) {
                  startIndex = 1;
                }
              }
            
              if( f != null) {
                  
                  int argIndex = 0;
    
                  for(int i=startIndex; i<token.childCount(); i++) {
                      FormulaToken child = token.getChild(i);
                      // Operand tokens other than FixedIntToken are neither classified nor
                      // counted, so argIndex numbers only the remaining children.
                      if (child instanceof FixedIntToken || !(child instanceof OperandToken)) {
                          int argClass = f.getParamTypeAt(argIndex);
                          int argClass2 = f.getParamType(argIndex);

                          BaseFunction childFunction = null;
                          if (child instanceof FixedIntToken) {
                              childFunction = functionTable.getFunction(4);
                          } else if (child instanceof FunctionToken) {
                              childFunction = ((FunctionToken) child).paramClass;
                          }

                          boolean add;
                          // A child function with minArgs 1 never gets addClass; otherwise a set
                          // addClass is inherited, and a non-array minArgs-3 function in a class-3
                          // slot is exempt.
                          if (childFunction != null) {
                              if (childFunction.getMinArgs() == 1) {
                                  add = false;
                              } else if (addClass) {
                                  add = true;
                              } else if (argClass2 == 3 && !childFunction.isArrayArgs() && childFunction.getMinArgs() == 3) {
                                  add = false;
                              } else {
                                  add = needsValueClass(refType, argClass2, child);
                              }
                          } else {
                              if (f.getMinArgs() == 1) {
                                  add = false;
                              } else if (addClass) {
                                  add = true;
                              } else {
                                  add = needsValueClass(refType, argClass2, child);
                              }
                          }

                          classifyChildren(token, child, argClass, argClass2, add);
                          argIndex++;
                      }
                  }
              }
          } else if(token instanceof PtgSized) {
              for(int i=0; i<token.childCount(); i++) {
                FormulaToken child = token.getChild(i);
                // Children of a PtgSized that is not a function start over in class 3 with
                // addClass cleared.
                classifyChildren(token, child, 3, 3, false);
              }
          } else {
              for(int i=0; i<token.childCount(); i++) {
                  FormulaToken child = token.getChild(i);
                  classifyChildren(token, child, parentClass, parentClass2 , addClass);
              }
          }
          
      } else if (token instanceof SpaceAttributeToken) {
          // Only the first child of a spacing token is classified, and rootToken is passed on
          // unchanged, so the wrapped token's searches start at the spacing token's parent.
          FormulaToken child = token.getChild(0);
          classifyChildren(rootToken, child, parentClass, parentClass2, addClass);

      }
      
      if (token instanceof TypedValue2) {
          TypedValue2 tok = (TypedValue2) token;
          
          // Class 3 arrays go to applyClass when parentClass2 is 1; without addClass, an
          // array-args function, or any array unless refType is 2, is left untouched; the rest
          // begin evaluation.
          if (parentClass == 3) {
              if (tok.isArray()) {
                  if (parentClass2 == 1) {
                      applyClass(rootToken, tok, addClass);
                      return;
                  }
                  if (tok instanceof FunctionToken && !addClass) {
                      BaseFunction f = ((FunctionToken) token).paramClass;
                      if(f != null && f.isArrayArgs()) {
                          return;
                      }
                  }
                  if (refType != 2 && !addClass) {
                      return;
                  }
                  tok.beginEvaluation();
                  return;
              }
              // Errors end evaluation only without addClass in a slot whose second type is 1;
              // other class-3 tokens begin only for refType 1 with addClass.
              if (tok.isError()) {
                  if (!addClass && parentClass2 == 1) tok.endEvaluation();
                  return;
              }
              if (refType != 1 || !addClass) {
                  return;
              }
          } else if (parentClass == 1) {
              applyClass(rootToken, tok, addClass);
              return;
          }
          // Reached for classes other than 1 and 3, such as 2, and for the class-3 cases that fall
          // through.
          tok.beginEvaluation();
      }
  }

    /**
     * Example: addClass with refType 2 ends evaluation only when the nearest non-operand ancestor
     * is a minArgs-3 function. Without addClass, evaluation ends unless an array-args ancestor
     * needs the reference class; there errors are left alone and refType 1 begins.
     */
    private void applyClass(FormulaToken rootToken, TypedValue2 typedToken, boolean addClass) {
        if (addClass) {
            if (refType == 1) {
                typedToken.beginEvaluation();
            }else if (!hasArrayResult(rootToken)) {
                typedToken.beginEvaluation();
            } else {
                typedToken.endEvaluation();
            }
        } else {
            if(needsRefClass(rootToken, null)) {
                if(typedToken.isError()) {
                    return;
                } else if (refType == 1) {
                    typedToken.beginEvaluation();
                    return;
                }
            }
            typedToken.endEvaluation();
        }
    }
    
    /**
     * Looks past operand and spacing ancestors and answers true only when the first other token is
     * a function with minArgs 3.
     */
    private boolean hasArrayResult(FormulaToken rootToken) {
        FormulaToken current = rootToken; 
        
        while(current != null) {
            if (current instanceof AbstractOperandToken || current instanceof SpaceAttributeToken) {
                current = current.getParent();
            } else {
                if (current instanceof FunctionToken) {
                    BaseFunction parentBF = ((FunctionToken)current).paramClass;
                    if (parentBF != null && parentBF.getMinArgs() == 3) return true;
                }
                break;
            }
        }
        
        return false;    
    }
    
    /**
     * Goes up the token tree to the nearest function that takes array
     * arguments and decides from it whether the reference class is necessary.
     */
    private boolean needsRefClass(FormulaToken rootToken, FunctionToken lastToken) {
        // lastToken is the nearest function already passed below current; it starts null, so the
        // first array-args function met answers true at once.
        FunctionToken parentArrayToken = lastToken;
        
        FormulaToken current = rootToken; 
        
        while(true) {
            if(current == null || current instanceof PtgSized) {
                return false;    
            }

            BaseFunction parentBF = null;
            
            if (current instanceof FunctionToken) {
                parentBF = ((FunctionToken)current).paramClass;
            } else if(current instanceof FixedIntToken) {
                parentBF = functionTable.getFunction(4);
            }
            
            if(parentBF != null && parentBF.isArrayArgs()) {
                if (parentArrayToken == null) {
                    return true;
                }
                BaseFunction lastFunction = parentArrayToken.paramClass;
                // With a lower function, the answer is true unless that function is a non-array
                // minArgs-3 one; then its slot decides, true only for a non-negative index whose
                // parameter type is not 3.
                if(lastFunction != null && 
                        (lastFunction.isArrayArgs() || lastFunction.getMinArgs() != 3) ){
                    return true;
                } else {
                    int index = indexOfRef(current, parentArrayToken);
                    return index >= 0 && parentBF.getParamTypeAt(index) != 3;
                }
            } 
            // go up the token tree
            FormulaToken newCurrent = current.getParent();
            if (newCurrent == null) break;
            // if the token was a function we use the function as lastfunction for the next iteration
            parentArrayToken = (parentBF != null) ? ((FunctionToken)current) : parentArrayToken;
            current = newCurrent;
        }

        return false;
    }

    /**
     * Returns the child position of the last token passed under the first function or
     * FixedIntToken at or above refT, or -1 if none.
     */
    private int indexOfRef(FormulaToken refT, FormulaToken parent) { 
        FormulaToken current = refT;
        FormulaToken lastdetail = parent;

        while(current != null) {
            if(current instanceof FunctionToken || current instanceof FixedIntToken) {
                return current.indexOfChild(lastdetail);
            } else {
                lastdetail = current;
                current = current.getParent();
            }
        }
        
        return -1;
    }
    
    /**
     * Post-order: an assignable token whose nearest non-spacing parent is a unary operator (18 to
     * 20) or a binary operator other than intersect, union or range ends evaluation.
     */
    private void classifyTree(FormulaToken rootToken) {
      for (int i = 0; i < rootToken.childCount(); i++) {
        FormulaToken subToken = rootToken.getChild(i);
        classifyTree(subToken);
      }
  
      if (rootToken instanceof TypedValue2 && ((TypedValue2) rootToken).isAssignable()) {
        FormulaToken subToken = rootToken;
        do {
          subToken = subToken.getParent();
        } while (subToken instanceof SpaceAttributeToken);
  
        byte c = subToken.getType();
  
        if (TokenTypes.isUnaryOperator(c) || (TokenTypes.isBinaryOperator(c) && !TokenTypes.isGroupToken(c)))
          ((TypedValue2) rootToken).endEvaluation();
      }
    }
}
