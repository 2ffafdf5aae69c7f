package com.tf.thinkdroid.show.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;

import com.tf.base.measure.TimeMeasure;
import com.tf.common.imageutil.ImageCheck;
import com.tf.show.util.TextFormatUtil;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PrintCanvasRegistry;

import java.util.Stack;

public final class TextPainter {
    private static TimeMeasure profiler = TimeMeasure.create("drawSimpleText");

    boolean pdfMode = false;
    boolean antiAlias = true;

    public ImageCheck imageUtil;
    /**
     * state 는 현재 적용된 graphics state 이다.
     */
    TextStyle state;

    private int alpha = 255;

    /**
     * state 를 위한 Stack
     */
    private Stack stateStack = new Stack();

    Canvas canvas;

    /**
     * TextStyle 을 적용한다.
     * 
     * @param s
     *            Graphics state
     * @see TextStyle
     */
    public final void applyStyle(TextStyle s) {
        state = s;

        Paint paint = state.getPaint();
        int color = s.getColor();
        paint.setColor(color);
        paint.setAntiAlias(antiAlias);
        paint.setAlpha(Color.alpha(color));

        if (s.underlineStyle != null) {
            StrokeStyle ss = s.underlineStyle;

            paint.setStrokeWidth(ss.strokeWidth);

            Cap cap;
            StrokeCap sc = ss.cap;
            if (sc != null) {
                switch (sc) {
                case BUTT:
                    cap = Cap.BUTT;
                    break;
                case ROUND:
                    cap = Cap.ROUND;
                    break;
                case SQUARE:
                    cap = Cap.SQUARE;
                    break;
                default:
                    cap = Cap.BUTT;
                    break;
                }
            } else {
                cap = Cap.BUTT;
            }
            paint.setStrokeCap(cap);

            Join join;
            StrokeJoin sj = ss.join;
            if (sj != null) {
                switch (sj) {
                case MITER:
                    join = Join.MITER;
                    break;
                case ROUND:
                    join = Join.ROUND;
                    break;
                case BEVEL:
                    join = Join.BEVEL;
                    break;
                default:
                    join = Join.MITER;
                    break;
                }
            } else {
                join = Join.MITER;
            }
            paint.setStrokeJoin(join);

            paint.setStrokeMiter(ss.miterLimit);

            float[] dashArray = ss.dashArray;
            float dashPhase = ss.dashPhase;
            DashPathEffect dashFX;

            if (dashArray != null && dashArray.length > 1) {
                dashFX = new DashPathEffect(dashArray, dashPhase);
            } else {
                dashFX = null;
            }
            if (dashFX != null) {
                paint.setPathEffect(dashFX);
            }
        }
    }

    // 한 text-run 을 그린다.
    private void drawTextRun(String text, float x, float y) {
        TimeMeasure profilerLocal = profiler;

        if (profilerLocal != null) {
            profilerLocal.start();
        }

        Paint paint = state.getPaint();

        if (!pdfMode) {
            PdfExporter.setDefaultFont(state.getFontName());
        }
        float[] widths = state.dashPattern;
        if (widths == null || widths.length <= 0) {
            widths = new float[text.length()];
            state.measureGlyphs(text, widths);
        }

        final float scale = state.sizeScale;

        if (state.extraFlags == 1) {
            int len = text.length();
            for (int i = len - 1; i >= 0; i--) {
                if (!TextFormatUtil.isByteOrderMark(text.charAt(i))) {
                    final float adv = widths[i] * scale;
                    int sc = canvas.save();
                    char char1 = text.charAt(i);
                    int charClass = TextFormatUtil.getCharClass(text, i, state.textDirection, state.kerning);
                    float charWidth = state.measureChar(char1);

                    switch (charClass) {
                        case 1:
                            canvas.translate(adv * 0.9F, -charWidth);
                            canvas.rotate(-90.0F,
                                    charWidth / 2.0F + x,
                                    adv / 2.0F + y);
                            break;
                        case 4:
                            canvas.translate(adv * 0.9F, -(charWidth * 1.5F));
                            canvas.rotate(-90.0F,
                                    charWidth / 2.0F + x,
                                    adv / 2.0F + y);
                            break;
                        case 6:
                        case 7:
                            canvas.translate(adv * 0.8F, 0.0F);
                            canvas.rotate(-90.0F,
                                    charWidth / 2.0F + x,
                                    y);
                            break;
                        default:
                            break;
                    }
                    canvas.drawText(text, i, i + 1, x, y, paint);
                    canvas.restoreToCount(sc);
                    
                    x += adv;
                }
            }
        } else if (state.indianLocale) {
            canvas.drawText(text, 0, text.length(), x, y, paint);
        } else {
            for (int i = 0; i < text.length(); i++) {
                final char c = text.charAt(i);
                final float adv = widths[i] * scale;

                if (TextFormatUtil.isSurrogate(c)) {
                    String str = text.substring(i, i + 2);
                    
                    canvas.drawText(str, x, y, paint);
                    x += widths[i + 1] * scale + adv;
                    i++;
                } else {
                    int sc = canvas.save();
                    final int charClass = TextFormatUtil.getCharClass(text, i, state.textDirection, state.kerning);
                    final float charWidth = state.measureChar(c);
                    switch (charClass) {
                    case 6:
                    case 7:
                        if ((c == '(') || (c == ')') || (c == '<') || (c == '>') || (c == '[') || (c == ']') || (c == '{') || (c == '}')) {
                            canvas.translate(adv * 0.8F, charWidth);
                        } else {
                            canvas.translate(adv * 0.8F, 0.0F);
                            canvas.rotate(-90.0F,
                                    charWidth / 2.0F + x,
                                          y);
                        }
                        break;
                    case 1:
                        canvas.translate(adv * 0.9F, -charWidth);
                        canvas.rotate(-90.0F,
                                      charWidth / 2.0F + x,
                                      adv / 2.0F + y);
                        break;
                    case 4:
                        canvas.translate(adv * 0.9F, -(charWidth * 1.5F));
                        canvas.rotate(-90.0F,
                                charWidth / 2.0F + x,
                                adv / 2.0F + y);
                        break;
                    default:
                        break;
                    }
                    canvas.drawText(text, i, i + 1, x, y, paint);
                    canvas.restoreToCount(sc);
                    x += adv;
                }
            }
        }
        if (profilerLocal != null) {
            profilerLocal.stop();
        }
    }

