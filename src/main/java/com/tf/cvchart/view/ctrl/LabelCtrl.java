/*
 * Wraps a ChartDataLabel as a positioned label. The constructor derives visibility from the label
 * shape's deleted flag and installs a FrameRenderer. updateLabel copies the text, offset,
 * alignment, rotation and rich text runs into a TextStyle that is reused across calls. apply
 * rescales the label's value-data font, and subclasses can override getText to show other text.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.Rectangle;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.FrameRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.text.TextStyle;
import com.tf.cvchart.view.ctrl.util.LineWidthSetter;
import com.tf.cvchart.view.util.ChartLabelUtil;
import com.tf.spreadsheet.doc.format.FontFormatList;

public class LabelCtrl extends Bounds2 implements LineWidthSetter {
  public boolean visible;
  /**
   * This is a field initializer, so it runs after the superclass constructor and reads doc as that
   * constructor left it; apply uses this stored index rather than looking it up again.
   */
  private short styleIndex = ChartDataLabel.resolveIndex((ChartDataLabel)doc);
  public TextLayout labelView;
  public byte labelType;
  public TextStyle label;
  
  public LabelCtrl(ChartBaseObject model, Bounds2 parent) {
      super(model, parent);
      // A null model or a model without a shape gives false; otherwise the label is visible unless
      // its shape is marked deleted.
      visible = (this.doc!=null && ((ChartDataLabel)this.doc).shape!=null) ? 
        !((ChartDataLabel)this.doc).shape.deleted : false;
      view = new FrameRenderer(this);
  }

  public final void updateLabel() {
      ChartViewContext ctx = getOwnerView();
      ChartDataLabel dataLabel = (ChartDataLabel) doc;
      // The text layout is fetched from the owner view once and reused on later calls.
      if(labelView==null) {
          labelView = ctx.getGraphics();
      }
      
      String txt = getText();
      // Only the first call creates the TextStyle; later calls replace its text and fields in
      // place.
      if (label == null) {
          label = new TextStyle(txt);
      } else {
          label.text = txt;
      }

      label.offsetY = ChartDataLabel.resolveSecondary(dataLabel);
      label.horizontalAlign = dataLabel.shape.horizontalAlign;
      label.verticalAlign = dataLabel.shape.verticalAlign;
      label.rotation = dataLabel.shape.rotation;
      label.runs = dataLabel.richText;
  
      // these label types wrap their text
      boolean isNotPrimary;
      switch(labelType) {
          case 6:
          case 9:
          case 10:
          case 11: isNotPrimary = true; break;
          default: isNotPrimary = false; break;
      }
      // wrapped is only ever set to true here, so once set it stays set on later calls even if
      // labelType changes.
      if(isNotPrimary) {
          label.wrapped = true;
      }
  }

  public String getText() {
      return ChartLabelUtil.getDisplayText((ChartDataLabel)doc, getOwnerView());
  }
  
  public Rectangle getBounds() {
    return super.getBounds();
  }
  
  public final short getStyle() {
     return ChartDataLabel.resolveIndex((ChartDataLabel)doc);
  }

  @Override
  public final void apply(FontFormatList fonts, float scale) {
      if(ChartDataLabel.hasValueData((ChartDataLabel)doc)) {
          ToggleRecord vd = ((ChartDataLabel)doc).valueData;
          if(vd != null) {
              // Stores the index that scaleFont returns for the stored style index at this scale;
              // labels without value data are left unchanged.
              vd.index = fonts.scaleFont(styleIndex, scale);
          }
      }
  }
}
