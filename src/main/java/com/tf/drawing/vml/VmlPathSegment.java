/*
 * Holds one parsed VML path command, a type code plus its operands, and draws it into a
 * java.awt.geom.GeneralPath. appendTo dispatches on the type: absolute and relative moves, lines
 * and cubic curves, close, quadratic curves, and three arc families handled by helper methods.
 * Every operand goes through evaluatePoint or evaluateScalar, which resolve the Argument against
 * the AutoShape and portion rectangle and pass formulaValues for formula-index operands. Relative
 * commands and angled arcs read the path's current point, so an earlier segment must already have
 * put a point in the path.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.util.ShapeUtil;

import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashMap;

/**
 * 一つのセグメントが内包するパースが済んだ Vml Command の集合体です。
 */
public class VmlPathSegment implements PathSegment, java.io.Serializable {

  /**
   * Command code that selects a case in appendTo; a code with no case appends nothing.
   */
  public int type;
  public Argument params[];
  /**
   * Index into PREFIXES that toString prints before the type name, or -1 for no prefix.
   */
  int prefix = -1;
  /**
   * Values passed to the four-argument Argument.evaluate whenever an operand is a formula index.
   */
  HashMap formulaValues = new HashMap();

  @Override
  public final Argument[] getParams() {
    return params;
  }

  @Override
  public final int getType() {
    return type;
  }

  @Override
  public final void setType(final int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    String prefix = (this.prefix != -1) ? PREFIXES[this.prefix] : "";
    StringBuffer buffer = new StringBuffer(prefix + TYPE_NAMES[type] + " [ ");
    for (int i = 0; i < params.length; ++i) {
      buffer.append(params[i].toString() + ' ');
    }
    return buffer.append(" ]").toString();
  }

  @Override
  public final void appendTo(GeneralPath dest, AutoShape shape, Rectangle portion) {
    int p1, p2, p3;
    Point2D.Float dst;
    switch (type) {
      case 0:
        dst = evaluatePoint(shape, 0, 1, portion);
        dest.moveTo(dst.x, dst.y);
        break;
      case 1:
        // Each x,y pair adds one absolute line; an odd trailing operand is ignored because the
        // pair count rounds down.
        for (int i = 0, m = params.length / 2; i < m; ++i) {
          dst = evaluatePoint(shape, i * 2, i * 2 + 1, portion);
          dest.lineTo(dst.x, dst.y);
        }
        break;
      case 2:
        // Six operands per curve: the first control point, the second control point, then the end
        // point. Leftover operands are ignored.
        for (int i = 0, m = params.length / 6; i < m; ++i) {
          p1 = i * 6;
          p2 = p1 + 2;
          p3 = p2 + 2;
          Point2D.Float p1S = evaluatePoint(shape, p1, p1 + 1, portion);
          Point2D.Float p2S = evaluatePoint(shape, p2, p2 + 1, portion);
          Point2D.Float p3S = evaluatePoint(shape, p3, p3 + 1, portion);
          dest.curveTo(p1S.x, p1S.y, p2S.x, p2S.y, p3S.x, p3S.y);
        }
        break;
      case 3:
        dest.closePath();
        break;
      case 5:
        // The first operand pair is an offset from the current point, so the path must already
        // hold a point.
        Point2D curPt = dest.getCurrentPoint();
        dst = evaluatePoint(shape, 0, 1, portion);
        dest.moveTo(((float) curPt.getX()
                + dst.x), ((float) curPt.getY() + dst.y));
        break;
      case 6:
        // The current point is read again for each pair, so each offset starts from the previous
        // line's end: from (10,10), pairs (5,0) and (0,5) reach (15,10) and then (15,15).
        for (int i = 0, m = params.length / 2; i < m; ++i) {
          curPt = dest.getCurrentPoint();
          dst = evaluatePoint(shape, i * 2, i * 2 + 1, portion);
          dest.lineTo(((float) curPt.getX() + dst.x), ((float) curPt.getY() + dst.y));
        }
        break;
      case 7:
        for (int i = 0, m = params.length / 6; i < m; ++i) {
          p1 = i * 6;
          p2 = p1 + 2;
          p3 = p2 + 2;
          Point2D.Float p1S = evaluatePoint(shape, p1, p1 + 1, portion);
          Point2D.Float p2S = evaluatePoint(shape, p2, p2 + 1, portion);
          Point2D.Float p3S = evaluatePoint(shape, p3, p3 + 1, portion);
          // All three points of one curve are offsets from the point where that curve starts, not
          // from each other.
          curPt = dest.getCurrentPoint();
          float x = (float) curPt.getX();
          float y = (float) curPt.getY();
          dest.curveTo((x + p1S.x), (y + p1S.y), (x + p2S.x), (y + p2S.y), (x + p3S.x), (y + p3S.y));
        }
        break;
      case 10:
        appendArcSegments(dest, shape, true, portion);
        break;
      case 11:
        appendArcSegments(dest, shape, false, portion);
        break;
      case 12:
        appendEllipticArcs(dest, shape, false, true, portion);
        break;
      case 13:
        appendEllipticArcs(dest, shape, false, false, portion);
        break;
      case 14:
        appendEllipticArcs(dest, shape, true, true, portion);
        break;
      case 15:
        appendEllipticArcs(dest, shape, true, false, portion);
        break;
      case 16:
        appendAngledArcs(dest, shape, true, portion);
        break;
      case 17:
        appendAngledArcs(dest, shape, false, portion);
        break;
      case 18:
        // Four operands per quadratic curve: the control point, then the end point.
        for (int i = 0, m = params.length / 4; i < m; ++i) {
          p1 = i * 4;
          p2 = p1 + 2;
          Point2D.Float p1S = evaluatePoint(shape, p1, p1 + 1, portion);
          Point2D.Float p2S = evaluatePoint(shape, p2, p2 + 1, portion);
          dest.quadTo(p1S.x, p1S.y, p2S.x, p2S.y);
        }
        break;
    }
  }

