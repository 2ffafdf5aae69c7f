/*
 * Rewrites the separators of a formula written with a locale's symbols into the English symbols,
 * editing the char array in place. translateSeparators walks the text with a small state machine
 * whose states are the four marker objects compared by identity, pushing a marker for each '(' so
 * argument separators are converted only inside calls that follow a name token. translateArray
 * handles the contents of {...} literals, and skipQuoted leaves string literals untouched.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.format.LocaleSymbols;

import java.util.Locale;
import java.util.Stack;

final class FormulaLocalizer {
    final FormulaCompiler owner;
    /**
     * Identity markers only: states are compared with ==, never by content.
     */
    private final Object stateEnglishA;
    private final Object stateSeparatorA;
    private final Object stateArrayA;
    private final Object stateQuoteA;

    /**
     * FormulaCompiler translates only while this is true.
     */
    boolean localeDiffers;
    LocaleSymbols localeFormat;
    LocaleSymbols englishFormat;

    public FormulaLocalizer(FormulaCompiler owner, Locale locale) {
        super();
        this.owner = owner;
        this.stateEnglishA = new Object();
        this.stateSeparatorA = new Object();
        this.stateArrayA = new Object();
        this.stateQuoteA = new Object();
        // Any locale whose language code equals English's, whatever its country, skips
        // translation.
        this.localeDiffers = true;

        // 영문 로케일이면 변환하지 않는다.
        if(locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            this.localeDiffers = false;
        }

        this.englishFormat = new LocaleSymbols(Locale.ENGLISH);
        this.localeFormat = new LocaleSymbols(locale);
    }

    /**
     * Characters that end a name or number token; for example "A1+B1" splits at '+', and "A1.B"
     * does not split at '.'.
     */
    static boolean isOperatorChar(char var) {
        boolean isOperator = false;
        switch (var) {
        case ' ':
        case '+':
        case ';':
        case '&':
        case ',':
        case '-':
        case '*':
        case '/':
        case '%':
        case '^':
        case '=':
        case '(':
        case ')':
        case ':':
        case '>':
        case '<':
            isOperator = true;
            break;
        }
        return isOperator;
    }

    /**
     * Throws a plain Exception when a digit is followed by a letter other than 'e' or 'E', and an
     * EmptyStackException when ')' has no matching '('.
     */
    char[] translateSeparators(char[] var, LocaleSymbols localeFormat, LocaleSymbols englishFormat) throws Exception {

        char mForceSemicolonA = localeFormat.decimalSeparator;
        char mForceBackslashA = localeFormat.formulaFirstChar;
        char mForceTildeA = localeFormat.formulaThirdChar;
        char mForceSemicolonB = englishFormat.decimalSeparator;
        char mForceBackslashB = englishFormat.formulaFirstChar;
        char mForceTildeB = englishFormat.formulaThirdChar;
        // Holds one marker per open '(' so a ')' restores nothing but checks nesting, and peek
        // tells whether the innermost call followed a name token.
        Stack<Object> stateStack = new Stack<Object>();
        Object currentState = this.stateEnglishA;
        int index = 0;
        while (index < var.length) {
            // var를 처음부터 파싱
            char currentChar = var[index];
            if (currentChar == '"') {
                // 큰따옴표를 만난 경우
                index = skipQuoted(var, index);
            } else if (currentChar == '(') {
                // 왼괄호를 만난 경우
                if (currentState == stateSeparatorA)
                    // 왼쪽이 기타 토큰인 경우는 구분 상태를 스택에 쌓음
                    stateStack.push(stateQuoteA);
                else
                    stateStack.push(stateEnglishA);
                currentState = stateEnglishA;
            } else if (currentChar == ')') {
                // 오른쪽 괄호를 만난 경우
                stateStack.pop();
                currentState = stateEnglishA;
            } else if (currentChar == '{') {
                // array 상태시작
                index = translateArray(var, index, localeFormat, englishFormat);
            } else if (currentState == stateArrayA && currentChar == mForceSemicolonA) {
                var[index] = mForceSemicolonB;
            } else if (currentChar == ';') {
                // 세미콜론을 만난 경우
                var[index] = ',';
                currentState = stateEnglishA;
            } else if ((currentState == stateArrayA && currentChar == 'E') || currentChar == 'e') {
                // Exponential 표시 1.0E-12와 같음
            } else if (currentChar == mForceBackslashA && stateStack.size() > 0 && stateStack.peek() == stateQuoteA) {
                // 괄호 안의 구분 문자를 만난 경우
                var[index] = mForceBackslashB;
                currentState = stateEnglishA;
            } else if (currentState == stateSeparatorA && currentChar == mForceTildeA) {
                // 기타 토큰 뒤의 구분 문자를 만난 경우
                var[index] = mForceTildeB;
                currentState = stateEnglishA;

            } else if (isOperatorChar(currentChar)) {
                // 연산자를 만난 경우
                currentState = stateEnglishA;
            } else if (Character.isDigit(currentChar)) {
                // 숫자인 경우
                if (currentState != stateSeparatorA && currentState != stateArrayA)
                    currentState = stateArrayA;
            } else {
                // A letter right after a digit with no operator between is rejected.
                if (currentState == stateArrayA) {
                    // 숫자 상태에서 숫자도 아니고 연산자도 아니면 exception
                    throw new Exception();
                } else {
                    // 파일명 등 기타 토큰
                    currentState = stateSeparatorA;
                }
            }
            index++;
        }
        return var;
    }

    /**
    *  { 다음 부터 array 값을 변경한다.
    */
   private int translateArray(char[] var, int current, LocaleSymbols localeFormat, LocaleSymbols englishFormat) throws Exception {
       char charMarkerSlash = localeFormat.decimalSeparator;
       char charMarkerSemicolon = localeFormat.formulaSecondChar;
       char charMarkerTilda = localeFormat.formulaFourthChar;
       char charMarkerTildaB = englishFormat.formulaFourthChar;
       char charMarkerSemicolonB = englishFormat.formulaSecondChar;
       char charMarkerSlashB = englishFormat.decimalSeparator;

       for (; current < var.length - 1; current++) {
           char currentChar = var[current];
           if (currentChar == '}') {
               // 배열 끝
               return current;
           } else if (currentChar == '"') {
               // 큰따옴표를 만난 경우
               current = skipQuoted(var, current);
           } else if (currentChar == charMarkerSlash) {
               // 소수 구분자의 앞뒤에는 숫자와 공백만 올 수 있다.
               boolean isOK = true;
               // 거꾸로 구분자/연산자를 만날때까지
               for (int i = current - 1; i >= 0; i--) {
                   char temp = var[i];
                   if (temp == charMarkerSemicolon || temp == '{' || isOperatorChar(temp)) {
                       break;
                   }
                   if (Character.isDigit(temp) || temp == ' ') {
                       continue;

                   } else {
                       isOK = false;
                       break;
                   }
               }

               // 구분자/연산자를 만날때까지 계속
               if (isOK) {
                   for (int i = current + 1; i < var.length; i++) {
                       char temp = var[i];
                       if (temp == charMarkerSemicolon || temp == '}' || isOperatorChar(temp)) {
                           break;
                       }
                       if (Character.isDigit(temp) || temp == ' ') {
                           continue;

                       } else {
                           isOK = false;
                           break;
                       }
                   }
               }
               if (!isOK)
                   throw new Exception();
               // Checked only when the decimal separator differs from the other markers, since the
               // earlier branch wins.
               var[current] = charMarkerSlashB;

           } else if (currentChar == charMarkerSemicolon) {
               var[current] = charMarkerSemicolonB;
           } else if (currentChar == charMarkerTilda) {
               var[current] = charMarkerTildaB;
           }
       }
       return current;
   }

    /**
     * Returns the index of the closing quote, treating a doubled quote as an escaped one; for
     * "a""b"+1 it skips the pair at 2 and 3 and returns 5.
     */
    private static int skipQuoted(char[] var, int current) {
        for (int i = current + 1; i < var.length - 1; i++) {
            char phase = var[i];
            if (phase == '"') {
                if (var[i + 1] != '"')
                    return i;
                else
                    i++;
            }
        }
        // With no closing quote before the final character the rest of the text is treated as
        // quoted.
        return var.length - 1;
    }

}
