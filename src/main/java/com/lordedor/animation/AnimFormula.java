/*
 * Parses and computes an expression in one pass by recursive descent over the cursor pos. sum
 * reads + and -, product reads * and /, power reads ^, unary reads signs, and atom reads numbers,
 * names, calls and parentheses. Each level calls the one below it, so lower levels bind tighter.
 * Every evaluate builds a fresh instance, so no cursor is shared between calls, and any parse
 * error becomes NaN.
 */
package com.lordedor.animation;

/**
 * Evaluates the value expressions of animation key values, such as "#ppt_x", "0-#ppt_w/2" or
 * "1+#ppt_h/2": numbers, the shape's original geometry (#ppt_x, #ppt_y, #ppt_w, #ppt_h, as
 * fractions of the slide), the progress "$", + - * / ^, parentheses and the functions abs, sqrt,
 * sin, cos, tan, max and min (angles in radians). An expression it cannot read gives NaN.
 */
final class AnimFormula {
    private final String text;
    private final double x, y, w, h, progress;
    /**
     * Index of the next unread character; it only moves forward.
     */
    private int pos;

    private AnimFormula(String text, double x, double y, double w, double h, double progress) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.progress = progress;
    }

    static double evaluate(String text, double x, double y, double w, double h, double progress) {
        if (text == null) {
            return Double.NaN;
        }
        // Blanks at both ends are trimmed before parsing.
        AnimFormula f = new AnimFormula(text.trim(), x, y, w, h, progress);
        try {
            double v = f.sum();
            f.skipSpaces();
            // Text left after a whole expression gives NaN: "1 2" reads 1 and stops at the 2.
            return f.pos == f.text.length() ? v : Double.NaN;
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /**
     * Only the space character is skipped; a tab stops the parser and the expression gives NaN.
     */
    private void skipSpaces() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    private boolean eat(char c) {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private double sum() {
        double v = product();
        while (true) {
            // Evaluated left to right: "5-2-1" gives 2.
            if (eat('+')) {
                v += product();
            } else if (eat('-')) {
                v -= product();
            } else {
                return v;
            }
        }
    }

    /**
     * Binds before sum: with #ppt_w at 0.2, "0-#ppt_w/2" is 0 - 0.1 = -0.1.
     */
    private double product() {
        double v = power();
        while (true) {
            if (eat('*')) {
                v *= power();
            } else if (eat('/')) {
                // Dividing by zero gives an infinity, not NaN: "1/0" is Infinity.
                v /= power();
            } else {
                return v;
            }
        }
    }

    /**
     * Recursing on the right makes ^ right-associative: 2^3^2 is 2^9 = 512.
     */
    private double power() {
        double v = unary();
        if (eat('^')) {
            return Math.pow(v, power());
        }
        return v;
    }

    /**
     * Signs are read below ^, so "-2^2" is (-2)^2 = 4.
     */
    private double unary() {
        if (eat('-')) {
            return -unary();
        }
        if (eat('+')) {
            return unary();
        }
        return atom();
    }

    private double atom() {
        skipSpaces();
        if (eat('(')) {
            double v = sum();
            if (!eat(')')) {
                throw new IllegalArgumentException(text);
            }
            return v;
        }
        if (eat('$')) {
            return progress;
        }
        int start = pos;
        // A run of digits and dots is one number; "1.2.3" makes parseDouble throw, giving NaN.
        if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return Double.parseDouble(text.substring(start, pos));
        }
        // A name after '#' must be one of the four shape values; any other throws.
        boolean variable = eat('#');
        start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
            pos++;
        }
        String name = text.substring(start, pos);
        if (variable) {
            if (name.equals("ppt_x")) return x;
            if (name.equals("ppt_y")) return y;
            if (name.equals("ppt_w")) return w;
            if (name.equals("ppt_h")) return h;
            throw new IllegalArgumentException(name);
        }
        if (name.equals("pi")) {
            return Math.PI;
        }
        if (name.equals("e")) {
            return Math.E;
        }
        // Any other name must be a call; a lone "x", or the empty name left by a stray character
        // such as ')', throws.
        if (!eat('(')) {
            throw new IllegalArgumentException(name);
        }
        double a = sum();
        double b = Double.NaN;
        // The second argument is optional; max or min with one argument gets NaN for it and so
        // returns NaN.
        if (eat(',')) {
            b = sum();
        }
        if (!eat(')')) {
            throw new IllegalArgumentException(name);
        }
        if (name.equals("abs")) return Math.abs(a);
        if (name.equals("sqrt")) return Math.sqrt(a);
        if (name.equals("sin")) return Math.sin(a);
        if (name.equals("cos")) return Math.cos(a);
        if (name.equals("tan")) return Math.tan(a);
        if (name.equals("max")) return Math.max(a, b);
        if (name.equals("min")) return Math.min(a, b);
        throw new IllegalArgumentException(name);
    }
}
