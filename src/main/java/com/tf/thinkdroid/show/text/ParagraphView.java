package com.tf.thinkdroid.show.text;

import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextDirection;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.TextFormatUtil;
import com.tf.thinkdroid.common.util.SymbolFontUtils;
import com.tf.thinkdroid.show.ShowUtils;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * 텍스트를 줄바꿈하고, 그리는 뷰이다.
 */
public final class ParagraphView extends LayoutElement {
    /**
     * 문단 시작 Offset Index of this layout element
     */
    public int startOffset;

    /**
     * 문단 끝 Offset Index of this layout element
     */
    public int endOffset;

    /**
     * 폰트 높이
     */
    public float fontHeight;
    /**
     * 폰트 높이에서 차지하는 baseline(ascent)의 비율.
     */
    public float ascentRatio;
    /**
     * 라인 높이
     */
    public float width2;
    /**
     * 들여쓰기
     */
    public float indent;
    /**
     * 블릿 폭
     */
    public float bulletWidth;
    /**
     * 줄바꿈으로 끝나는 문단에서 양쪽 정렬 폭에서 빼는 추가 폭
     */
    public float extraWidth;
    /**
     * 왼쪽 여백
     */
    public float leftMargin;
    /**
     * 줄 간격 배율
     */
    public float lineSpacing = 1.0f;
    /**
     * 문단앞에 간격.
     */
    public float spaceBefore = 0.0f;
    /**
     * 문단뒤에 간격.
     */
    public float spaceAfter = 0.0f;
    /**
     * 그려지는 baseline pixel 좌표
     */
    private float baseline = -1;

    ArrayList lines = new ArrayList();

    private int spaceCount = 0;

    int lastIndex = -1;
    boolean endsWithBreak = false;

    SparseArray symbolWidths = null;
    SparseArray charWidths = null;
    SparseArray decorationWidths = null;

    /**
     * 문단의 첫 글자의 문서상 시작 Offset Index를 반환한다.
     */
    @Override
    public final int getStartOffset() {
        return this.getElement().getStartOffset() + startOffset;
    }

    /**
     * 문단의 끝 다음 글자의 문서상 Offset Index를 반환한다.
     */
    @Override
    public final int getEndOffset() {
        return this.getElement().getStartOffset() + endOffset;
    }

    /**
     * 렌더링 높이
     */
    @Override
    public final float getHeight() {
        return spaceBefore + width2 + spaceAfter;
    }

    /**
     * 이웃한 글자의 텍스트 범위를 반환한다.
     * @param where 0이면 앞 글자, 1이면 다음 글자
     * @param range 기준 텍스트 범위.
     * @param previous 이전 텍스트 범위.
     * @return 이웃한 글자의 텍스트 범위, 없으면 null
     */
    @Override
    public final TextRange splitAt(int where, TextRange range, TextRange previous) {
        TextRange newRange = null;
        
        switch (where) {
            case 0: {
                if (range.dot != this.getStartOffset()) {
                    newRange = new TextRange(range.dot - 1, TextDirection.FORWARD, range.dot - 1, TextDirection.FORWARD, 0, 0);
                }
                
                break;
            }
            
            case 1: {
                if (range.dot < this.getEndOffset() - 1
                        && (this.getElement().getEndOffset() != this.getEndOffset() || range.dot < this.getEndOffset() - 1)) {
                    newRange = new TextRange(range.dot + 1, TextDirection.FORWARD, range.dot + 1, TextDirection.FORWARD, 0, 0);
                }
                
                break;
            }
            
            default: {
                break;
            }
        }
        
        return newRange;
    }

    /**
     * 첫번째 하위 결정 텍스트 범위
     */
    @Override
    public final TextRange getFirstChild() {
        return new TextRange(this.getStartOffset(), TextDirection.FORWARD, this.getStartOffset(), TextDirection.FORWARD, 0, 0);
    }

    /**
     * 마지막 하위 결정 텍스트 범위
     */
    @Override
    public final TextRange getLastChild() {
        return new TextRange(this.getEndOffset() - 1, TextDirection.FORWARD, this.getEndOffset() - 1, TextDirection.FORWARD, 0, 0);
    }

    @Override
    public final TextRange mergeWith(TextRange range) {
        return this.locatePosition(range);
    }

    @Override
    public final TextRange getNext(TextRange range) {
        return this.locatePosition(range);
    }

    private TextRange locatePosition(TextRange range) {
        Rectangle2D.Float charBounds = this.getRootView().getCharBounds(range.mark, range.markBias, range.markState);
        TextRange nextRange;

        if (charBounds != null) {
            // Use parent's coordinates system.
            LayoutElement ancestor = this;
            float pathY = 0;
            float pathX = 0;
            
            do {
                pathX = ancestor.positionX + pathX;
                pathY += ancestor.positionY;
                ancestor = ancestor.getParent();
            } while (ancestor != null);
            
            nextRange = this.layoutRange(pathX, pathY, ShowUtils.scaleFromDevice(charBounds.x / this.getRootView().getZoomFactor()), pathY, false);
        } else {
            nextRange = null;
        }
        
        return nextRange;
    }