  /**
   * Generates a Point from the two Operands specified.
   */
  private Point2D.Float evaluatePoint(final AutoShape parent, final int xIndex, final int yIndex, final Rectangle portion) {
    double x, y;
    // The x operand is evaluated with the flag true and the y operand with false.
    if (params[xIndex] instanceof Argument.FormulaIndex && formulaValues != null) {
      x = params[xIndex].evaluate(parent, true, portion, formulaValues);
    } else {
      x = params[xIndex].evaluate(parent, true, portion);
    }
    if (params[yIndex] instanceof Argument.FormulaIndex && formulaValues != null) {
      y = params[yIndex].evaluate(parent, false, portion, formulaValues);
    } else {
      y = params[yIndex].evaluate(parent, false, portion);
    }
    return new Point2D.Float((float)x, (float)y);
  }

  /**
   * Evaluates the Operand specified as a 16.16 fixed-point value and rounds it to an int.
   */
  private int evaluateScalar(final AutoShape parent, final Rectangle portion, final int index) {
    float fAngle;
    if (params[index] instanceof Argument.FormulaIndex && formulaValues != null) {
      fAngle = (float) params[index].evaluate(parent, false, portion, formulaValues);
    } else {
      fAngle = (float) params[index].evaluate(parent, false, portion);
    }
    // For example, 5898240 becomes 90.
    return Math.round(fAngle / 65536.0f);
  }

  private void appendArcSegments(final GeneralPath dest, final AutoShape parent, boolean twoArgForm,
      final Rectangle portion) {
    int a, b, c, d, e;
    float px1, py1;
    float rx;
    float ry;
    float sa;
    float ea;

    /*
     * Each arc takes six Operands; an incomplete trailing group is ignored.
     */
    for (int i = 0, m = params.length / 6; i < m; ++i) {
      // Operands per arc: center x and y, x and y radii, then start angle and extent, both read
      // through evaluateScalar.
      a = i * 6;
      b = a + 1;

      /* 中心点 */
      Point2D.Float startPt = evaluatePoint(parent, a, b, portion);

      c = b + 1;
      d = c + 1;
      if (params[c] instanceof Argument.FormulaIndex && formulaValues != null) {
        rx = (float) params[c].evaluate(parent, true, portion, formulaValues);
      } else {
        rx = (float) params[c].evaluate(parent, true, portion);
      }
      if (params[d] instanceof Argument.FormulaIndex && formulaValues != null) {
        ry = (float) params[d].evaluate(parent, false, portion, formulaValues);
      } else {
        ry = (float) params[d].evaluate(parent, false, portion);
      }

      /* 開始角 */
      e = d + 1;
      sa = evaluateScalar(parent, portion, e);

      /* 角度の範囲 */
      ea = evaluateScalar(parent, portion, ++e);

      /* 外接矩形の左上 */
      px1 = startPt.x - rx;
      py1 = startPt.y - ry;

      // Arc type 0 is Arc2D.OPEN. The frame is the center minus the radii, twice the radii in
      // size: center (100,50) with radii 20 and 10 gives the frame (80,40,40,20).
      Arc2D arc = new Arc2D.Float(px1, py1, 2 * rx, 2 * ry, sa, ea, 0);

      // The flag decides only whether the first arc is joined to the current point by a line;
      // setting it true right after makes every later arc connect.
      dest.append(arc, twoArgForm);
      twoArgForm = true;
    }
  }

