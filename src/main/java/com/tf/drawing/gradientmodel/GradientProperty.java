/*
 * Holds gradient fill settings in public fields; the setters for rotWithShape, colorList, flipMode
 * and tileRect store a value only when it counts as changed and then hand a GradientChangeEvent to
 * fireChange. Writing the public fields directly skips that path. The listener list is transient
 * and is not restored by deserialization.
 */
package com.tf.drawing.gradientmodel;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gradientに関するプロパティクラス.<br>
 */
public class GradientProperty implements Serializable {

    private static final long serialVersionUID = -4951032563744239857L;

    /**
     * Being transient, this list is null after deserialization, so fireChange then skips notification.
     */
    private transient List listeners = new ArrayList();

    /**
     * <a:gradFill>のrotWithShapeのプロパティ値
     */
    public boolean rotWithShape = true;

    /**
     * <a:lin>のscaledのプロパティ値
     */
    public boolean scaled = true;

    /**
     * <a:lin>のangのプロパティ値
     */
    public double angle;

    /**
     * <a:gsLst>のFillStopのList
     */
    public List colorList;

    /**
     * <a:path>のpathのプロパティ値
     */
    public int path = -1;

    /**
     * <a:tileRect>のオブジェクト
     */
    public RatioBounds tileRect;

    /**
     * <a:path>のオブジェクト
     */
    public RatioBounds fillToRect;

    /**
     * 反転モード
     */
    public int flipMode;

    /**
     * 
     * RotWithShapeを変更.
     * 
     * @param rotWithShape
     */
    public final void setRotWithShape(boolean rotWithShape) {
        if (this.rotWithShape != rotWithShape) {
            this.rotWithShape = rotWithShape;
            fireChange(new GradientChangeEvent(this));
        }
    }

    /**
     * カラーListを変更.
     * 
     * @param colorList
     */
    public final void setColorList(List colorList) {
        // A null current list always counts as changed, so setting null over null still fires;
        // otherwise the current list's equals decides.
        if (this.colorList == null || !this.colorList.equals(colorList)) {
            this.colorList = colorList;
            fireChange(new GradientChangeEvent(this));
        }
    }

    /**
     * 反転フラグを変更.
     * 
     * @param i
     */
    public final void setFlipMode(int i) {
        // A current flipMode of -1 always counts as changed, even when i is also -1; the field
        // starts at 0, not -1.
        if (this.flipMode == -1 || this.flipMode != i) {
            this.flipMode = i;
            fireChange(new GradientChangeEvent(this));
        }
    }

    /**
     * タイルレクトを変更.
     * 
     * @param rect
     */
    public final void setTileRect(RatioBounds rect) {
        // Same rule as colorList: a null current rectangle always fires, otherwise the current
        // object's equals decides.
        if (this.tileRect == null || !this.tileRect.equals(rect)) {
            this.tileRect = rect;
            fireChange(new GradientChangeEvent(this));
        }
    }

    /**
     * 
     * カラー要素の配列を取得.
     * 
     */
    public final GradientColorElement[] getColorElements() {
        // Builds a new array on each call, or returns null when no list is set; an element that is
        // not a GradientColorElement makes toArray throw ArrayStoreException.
        return colorList == null ? null :
               (GradientColorElement[]) colorList.toArray(new GradientColorElement[colorList.size()]);
    }

    private void fireChange(GradientChangeEvent event) {
        // リスナーへの通知処理は行わない
        if (listeners == null) {
            return;
        }
        for (Object listener : listeners) {
        }
    }
}