    /**
     * 패인팅용 결정 범위를 반환한다.
     */
    @Override
    public final Rectangle2D.Float getBounds(float x, float y, int offset, TextDirection direction, int leadingOrTrailing) {
        Rectangle2D.Float renderBounds = new Rectangle2D.Float() ;
        float z = this.getRootView().getZoomFactor();
        renderBounds.x = this.resolveOffset((x / z) + ShowUtils.scaleToDevice(this.positionX), offset, direction, leadingOrTrailing) * z;
        renderBounds.y = ShowUtils.scaleToDevice(z * this.positionY) + y;
        renderBounds.width = 1 ;
        renderBounds.height = ShowUtils.scaleToDevice(this.getScaledHeight());
        return renderBounds;
    }

    /**
     * 주어진 좌표에 해당하는 텍스트 범위를 찾는다.
     */
    @Override
    public final TextRange layoutRange(float x, float y, float px, float py, boolean left) {
        float zoom = this.getRootView().getZoomFactor();
        
        x += this.positionX * zoom;
        
        float intX = ShowUtils.scaleToDevice(x / zoom);
        float intPX = ShowUtils.scaleToDevice(px);
        
        // Line loop
        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            float lineOffsetX = this.getLineOffset(lineIndex, intX);
            float lineScaledOffsetX = lineOffsetX * zoom;
            float lineWidth = this.getLineWidth(lineIndex) * zoom;
            TextRun line = this.getLine(lineIndex);
            TextStyle lineStyle = line.owner;
            boolean rtl = (lineStyle.textDirection == 1);
            boolean paired = lineStyle.doubleChar;

            int lineStart = line.start + this.getElement().getStartOffset();
            int lineSizeSO = line.end;
            int lineEnd = this.getElement().getStartOffset() + lineSizeSO;
            int lineEndO = line.end + this.getElement().getStartOffset();

            if (rtl) {
                if (lineScaledOffsetX < intPX && lineScaledOffsetX + lineWidth >= intPX) {
                    int xW = lineStart + 1;
                    int xB = lineStart;
                    float xWW = lineScaledOffsetX + lineWidth;
                    
                    // Char loop
                    while (lineEndO >= xW) {
                        float xWM = this.adjustOffset(lineIndex, xW, lineOffsetX) * zoom;
                        float xMW = (xWW - xWM) / 2.0f;
                        
                        if (xWM < intPX && intPX <= xWW) {
                            // mouse point on xWM ~ xWW
                            if (xWM < intPX && intPX <= xWM + xMW) {
                                if (xW == lineEnd) {
                                    // line end
                                    return new TextRange(xW, TextDirection.FORWARD, xW, TextDirection.FORWARD, 2, 2);
                                }
                                
                                return new TextRange(xW, TextDirection.FORWARD, xW, TextDirection.FORWARD, 0, 0);
                            }
                            
                            if (xWW - xMW < intPX && intPX <= xWW) {
                                if (xB == lineStart) {
                                    return new TextRange(xB, TextDirection.FORWARD, xB, TextDirection.FORWARD, 1, 1);
                                }
                                
                                return new TextRange(xB, TextDirection.FORWARD, xB, TextDirection.FORWARD, 0, 0);
                            }
                        }
                        
                        ++xW;
                        ++xB;
                        xWW = xWM;
                    }
                }
            } else {
                
                if ((lineScaledOffsetX <= intPX) && (lineScaledOffsetX + lineWidth > intPX)) {
                    int xW = lineStart + 1;
                    int xB = lineStart;
                    float xWW = lineScaledOffsetX;
                    
                    // Char loop
                    while (lineEndO >= xW) {
                        float xWM = this.adjustOffset(lineIndex, xW, lineOffsetX) * zoom;
                        float xMW = (xWM - xWW) / 2.0f;
                        
                        if (xWW <= intPX && xWM > intPX) {
                            // mouse point on xWW ~ xWM
                            if (xWW <= intPX && intPX < xWW + xMW) {
                                if (xB == lineStart) {
                                    return new TextRange(xB, TextDirection.FORWARD, xB, TextDirection.FORWARD, 1, 1);
                                } 
                                
                                // keep the offset on a character pair boundary
                                if (paired) {
                                    if (lineStart % 2 == 0) {
                                        if (xB % 2 == 1) {
                                            xB--;
                                        }
                                    } else {
                                        if (xB % 2 == 0) {
                                            xB--;
                                        }
                                    }
                                }
                                return new TextRange(xB, TextDirection.FORWARD, xB, TextDirection.FORWARD, 0, 0);
                            }
                            
                            if (xWM - xMW <= intPX && intPX < xWM) {
                                if (xW == lineEnd) {
                                    return new TextRange(xW, TextDirection.FORWARD, xW, TextDirection.FORWARD, 2, 2);
                                }
                                
                                if (paired) {
                                    if (lineStart % 2 == 0) {
                                        if (xW % 2 == 1) {
                                            xW++;
                                        }
                                    } else {
                                        if (xW % 2 == 0) {
                                            xW++;
                                        }
                                    }
                                }
                                return new TextRange(xW, TextDirection.FORWARD, xW, TextDirection.FORWARD, 0, 0);
                            }
                        }
                        
                        ++xW;
                        ++xB;
                        xWW = xWM;
                    }
                }
            }
        }
        
