/*
 * Lays out the paragraphs of a styled text document as a vertical stack of pooled TextContent
 * views, one per "paragraph" element under the document's root. Each paragraph is placed at the
 * running height total and laid out at the given width. When wrapping is on, each line of a
 * paragraph is then shifted for center or right alignment against the widest paragraph. Finally,
 * for anchors 3 to 5 the whole block may be shifted sideways. TextContent objects come from a
 * static pool shared by every instance; recycle resets a view and returns it there.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextFrameOptions;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;

import java.util.ArrayList;

public final class ParagraphView2 extends AbstractCompositeView {
    /**
     * Supplies the root element, the text length that ends the paragraph loop, and the shape whose
     * frame options give the anchor.
     */
    private DefaultStyledDocument document;
    private RootView rootView;

    /**
     * Creates a new instance of ParagraphView2
     */
    public ParagraphView2(DefaultStyledDocument document, RootView rootView) {
        // setup runs before document and rootView are assigned, with no parent view and a
        // top-to-bottom axis over the document's root element.
        setup(null, document.getRootElement(), AbstractCompositeView.Axis.topToBottom);
        this.document = document;
        this.rootView = rootView;
    }

    @Override
    public final DefaultStyledDocument getDocument() {
        return document;
    }

    @Override
    public final RootView getRootView() {
        return rootView;
    }

    @Override
    public final void layout(float width) {
        // offsetY is the running height of the stacked paragraphs; offsetX ends as the widest
        // paragraph width, and is used only when wrapping is enabled.
        float offsetX = 0.0F;
        float offsetY = 0.0F;
        TextElement rootElement = getElement();

        for (int i = 0; i < ((AbstractDocument.AbstractElement) rootElement).getElementCount(); i++) {
            TextElement textElement = rootElement.getChild(i);
            // The paragraph after a text's closing mark is only the implied mark: it takes no line.
            if (i > 0 && textElement.getStartOffset() == document.getLength()) {
                break;
            }

            String name = textElement.getName();
            if (name.equals("paragraph")) {
                // Reuses a pooled view when one is free; setup makes this view its parent and
                // binds it to the current paragraph element.
                TextContent pv_c = obtainParagraph();
                pv_c.setup(this, textElement, AbstractCompositeView.Axis.topToBottom);
                addChild(pv_c);

                // The vertical position is set before layout, so each paragraph starts where the
                // previous one's height ended.
                pv_c.positionY = offsetY;
                pv_c.layout(width);

                float pvHeight = pv_c.getHeight();
                offsetY += pvHeight;

                if (!isWrapDisabled()) {
                    offsetX = Math.max(offsetX, pv_c.getWidth());
                }
            } else {
                // An element that is not a paragraph is reported and skipped, and layout goes on
                // with the next child.
                Exception exception = new Exception("unknown element : " + name);
                exception.printStackTrace();
            }
        }

        // Second pass: each line view is aligned within offsetX, the widest paragraph, not within
        // the given width.
        if (!isWrapDisabled()) {
            for (int i = 0; i < getChildCount(); i++) {
                TextContent para = (TextContent) getChild(i);
                final TextNode paraContent = para.getElement().getContent();
                int paraAlignment = TextPropertyUtil.getAlignment(paraContent);

                boolean bulletOn = TextPropertyUtil.isBulletOn(paraContent);
                int paraContentChildCnt = para.getChildCount();
                float bulletW = 0;
                if (bulletOn) {
                    // The bullet gap is taken from the paragraph's first line (leftMargin minus
                    // bulletWidth), and the same gap is added to every line's width.
                    ParagraphView bulletPv = (ParagraphView) para.getChild(0);
                    bulletW = bulletPv.leftMargin - (bulletPv.bulletWidth);
                }

                for (int j = 0; j < paraContentChildCnt; j++) {
                    ParagraphView pv = (ParagraphView) para.getChild(j);

                    float d = 0f;
                    // Alignment 1 centers and 2 right-aligns. With offsetX 200, line width 120 and
                    // no bullet, center gives d = 40 and right gives d = 80.
                    if (paraAlignment == 1) {
                        float pvWidth = (pv.getWidth() + bulletW);
                        d = (offsetX - pvWidth) / 2;
                    } else if (paraAlignment == 2) {
                        float pvWidth = pv.getWidth() + bulletW;
                        d = offsetX - pvWidth;
                    }

                    // bulletWidth and leftMargin move together, so the bullet keeps its distance
                    // from the line text.
                    if (d != 0F) {
                        pv.bulletWidth += d;
                        pv.leftMargin += d;
                    }
                }
            }
        }

        // The document's shape must be a TextFrameOptions, or this cast fails.
        TextFrameOptions options = (TextFrameOptions) document.shape;
        int anchor = options.getAnchor();

        // anchorCenter 이면 가운데 정렬된 anchor 값으로 바꾼다.
        if (options instanceof TableCellProperties) {
            // Only table cells with anchorCenter set remap anchors 0, 1 and 2 to 3, 4 and 5. Other
            // anchor values stay as they are.
            Boolean anchorCenter = ((TableCellProperties) options).getAnchorCenter();
            if (anchorCenter != null && anchorCenter) {
                if (anchor == 0) {
                    anchor = 3;
                } else if (anchor == 1) {
                    anchor = 4;
                } else if (anchor == 2) {
                    anchor = 5;
                }
            }
        }

        // This block does not run when the root content's own alignment is 1.
        if ((anchor == 3 || anchor == 4 || anchor == 5)
                && TextPropertyUtil.getAlignment(getElement().getContent()) != 1) {
            float right = 0f;
            float left = Float.MAX_VALUE;

            // paragraph 들의 정렬 종류를 bit 로 모은다.
            int alignFlags = 0;

            // Each paragraph adds a bit for its alignment: 0x1 for 0 or 3, 0x10 for 1 or 4, 0x100
            // for 2. Its lines widen the span from the smallest leftMargin to the largest
            // leftMargin plus width.
            for (int i = 0; i < getChildCount(); i++) {
                LayoutElement para = getChild(i);
                switch (TextPropertyUtil.getAlignment(para.getElement().getContent())) {
                case 0:
                case 3:
                    alignFlags |= 0x1;
                    break;
                case 1:
                case 4:
                    alignFlags |= 0x10;
                    break;
                case 2:
                    alignFlags |= 0x100;
                    break;
                default:
                    break;
                }

                int childCount2nd = para.getChildCount();
                for (int j = 0; j < childCount2nd; j++) {
                    ParagraphView pv2 = (ParagraphView) para.getChild(j);
                    right = Math.max(pv2.leftMargin + pv2.getWidth(), right);
                    left = Math.min(pv2.leftMargin, left);
                }
            }

            float diff = 0f;
            float nModWidth = right - left;
            // Left alignment wins over right. With width 300 and a span of 100, diff is 100 for
            // left-aligned text and -100 for right-aligned text. If only centered paragraphs are
            // present, or there are none, alignFlags gives no shift.
            if ((alignFlags & 0x1) != 0) {
                diff = (width - nModWidth) / 2;
            } else if ((alignFlags & 0x100) != 0) {
                diff = -(width - nModWidth) / 2;
            }
            // The shift moves whole paragraphs through positionX; the margins of the lines inside
            // them stay unchanged.
            if (diff != 0F) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChild(i).positionX += diff;
                }
            }
        }
    }

    /**
     * @see com.tf.thinkdroid.show.text.AbstractCompositeView#resetLayout()
     */
    @Override
    public final void resetLayout() {
        super.resetLayout();
    }

    /**
     * Static and shared by all ParagraphView2 instances; every access locks on the list itself.
     */
    private static ArrayList pool = new ArrayList();

    /**
     * Takes the oldest pooled view, or makes a new one when the pool is empty. The object is
     * created outside the lock.
     */
    private static TextContent obtainParagraph() {
        synchronized (pool) {
            if (pool.size() > 0) {
                return (TextContent) pool.remove(0);
            }
        }
        return new TextContent();
    }

    /**
     * The view's layout is reset before it is pooled, so obtainParagraph hands out views with no
     * layout left over.
     */
    static synchronized void recycle(TextContent pv) {
        pv.resetLayout();
        synchronized (pool) {
            pool.add(pv);
        }
    }
}