  /*
   * wa, al, wr, ae 、および、すたー まっち を実行する時に、共
   * 通して実行可能な弧のアルゴリズムを提供する。
   */
  private void appendEllipticArcs(final GeneralPath dest, final AutoShape parent, final boolean cw,
      boolean starburst, final Rectangle portion) {
    int a, b, c, d, e, f, g;
    Rectangle2D.Double box;
    Point2D.Float leftTop;
    Point2D.Float rightBottom;
    Point2D.Float leftBottom;
    Point2D.Float rightTop;
    double ea, sa, ca;
    // Eight operands per arc: the top-left and bottom-right corners of the bounding box, then a
    // start point and an end point whose angles on that box set the sweep.
    for (int i = 0, m = params.length / 8; i < m; ++i) {
      a = i * 8; /* ones */
      b = a + 1;
      c = b + 1;
      d = c + 1;
      e = d + 1;
      f = e + 1;
      g = f + 1;
      leftTop = evaluatePoint(parent, a, b, portion);// left top
      rightBottom = evaluatePoint(parent, c, d, portion); // right bottom
      leftBottom = evaluatePoint(parent, e, f, portion);
      rightTop = evaluatePoint(parent, g, g + 1, portion);
      /* 上下間の矩形を作る */
      box = new Rectangle2D.Double(leftTop.x, leftTop.y, rightBottom.x - leftTop.x, rightBottom.y
          - leftTop.y);

      /* 開始点の角度を取得する */
      sa = ShapeUtil.toAngleDegrees(leftBottom, box);

      /* こんどは終了点の角度を取得する */
      ea = ShapeUtil.toAngleDegrees(rightTop, box);

      /* この瞬間にそれらの差が判明している */
      ca = ea - sa;

      /*
       * ca を cw のとき -360 < ca <= 0、それ以外は 0 <= ca < 360 に
       * 正規化する。
       */
      if (cw && (ca > 0)) {
        // For example, sa 30 and ea 300 give ca 270, which becomes -90 when cw; sa 300 and ea 30
        // give -270, which becomes 90 when not cw.
        ca -= 360;
      }

      if (!cw && (ca < 0)) {
        ca += 360;
      }

      // arc を作る
      Arc2D.Double arc = new Arc2D.Double(box, sa, ca, 0);
      // starburst is the connect flag for the first arc only; each later arc is joined to the
      // path.
      dest.append(arc, starburst);
      starburst = true;
    }

  }

  private void appendAngledArcs(final GeneralPath dest, final AutoShape parent, boolean firstArc,
      final Rectangle portion) {
    /* create a subpath of simple arc elements(!) */
    int index;
    double newx, newy, dx, dy;
    Point2D.Float relPt;
    // Each operand pair is a target point, reached from the current point by a quarter ellipse
    // whose radii are the x and y distances between them.
    for (int i = 0, m = params.length / 2; i < m; ++i) {
      /* calculate current position and relative point */
      Point2D curPt = dest.getCurrentPoint();
      index = i * 2;
      relPt = evaluatePoint(parent, index, index + 1, portion);
      dx = Math.abs(relPt.x - curPt.getX());
      dy = Math.abs(relPt.y - curPt.getY());

      // x か y が一致する場合は直線で結ぶ
      if (dx == 0.0 || dy == 0.0) {
        dest.append(new Line2D.Double(curPt, relPt), true);
        continue;
      }

      // (newx, newy) が楕円の中心
      if (firstArc) {
        newx = curPt.getX();
        newy = relPt.y;
      } else {
        newx = relPt.x;
        newy = curPt.getY();
      }

      /* calculate the arc bbox */
      Arc2D out = new Arc2D.Double();
      out.setFrame(newx - dx, newy - dy, 2 * dx, 2 * dy);

      double o1x = curPt.getX();
      double o1y = curPt.getY();
      double o2x = relPt.getX();
      double o2y = relPt.getY();
      double o3x = out.getCenterX();
      double o3y = out.getCenterY();
      double ay = out.getWidth();
      double ax = out.getHeight();

      // both points are ON the ellipse.
      // calculate end angle W R T start angle
      double thisAngle = Math.atan2((o3y - o1y) * ay, (o1x - o3x) * ax);
      double angleExt = Math.atan2((o3y - o2y) * ay, (o2x - o3x) * ax) - thisAngle;

      // Keeps the extent in (0, 2π]: from (0,0) to a target (10,20) on a true turn, the center is
      // (0,20), the start angle is 90° and the raw extent -90°, which becomes 270°.
      if (angleExt <= 0)
        angleExt += 2 * Math.PI;

      out.setAngleStart(Math.toDegrees(thisAngle));
      out.setAngleExtent(Math.toDegrees(angleExt));

      // 90°を超える範囲は負の角度に置き換える
      double angle = out.getAngleExtent();
      // Both points lie at ends of the ellipse's axes, so the extent is 90 or 270 degrees, and 270
      // turns into -90, the quarter going the other way.
      if (angle > 90.0) {
        out.setAngleExtent(angle - 360.0);
      }

      dest.append(out, true);

      firstArc = !firstArc;
    }
  }
}