    public final void drawLine(float x1, float y1, float x2, float y2) {
        Paint paint = state.getPaint();
        Style prev = paint.getStyle();
        paint.setStyle(Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setStyle(prev);
    }

    public final void fillRect(float x, float y, float width, float height) {
        Paint p = state.getPaint();
        Style s = p.getStyle();
        p.setStyle(Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, p);
        p.setStyle(s);
    }

    public static boolean isNewline(char c) {
        return (c == '\n' || c == '\r' || c == '\u000B');
    }

    public final void drawText(String text, float x, float y, float advance) {
        // 그릴 거리가 없다면 skip
        if (text.length() == 0) {
            return;
        }

        TextStyle state0 = state;
        if (state0.isSubscript()) {
            text = text.toUpperCase();
        }

        state0.getPaint();

        // subscript, superscript 일 경우, 맞게 조절해 준다.
        final float fontSize = state0.getScaledFontSize();

        if (state0.superscriptScale != 0) {
            y -= fontSize * state0.superscriptScale * 0.8f;
        }

        if (state0.isOutline()) {
            drawShadowText(text, x, y, 0x80C0C0C0, state0.getFontSizeValue() / 15f * state0.sizeScale);
        }
        // emboss
        if (state0.isEmboss()) {
            drawShadowText(text, x, y, 0xff808080, state0.getScaledFontSize() / 20f);

        }

        if(state0.isHidden()) {
            drawShadowText(text, x, y, 0xff808080, -(state0.getScaledFontSize() / 20f));
        }
        if (state0.isAllCaps()) {
            // fill-stroke
            Paint rr = state0.getPaint();
            Path path = new Path();
            rr.getTextPath(text, 0, text.length(), x, y, path);
            int previous = rr.getColor();
            rr.setColor(Color.WHITE);

            if (!PrintCanvasRegistry.isNotPdf(canvas) && rr.getTypeface() != Typeface.DEFAULT) {
                PdfExporter.setFontForText(state0.getFontName(), text, rr);
            }
            canvas.drawText(text, x, y, rr);

            // stroke-line
            Style prev = rr.getStyle();
            rr.setStyle(Style.STROKE);
            rr.setColor(previous);
            canvas.drawPath(path, rr);
            rr.setStyle(prev);
        } else {
            drawTextRun(text, x, y);
        }

        if (state0.isUnderline()) {
            final float fontSize2 = state0.getScaledFontSize();
            final float lw = Math.max(1.0f, fontSize2 / 25f);
            final float ulY = y - fontSize2 / 3.5f;
            fillRect(x, ulY, advance, lw);
        }

        if (state0.isStrikeThrough()) {
            final float fontSize2 = state0.getScaledFontSize();
            final float lw = Math.max(1.0f, fontSize2 / 25f);
            final float stY = y - fontSize2 / 3.5f;

            fillRect(x, stY, advance, lw);
            fillRect(x, stY + 2f * lw, advance, lw);
        }
    }

    private void drawShadowText(String text, float x, float y, int shadowColor, float shiftSize) {
        TextStyle oldClone = state;
        TextStyle newClone = oldClone.copy();
        newClone.setColor(shadowColor);
        int oldAlpha = alpha;
        applyStyle(newClone);

        drawTextRun(text, x + shiftSize, y + shiftSize);
        alpha = oldAlpha;
        applyStyle(oldClone);
    }
}
