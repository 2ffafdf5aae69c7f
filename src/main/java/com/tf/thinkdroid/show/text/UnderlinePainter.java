/*
 * Draws underline and strike-through decorations inside a rectangle, choosing the shape by an
 * integer type: solid bars, a double bar, dashed lines whose dash lengths are multiples of the
 * rectangle height, or zigzag waves. Each drawing borrows a TextStyle from StyleCache, sets the
 * given color, applies it to the painter and recycles it afterwards. paint then re-applies the
 * style the painter held on entry.
 */
package com.tf.thinkdroid.show.text;

import java.awt.Rectangle;

/**
 * Class for painting the underlines and strike-through lines.
 */
public final class UnderlinePainter {
	
	public enum ShadowType {
		shadow,
		emboss,
		engrave
	}   

    static void paint(
    		TextPainter painter, Rectangle r, int type, int shade, float descent) {
        // Captured before drawing so it can be restored at the end, since each branch applies its
        // own temporary style.
        TextStyle defaultStyle = painter.state;
        
        switch (type) {
        case 1:
        case 2:
        case 4:
            paintRect(painter, r, shade);
            break;
        // Type 3 draws two bars, each a third of the height, at the top and bottom. With integer
        // division, a height of 4 gives bars 1 high at r.y and r.y + 2.
        case 3: {
            Rectangle rect = new Rectangle(r.x, r.y, r.width, r.height / 3);
            paintRect(painter, rect, shade);
            rect.setLocation(r.x, r.y + r.height * 2 / 3);
            paintRect(painter, rect, shade);
            break;
        }        
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14: {
        	// The line thickness is the rectangle height. For height 2, type 7 gives dashes of 10
        	// and gaps of 6.
        	int strokeThickness = r.height;
            TextStyle ts = StyleCache.obtainStyle();
            StrokeStyle ss = new StrokeStyle();
            ts.underlineStyle = ss;
            ss.strokeWidth = strokeThickness;
            ss.miterLimit = 0.0F;
            ss.dashPhase = 0.0F;
            ss.cap = StrokeCap.BUTT;
            ss.join = StrokeJoin.BEVEL;
            
            // Dash lengths are multiples of the line thickness.
            float[] pattern;            
            switch (type) {
            case 5: {
                pattern = new float[] { strokeThickness * 1.5f, strokeThickness * 1.5f };
                break;
            }
            case 6: {
                pattern = new float[] { strokeThickness * 0.75f, strokeThickness * 0.75f };
                break;
            }
            case 7: {
                pattern = new float[] { strokeThickness * 5, strokeThickness * 3 };
                break;
            }
            case 8: {
                pattern = new float[] { strokeThickness * 2.5f, strokeThickness * 1.5f };
                break;
            }
            case 9: {
                pattern = new float[] { strokeThickness * 11, strokeThickness * 6 };
                break;
            }
            case 10: {
                pattern = new float[] { strokeThickness * 5.5f, strokeThickness * 3 };
                break;
            }
            case 11: {
                pattern = new float[] { strokeThickness * 6, strokeThickness * 2, strokeThickness * 2,
                        strokeThickness * 2 };
                break;
            }
            case 12: {
                pattern = new float[] { strokeThickness * 3, strokeThickness, strokeThickness, strokeThickness };
                break;
            }
            case 13: {
                pattern = new float[] { strokeThickness * 4, strokeThickness * 1.5f, strokeThickness * 1.5f,
                        strokeThickness * 1.5f, strokeThickness * 1.5f, strokeThickness * 1.5f };
                break;
            }
            case 14: {
                pattern = new float[] { strokeThickness * 2, strokeThickness * 0.75f, strokeThickness * 0.75f,
                        strokeThickness * 0.75f, strokeThickness * 0.75f, strokeThickness * 0.75f };
                break;
            }
            default:
                pattern = new float[] { strokeThickness, strokeThickness };
                break;
            }
            ss.dashArray = pattern;
            ts.setColor(shade);
            painter.applyStyle(ts);
            // The dashed line runs along the top edge of the rectangle for its full width.
            painter.drawLine(r.x, r.y, r.x + r.width, r.y);
            // Recycled only after drawing, because recycle resets the style and returns it to the
            // pool for reuse.
            StyleCache.recycle(ts);
            break;
        }
        case 15:
            paintWave(painter, r, shade, false, descent);
            break;        
        case 16:
            paintWave(painter, r, shade, true, descent);
            break;        
        // Type 17 draws one thin wave in each half of the rectangle. For example, height 6 gives
        // two waves 3 high, at r.y and r.y + 3.
        case 17: {
            Rectangle rect = new Rectangle(r.x, r.y, r.width, r.height / 2);
            paintWave(painter, rect, shade, false, descent);
            rect.setLocation(r.x, r.y + r.height / 2);
            paintWave(painter, rect, shade, false, descent);
            break;
        }
        }
        // Runs after every type, including values no case matches, so the painter is left with its
        // entry style.
        painter.applyStyle(defaultStyle);
    }
    
    private static void paintRect(TextPainter painter, Rectangle r, int shade) {
        TextStyle ts = StyleCache.obtainStyle();
        ts.setColor(shade);
        painter.applyStyle(ts);
        painter.fillRect(r.x, r.y, r.width, r.height);
        StyleCache.recycle(ts);
    }
    
    /**
     * Paints the wave line.
     */
    private static void paintWave(
    		TextPainter painter, Rectangle r, int shade, boolean isThick, float descent) 
    {
        TextStyle ts = StyleCache.obtainStyle();
        StrokeStyle ss = new StrokeStyle();
        ts.underlineStyle = ss;
        // A thick wave is one unit wider than the descent; a thin one is 0.5 wide.
        ss.strokeWidth =(isThick? 1 + descent: 0.5f);
        ts.setColor(shade);
        painter.applyStyle(ts);
        
        // Each segment is as wide as the rectangle is tall, and successive segments alternate
        // between running downward and upward. A height of zero or less draws nothing.
        int TIME_DOMAIN = r.height;
        int x = r.x;
        boolean isGoingBottomRight = false;        
        while (TIME_DOMAIN > 0 && x < r.width + r.x) {
            int y1, y2, x2;
            if (isGoingBottomRight) {
                y1 = r.y + TIME_DOMAIN;
                y2 = r.y;
                x2 = x + TIME_DOMAIN;
            } else {
                y1 = r.y;
                y2 = r.y + TIME_DOMAIN;
                x2 = x + TIME_DOMAIN;
            }
            // A segment that would overshoot the right edge by d is cut by d in x and pulled back
            // by d in y, which keeps its slope. For x 0, width 10 and height 4, the third segment
            // runs from 8 to 10 and ends at r.y + 2.
            if ((r.x + r.width) < (x + TIME_DOMAIN)) {
                int d = (x + TIME_DOMAIN) - (r.x + r.width);
                x2 -= d;
                if (isGoingBottomRight) {
                    y2 += d;
                } else {
                    y2 -= d;
                }
            }
            painter.drawLine(x, y1, x2, y2);
            x += TIME_DOMAIN;
            isGoingBottomRight = !isGoingBottomRight;
        }
        StyleCache.recycle(ts);
    }
}