        if (!left) {
            if ((this.leftMargin + this.indent) * zoom + x <= px) {
                if (this.endsWithBreak) {
                    return new TextRange(this.getStartOffset(), TextDirection.FORWARD, this.getStartOffset(), TextDirection.FORWARD, 0, 0);
                }
                
                // RIGHT UPPER cell of text  
                if (this.getElement().getEndOffset() == this.getEndOffset()) {
                    return new TextRange(this.getElement().getEndOffset() - 1, TextDirection.FORWARD, this.getElement().getEndOffset() - 1, TextDirection.FORWARD, 0, 0);
                } 
                return new TextRange(this.getEndOffset(), TextDirection.BACKWARD, this.getEndOffset(), TextDirection.BACKWARD, 2, 2);
            }
            
            if (this.endsWithBreak) {
                return new TextRange(this.getElement().getEndOffset() - 1, TextDirection.FORWARD, this.getElement().getEndOffset() - 1, TextDirection.FORWARD, 0, 0);
            }
            
            // LEFT LOWER cell of text  
            return new TextRange(this.getStartOffset(), TextDirection.FORWARD, this.getStartOffset(), TextDirection.FORWARD, 0, 0);
        }

        return null;
    }

    /**
     * 문단에 라인을 추가한다.
     * @param lineIndex 라인 순서
     * @param line 텍스트 런
     */
    public final void addLine(int lineIndex, TextRun line) {
        lines.add(lineIndex, line);
    }

    /**
     * 주어진 순서의 텍스트 런을 반환한다.
     * @param lineIndex 라인 순서
     * @return 텍스트 런, 범위를 벗어나면 null
     */
    public final TextRun getLine(int lineIndex) {
        TextRun result = null;
        
        if (lineIndex >= 0 && lineIndex < lines.size()) {
            result = (TextRun) lines.get(lineIndex);
        }
        
        return result;
    }

    /**
     * 텍스트를 화면에 그린다.
     */
    @Override
    public final void paint(TextPainter painter, Rectangle2D clip, float translateX, float translateY) {
        if (lines.size() == 0) {
            return;
        }
        
        int baseOffset = this.getElement().getStartOffset();

        if (lines.size() > 0) {
            float zoom = this.getRootView().getZoomFactor();
            float x = translateX + (this.getLineOffset(0, ShowUtils.scaleToDevice(this.positionX)) * zoom);
            
            DefaultStyledDocument doc = this.getDocument();
            
            float descent = (this.fontHeight * (1f - this.ascentRatio));
            float td = descent - (0.25f * this.fontHeight);
            
            if (!(td > 0)) {
                td = 0;
            }
            
            float lineHeight = (this.fontHeight * this.lineSpacing);
            
            float baselineRatio;
            
            if (this.lineSpacing > 1) {
                if (descent > lineHeight * 0.25f) {
                    baselineRatio = (lineHeight - descent) / lineHeight;
                } else {
                    baselineRatio = (lineHeight - (td + (lineHeight * 0.25f))) / lineHeight;
                }
            } else if (this.lineSpacing < 1) {
                if (lineHeight > 0) {
                    if (descent > lineHeight * 0.25f) {
                        baselineRatio = (lineHeight - (td + (lineHeight * 0.25f))) / lineHeight;
                    } else {
                        baselineRatio = (lineHeight - descent) / lineHeight;
                    }
                } else {
                    baselineRatio = (-td);
                }
            } else {
                baselineRatio = this.ascentRatio;
            }
            this.baseline = ShowUtils.scaleToDevice(((baselineRatio * this.width2) + this.spaceBefore) * zoom + (this.positionY * zoom)) + translateY;
            
            float scaledHeight = ShowUtils.scaleToDevice((this.spaceBefore + this.width2 + this.spaceAfter) * zoom);
            
            for (int i = 0; i < lines.size(); i++) {
                TextRun line = this.getLine(i);
                
                if (this.endOffset > line.start) {
                    TextStyle st = line.owner;
                    st.lineHeight = scaledHeight;
                    
                    int start = line.start;
                    int len = line.end - line.start;
                    float[] cws = new float[len];
                    int numChars = this.charWidths.size();
                    
                    for (int c = start; c < start + len; c++) {
                        int index = c - this.startOffset;
                        
                        if (index < numChars) {
                            Float cw = (Float) this.charWidths.get(index);
                            
                            if (cw != null) {
                                cws[c - start] = ShowUtils.scaleToDevice((cw).floatValue());
                            }
                        }
                    }
                    
                    st.charWidths = cws;
                    
                    st.setSizeScale(zoom);
                    painter.applyStyle(st);
                    
                    // Draw a string of this element.
                    String text = ((TextContent) this.getParent()).getSubstring(line.start + baseOffset, line.end - line.start);
                    TextElement ele = this.getElement();
                    TextNode node = ele.getContent();
                    boolean showBullet = (this.getElement().getLevel() == 0) && TextPropertyUtil.isBulletOn(node);
                    IShape placeholder = this.getDocument().shape;
                    if (showBullet && ShapePlaceholders.isTitle(placeholder)) {
                        showBullet = ele.getStartOffset() == 0;
                    }
                    
                    RootView rootView = this.getRootView();
                    // An empty paragraph shows its bullet only while the caret is inside it.
                    if (showBullet && ele.getEndOffset() - ele.getStartOffset() == 1 && text.endsWith("\n")) {
                        TextRange range = rootView.getSelection().getPrimaryRange();
                        if (range == null || range.hasSelection() || this.getStartOffset() > range.start() || this.getEndOffset() <= range.end()) {
                            showBullet = false;
                        }
                    }
                    
                    if (i == 0 && !this.endsWithBreak && showBullet) {
                        this.paintBullet(painter, ShowUtils.scaleToDevice(this.positionX * zoom) + translateX, baseline);
                    }

                    if (!text.equals("\n") && this.hasFieldAt(line.start + baseOffset)) {
                        text = ShowTextUtil.getFieldText(doc, doc.getCharacterElement(line.start + baseOffset).getAttributes());
                    }
                    
                    // tab 
                    if (text.length() > 0 && text.charAt(0) == '\t') {
                        // move X
                        float lineWidth = this.getLineWidth(i) * zoom;
                        painter.drawText("", x, baseline, lineWidth);
                        x += lineWidth;
                    } else {
                        // 줄바꿈 문자는 그리지 않는다.
                        if (text.endsWith("\u000B")) {
                            text = text.substring(0, text.length() - 1);
                        } else if (text.endsWith("\n")) {
                            text = text.substring(0, text.length() - 1);
                        }
                        
                        // letterSpacing apply on each char for alignment justify
                        int alignment = TextPropertyUtil.getAlignment(this.getElement().getContent());
                        
                        if (this.isWrapDisabled() && alignment == 4) {
                            float fixedLetterSpacing;
                            
                            if (this.endsWithBreak) {
                                fixedLetterSpacing = ShowUtils.scaleToDevice(((this.getWidth() - TextContent.indentWidth - this.indent - this.leftMargin - this.extraWidth) / (float) this.spaceCount)) * zoom;
                            } else {
                                fixedLetterSpacing = ShowUtils.scaleToDevice(((this.getWidth() - TextContent.indentWidth - this.indent - this.leftMargin) / (float) this.spaceCount)) * zoom;
                            }
                            
                            for (int j = 0; j < text.length(); j++) {
                                String charText = text.substring(j, j + 1);
                                float charWidth = this.getCharWidth(j + baseOffset + line.start) * zoom;
                                painter.drawText(charText, x, baseline, charWidth);
                                x += charWidth + fixedLetterSpacing;
                            }
                        } else {
                            float lineWidth = this.getLineWidth(i) * zoom;
                            painter.drawText(text, x, baseline, lineWidth);
                            x += lineWidth;
                        }
                    }

                    if (i == this.lines.size() - 1 && this.endsWithBreak && showBullet) {
                        this.paintBullet(painter, x, baseline);
                    }
                }
            }
            
            // If there is a run of text that is same underline style between contiguous
            // lines, then draw lines as one.
            float xWos = (translateX / zoom) + ShowUtils.scaleToDevice(this.positionX);

            for (int lineIndex = 0; lineIndex < this.lines.size(); lineIndex++) {
                TextStyle ts = this.getLine(lineIndex).owner;

                if (ts.getShadow() != null && ts.getShadow().style != 0) {
                    // this is a line having underline decoration
                    float y_ = this.baseline / this.getRootView().getZoomFactor();

                    UnderlineInfo info = this.computeUnderline(lineIndex, xWos, y_);
                    int lastIndex;
                    
                    if (info != null) {
                        lastIndex = lineIndex;
                        
                        for (int next = lineIndex + 1; next < this.lines.size(); next++) {
                            UnderlineInfo other = this.computeUnderline(next, xWos, y_);
                            
                            if (other == null || other.style != info.style || other.color != info.color || other.shadowType != info.shadowType) {
                                break;
                            }
                            
                            info.width += other.width;
                            info.y = Math.max(info.y, other.y);
                            info.thickness = Math.max(info.thickness, other.thickness);
                            lastIndex = next;
                        }
                        
                        for (int previous = lineIndex - 1; previous >= 0; previous--) {
                            UnderlineInfo other = this.computeUnderline(previous, xWos, y_);
                            
                            if (other == null || other.style != info.style) {
                                break;
                            }
                            
                            info.y = Math.max(info.y, other.y);
                            info.thickness = Math.max(info.thickness, other.thickness);
                        }
                        
                        for (int next = lastIndex + 1; next < this.lines.size(); next++) {
                            UnderlineInfo other = this.computeUnderline(next, xWos, y_);
                            
                            if (other == null || other.style != info.style) {
                                break;
                            }
                            
                            info.y = Math.max(info.y, other.y);
                            info.thickness = Math.max(info.thickness, other.thickness);
                        }
                        
                        float zoomLevel = this.getRootView().getZoomFactor();
                        int left = Math.round(info.x * zoomLevel);
                        int top = Math.round(info.y * zoomLevel);
                        int width = Math.round(info.width * zoomLevel);
                        int baseThickness = Math.round(info.thickness);
                        int style = info.style;
                        int height;
                        
                        if (style == 0) {
                            height = 0;
                        } else {
                            int minHeight = 1;
                            float scaledThickness = baseThickness * zoomLevel * 0.7F;
                            
                            switch (style) {
                                case 1:
                                case 2:
                                case 5:
                                case 7:
                                case 9:
                                case 11:
                                case 13:
                                    break;
                                case 3:
                                case 15:
                                case 16:
                                    scaledThickness *= 3.0F;
                                    minHeight = 3;
                                    break;
                                case 4:
                                    scaledThickness *= 3.0F;
                                    minHeight = 2;
                                    break;
                                case 6:
                                case 8:
                                case 10:
                                case 12:
                                case 14:
                                    scaledThickness *= 2.0F;
                                    minHeight = 2;
                                    break;
                                case 17:
                                    scaledThickness *= 3.0F;
                                    minHeight = 5;
                                    break;
                                default: {
                                    String message = new StringBuilder("unknown underline style : ").append(style).toString();
                                    new Exception(message).printStackTrace();
                                    break;
                                }
                            }
                            
                            height = Math.round(Math.max(minHeight, scaledThickness));
                        }
                        
                        Rectangle shape = new Rectangle(left, top, width, height);

                        if (info.shadowType != null) {
                            Rectangle shadowShape = new Rectangle(shape);
                            float inc;
                            switch (info.style) {
                                case 3:
                                    inc = shape.height / 3.0F;
                                    break;
                                case 15:
                                case 17:
                                    inc = zoomLevel;
                                    break;
                                case 16:
                                    inc = 1.0F + zoomLevel;
                                    break;
                                default:
                                    inc = shape.height;
                                    break;
                            }

                            if (info.shadowType == UnderlinePainter.ShadowType.engrave) {
                                inc = -inc;
                            }
                            
                            shadowShape.x += inc;
                            shadowShape.y += inc;
                            UnderlinePainter.paint(painter, shadowShape, info.style, 0xffc0c0c0, zoomLevel);
                        }
                        
                        UnderlinePainter.paint(painter, shape, info.style, info.color, zoomLevel);
                    } else {
                        lastIndex = lineIndex;
                    }
                    
                    // skip the lines drawn together with this one
                    lineIndex = lastIndex;
                }
            }
            
            // paint selection.
            this.paintSelection(painter, translateX, ShowUtils.scaleToDevice(this.positionY * zoom) + translateY);
        }
    }

    private UnderlineInfo computeUnderline(int lineIndex, float x, float y) {
        UnderlineInfo i = null;
        
        TextRun line = this.getLine(lineIndex);
        TextStyle ts = line.owner;

        if ((ts.getShadow() != null) && (ts.getShadow().style != 0)) {
            i = new UnderlineInfo();
            i.x = this.getLineOffset(lineIndex, x);
            i.width = this.getLineWidth(lineIndex);
            i.thickness = ts.getFontSizeValue() / 15f;
            i.y = i.thickness * 1.5f + y;
            i.style = ts.getShadow().style;
            i.color = ts.getShadow().color;
            if (ts.isOutline()) {
                i.shadowType = UnderlinePainter.ShadowType.shadow;
            } else if (ts.isEmboss()) {
                i.shadowType = UnderlinePainter.ShadowType.emboss;
            } else if (ts.isEngrave()) {
                i.shadowType = UnderlinePainter.ShadowType.engrave;
            }
        }
        
        return (i);
    }

    /**
     * 단락의 블릿을 그린다.
     * @param painter 그림을 그리는 객체
     * @param x 블릿이 그려지는 가로 좌표
     * @param y 블릿이 그려지는 세로 좌표
     */
    private void paintBullet(TextPainter painter, float x, float y) {
        int c = 0;
        TextElement ele = this.getElement();
        TextNode node = ele.getContent();
        IShape placeholder = this.getDocument().shape;
        float zoom = this.getRootView().getZoomFactor();
        float bulletSize = ShowUtils.scaleToDevice(this.bulletWidth) * zoom;

        TextStyle orgStyle = painter.state;
        TextStyle style = orgStyle.copy();
        style.textDirection = 0;

        if (style.script != 8) {
            style.script = 0;
        }

        style.setFontSize(TextStyleApplier.scaleByPercent(ele, style.getFontSizeValue()));
        
        TextNode firstNode = (TextNode) ele.getChild(0);
        style.setColor(TextPropertyUtil.isBulletColorOn(node)
                ? TextPropertyUtil.getBulletColor(node).resolveColor(placeholder).getRGB()
                : ShowTextUtil.getFieldColor(firstNode, placeholder).getRGB());
        style.setSizeScale(zoom);
        
        String bulletFont;
        String bullet;
		
        switch (ShowTextUtil.getFieldKind(node)) {
            case 2: {
                // numbering
                bulletFont = TextFormatUtil.getFontNameById(firstNode, TextStyleApplier.getFontCollection(this.getDocument()));
                int rootIndex = this.getDocument().getParagraphIndex(ele.getStartOffset());
                bullet = TextFormatUtil.formatNumbering(TextPropertyUtil.getBulletNumberKind(node), rootIndex, endsWithBreak);
                break;
            }
            default:
                bulletFont = TextFormatUtil.resolveFontName(node, firstNode, TextStyleApplier.getFontCollection(this.getDocument()), placeholder);
                bullet = String.valueOf((char) TextPropertyUtil.getBulletChar(node));
                break;
        }
        
        style.setFontName(bulletFont);
		
        if (SymbolFontUtils.isSymbolFontName(bulletFont)) {
            char[] cs = bullet.toCharArray();
            bullet = String.valueOf(SymbolFontUtils.applySymbolOffset(cs, 0, cs.length));
        } else if (bulletFont.equals("Monotype Sorts")) {
            bullet = "\u2022";
        }
        
        if (symbolWidths != null) {
            int length = bullet.length();
            float[] cw = new float[length];
            for (; c <= length - 1; c++) {
                cw[c] = ShowUtils.scaleToDevice(((Float) symbolWidths.get(c)).floatValue());
            }
            style.charWidths = cw;
        }
        
        painter.applyStyle(style);
        painter.drawText(bullet, x + bulletSize, y, 0);
        painter.applyStyle(orgStyle);
    }

    /**
     * 텍스트의 선택 영역을 그린다.
     */
    private void paintSelection(TextPainter painter, float x, float y) {
        RootView rootView = this.getRootView();

        if (rootView.hasSelection()) {
            int rangeStart = this.getStartOffset();
            int rangeEnd = this.getEndOffset();
            float zoom = rootView.getZoomFactor();

            // Selection
            Selection selection = rootView.getSelection();
            float height = painter.state.lineHeight;
            
            if (selection.hasRanges()) {
                TextRange[] ranges = selection.getRanges();
                
                for (int index = 0; index < ranges.length; index++) {
                    TextRange range = ranges[index];
                    
                    boolean selected = false;
                    int selStart = this.getStartOffset();
                    int selEnd = this.getEndOffset();
                    
                    if (range.hasSelection() && 
                       ((selStart <= range.start() && selEnd > range.start()) || 
                        (selStart < range.end() && selEnd >= range.end()) ||
                        (selStart >= range.start() && selEnd <= range.end()))) {
                        selected = true;
                    }
                    
                    if (selected) {
                        int selectionStart = Math.max(rangeStart, range.start());
                        int selectionEnd = Math.min(rangeEnd, range.end());

                        int leadingOrTrailing0 = (selectionStart == range.mark) ? range.markState : range.dotState;
                        int leadingOrTrailing1 = (selectionEnd == range.dot) ? range.dotState : range.markState;
                        float leftEnd = this.resolveOffset(0, selectionStart, TextDirection.FORWARD, leadingOrTrailing0) * zoom + x;
                        float rightEnd = x + this.resolveOffset(0, selectionEnd, TextDirection.BACKWARD, leadingOrTrailing1) * zoom;
                        
                        float left = rightEnd - leftEnd > 0 ? leftEnd : leftEnd - (leftEnd - rightEnd); 
                        float width = rightEnd - leftEnd > 0 ? rightEnd - leftEnd : leftEnd - rightEnd;
                        
                        painter.applyStyle(StyleCache.getDefaultStyle());
                        painter.fillRect(left, y, width, height);
                    }
                }
            }

            selection.getPrimaryRange();
        }
    }

    /**
     * 라인 안에서 주어진 offset의 가로 좌표를 계산한다.
     * @param lineIndex 문단 라인의 순서
     * @param offset 문서상 offset
     * @param x 라인의 시작 좌표
     * @return
     */
    private float adjustOffset(int lineIndex, int offset, float x) {
        TextRun line = this.getLine(lineIndex);
        TextStyle style = line.owner;
        boolean rtl = style.textDirection == 1;

        if (rtl) {
            x += this.getLineWidth(lineIndex);
        }
        
        if (lineIndex >= 0 && line != null && line.start + this.getElement().getStartOffset() < offset) {
            int startOffset = line.start;
            int start = this.getElement().getStartOffset() + startOffset;
            int count = offset - line.start - this.getElement().getStartOffset();
            
            String text = ((TextContent) this.getParent()).getSubstring(start, count);
            
            if (text.length() == 0) {
                x = 0.0f;
            } else {
                if (style.isAllCaps()) {
                    text = text.toUpperCase();
                }
                
                if (this.isWrapDisabled() && TextPropertyUtil.getAlignment(this.getElement().getContent()) == 4) {
                    float fixedLetterSpacing = ShowUtils.scaleToDevice(((this.getWidth() - TextContent.indentWidth - this.indent - this.leftMargin - (this.endsWithBreak ? this.extraWidth : 0.0f)) / (float) this.spaceCount));
                    
                    for (int j = start; j < start + count; j++) {
                        if (rtl) {
                            x = x - this.getCharWidth(j) - fixedLetterSpacing;
                        } else {
                            x = x + this.getCharWidth(j) + fixedLetterSpacing;
                        }
                    }
                } else {
                    if (rtl) {
                        x -= this.measureText(start, count);
                    } else {
                        x += this.measureText(start, count);
                    }
                }
            }
        }
        
        return x;
    }

    /**
     * 각 라인의 폭과 시작 위치를 계산한다.
     */
    public final void measureLines() {
        TextElement ele = this.getElement();
        
        int baseOffset = ele.getStartOffset();
        TextContent content = (TextContent) this.getParent();

        if (this.isWrapDisabled()) {
            int alignment = TextPropertyUtil.getAlignment(ele.getContent());
            
            if (alignment == 3) {
                spaceCount = 0;
                for (int j = 0; j < this.lastIndex; j++) {
                    if (content.getSubstring(this.getLine(j).start + baseOffset, 1).charAt(0) == ' ') {
                        spaceCount++;
                    }
                }               
            } else if (alignment == 4) {
                int start = this.getStartOffset();
                int count = this.getEndOffset() - start;
    
                String lineText = content.getSubstring(start, count);
                int space = 0;
                
                // trailing spaces and line breaks are not counted
                for (int j = count - 1 ; j >= 0 ; j--) {
                    char ch = lineText.charAt(j);
                    
                    if (ch != ' ' && ch != '\n') {
                        break;
                    }
                    
                    space++;
                }
                
                spaceCount = count - space - 1;
            }
        }
        
        int size = lines.size();
        float lineX = 0.0f;
            
        for (int i = 0; i < size; i++) {
            TextRun line = this.getLine(i);
            TextStyle ts = line.owner;
            ele = this.getElement();
            baseOffset = ele.getStartOffset();
            int start = line.start + baseOffset;
            float lineWidth;
            
            if ((line.end + start - line.start) > this.getDocument().getLength() + 1) {
                // 문서 길이를 넘는 라인은 그리지 않는다.
                lineWidth = 0.0f;
            } else {
                String text = ((TextContent) this.getParent()).getSubstring(start, line.end - line.start);
                int alignment = TextPropertyUtil.getAlignment(ele.getContent());

                if (ts.isAllCaps()) {
                    text = text.toUpperCase();
                }
                
                if (text.length() > 0 && text.charAt(0) == '\t') {
                    // set the tab width
                    int startIndex = line.start - this.startOffset;
                    Float charWidth = (Float) this.charWidths.get(startIndex);
                    lineWidth = (charWidth != null ? ShowUtils.scaleToDevice(charWidth.floatValue()) : 0);
                } else if (text.length() == 1 && text.charAt(0) == '\u200C') {
                    lineWidth = 0.0f;
                } else if (text.length() > 0 && !TextPainter.isNewline(text.charAt(0))) {
                    if (this.isWrapDisabled() && alignment == 3 && i < this.lastIndex && ele.getEndOffset() > this.getEndOffset() && text.charAt(0) == ' ') {
                        float tempWidth = measureText(start, line.end - line.start);
                        
                        if (this.endsWithBreak) {
                            lineWidth = Math.max(ShowUtils.scaleToDevice(((this.getWidth() - TextContent.indentWidth - this.indent - this.leftMargin - this.extraWidth) / (float) this.spaceCount)), 0.0f) + tempWidth;
                        } else {
                            lineWidth = Math.max(ShowUtils.scaleToDevice(((this.getWidth() - TextContent.indentWidth - this.indent - this.leftMargin) / (float) this.spaceCount)), 0.0f) + tempWidth;
                        }
                    } else if (this.isWrapDisabled() && alignment == 4 && i < this.lastIndex) {
                        float fixedLetterSpacing;
                        
                        if (this.endsWithBreak) {
                            fixedLetterSpacing = ShowUtils.scaleToDevice(((this.getWidth() - TextContent.indentWidth - this.indent - this.leftMargin - this.extraWidth) / (float) this.spaceCount));
                        } else {
                            fixedLetterSpacing = ShowUtils.scaleToDevice(((this.getWidth() - TextContent.indentWidth - this.indent - this.leftMargin) / (float) this.spaceCount));
                        }
                        
                        float tempWidth = 0f;
                        int count = line.end - line.start;
                        
                        for (int j = start; j < count + start; j++) {
                            tempWidth = tempWidth + this.getCharWidth(j) + Math.max(fixedLetterSpacing, 0.0f);
                        }
                        
                        lineWidth = (tempWidth);
                    } else {
                        lineWidth = this.measureText(start, line.end - line.start);
                    }
                } else {
                    lineWidth = 0.0f;
                }
            }
            
            this.getLine(i).width = lineWidth;
            this.getLine(i).offsetX = lineX;
            lineX += lineWidth;
        }
    }

    /**
     * 라인의 x좌표를 반환한다.
     * @param lineIndex 라인 순서
     * @param x 기준 좌표
     * @return
     */
    public final float getLineOffset(int lineIndex, float x) {
        return ShowUtils.scaleToDevice(this.leftMargin) + x + this.getLine(lineIndex).offsetX;
    }

    private float measureText(int start, int count) {
        float w = 0.0f;
        int numChars = this.charWidths.size();
        
        for (int i = start; i < start + count; i++) {
            if (i - this.getStartOffset() < numChars) {
                Float cw = (Float) this.charWidths.get(i - this.getStartOffset());
                w += ShowUtils.scaleToDevice((cw).floatValue());
            }
        }
        
        return w;
    }

    private float getCharWidth(int offset) {
        int numChars = this.charWidths.size();
        
        if (offset - this.getStartOffset() < numChars) {
            Float cw = (Float) this.charWidths.get(offset - this.getStartOffset());
            return ShowUtils.scaleToDevice((cw).floatValue());
        }
        
        return 0.0f;
    }

    private float getLineWidth(int lineIndex) {
        TextRun line = this.getLine(lineIndex);
        return line.width;
    }

    /**
     * 주어진 위치에서 다음 탭까지의 폭을 반환한다.
     */
    @Override
    protected final float getTabWidth(float x, float tempWidth) {
        TabSet tabSet = this.getTabSet();
        
        if (tabSet != null) {
            TabStop tabStop = tabSet.getTabAfter(ShowUtils.scaleFromDevice(x));
            
            if (tabStop != null) {
                return ShowUtils.scaleToDevice(tabStop.position) - x;
            }
        }
        
        return this.getDefaultTabPosition(x) - x;
    }

    /**
     * 사용자 정의 탭이 없을 경우에 다음 디폴트 탭의 위치를 반환한다.
     */
    @Override
    protected final float getDefaultTabPosition(float x) {
        float defaultTabStop = ShowUtils.scaleToDevice(this.getDefaultTabStop());
        return defaultTabStop * ((int) x / (int) defaultTabStop + 1);
    }

    /**
     * 텍스트 단말의 offset에 해당하는 x 좌표를 반환한다.
     * @param x textBlockView가 convert된 x 좌표
     * @param offset 타겟 offset
     * @param direction 타겟 방향
     * @param leadingOrTrailing 1이면 라인 시작, 2이면 라인 끝, 0이면 라인 안의 offset
     */
    private float resolveOffset(float x, int offset, TextDirection direction, int leadingOrTrailing) {
        while (true) {
            int i = 0;
            
            while (i < this.lines.size() && 
                  (leadingOrTrailing == 1 ? (this.getLine(i).start + this.getElement().getStartOffset()) != offset
                   : leadingOrTrailing == 2 ? (this.getLine(i).end + this.getElement().getStartOffset()) != offset
                   : (this.getLine(i).start + this.getElement().getStartOffset()) > offset || offset >= (this.getLine(i).end + this.getElement().getStartOffset()))) {
                i++;
            }
            
            if (i != 0 && i == this.lines.size()) {
                if (leadingOrTrailing != 0) {
                    // retry as an offset inside a line
                    leadingOrTrailing = 0;
                    continue;
                }
                i--;
            }
            
            return this.adjustOffset(i, offset, this.getLineOffset(i, x));
        }
    }
    
    /**
     * Layout 초기화.
     */
    @Override
    public final void resetLayout() {
        super.resetLayout();
        this.lines.clear();
    }

    @Override
    public final void setOffset(int e) {
        if (e <= this.lines.size() - 1) {
            this.lines.remove(e);
        }
    }
}
